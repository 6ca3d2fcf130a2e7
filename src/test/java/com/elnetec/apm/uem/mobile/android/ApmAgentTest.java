package com.elnetec.apm.uem.mobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.stub.TelemetryCollectorServer;
import com.elnetec.android.app.LcContext;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The APM agent (Core) started as its host starts it, with the application id and collector of
 * assets/cpwrUEM-instr-runtime.properties, reporting to the collector stand-in; the application is the
 * agent's lifecycle-forwarding Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.elnetec.android.app.Application.class)
public class ApmAgentTest {
    /** An activity of the app as the agent's instrumentation rebases it: on the forwarding Activity. */
    public static class InstrumentedActivity extends com.elnetec.android.app.Activity {
    }

    private final TelemetryCollectorServer collector = new TelemetryCollectorServer();
    private Properties props;

    @Before
    public void startCollector() throws Exception {
        props = LcContext.getRuntimeProperties(RuntimeEnvironment.getApplication());
        collector.start(URI.create(props.getProperty("cpwrUEM_startup.sAgentPath")).getPort());
    }

    @After
    public void stop() {
        Core.flushDataAndShutdown();
        collector.stop();
    }

    private int startAgent() {
        Context context = RuntimeEnvironment.getApplication();
        return Core.startup(context, props.getProperty("cpwrUEM_startup.sApplId"),
                props.getProperty("cpwrUEM_startup.sAgentPath"), false, null);
    }

    private Map<String, String> awaitEvent(String name) throws InterruptedException {
        await(() -> collector.apmEvents().stream().anyMatch(e -> name.equals(e.get("a"))));
        return collector.apmEvents().stream().filter(e -> name.equals(e.get("a"))).findFirst().get();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue("timed out", condition.getAsBoolean());
    }

    @Test
    public void addedEventsReachCollectorOnFlush() throws Exception {
        assertEquals(2, startAgent());

        Core.addEvent("cart opened", 4, null, 0, null);
        Core.addEvent("cart items", 6, "3", 0, null);
        assertTrue(Core.flushEvents() >= 0);

        assertEquals("4", awaitEvent("cart opened").get("e"));
        assertEquals("3", awaitEvent("cart items").get("v"));
        assertTrue(collector.apmRecords.stream().anyMatch(r -> "c".equals(r.get("o")) && "BelrelorShopping".equals(r.get("b"))));
        assertTrue(Core.isUemActive());
    }

    @Test
    public void collectorThatStopsCapturingSwitchesAgentOff() throws Exception {
        collector.capturing = false;
        assertEquals(2, startAgent());

        await(() -> !Core.isUemActive());
        assertEquals(1, Core.getUemState());
    }

    @Test
    public void startupRefusesMissingAppIdAndShortServerUrl() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(-5, Core.startup(context, "", "http://localhost:18470/", false, null));
        assertEquals(-5, Core.startup(context, "BelrelorShopping", "http://x/", false, null));
    }

    @Test
    public void endVisitSendsVisitEndAndOpensNewSession() throws Exception {
        assertEquals(2, startAgent());
        long session = Core.getSessionId();

        assertEquals(2, Core.endVisit(null));
        Core.flushEvents();

        assertEquals(session + 1, Core.getSessionId());
        await(() -> collector.apmEvents().stream().anyMatch(e -> "6".equals(e.get("e"))));
    }

    @Test
    public void crashFileIsPostedToCollector() throws Exception {
        assertEquals(2, startAgent());
        File zip = File.createTempFile("crash", ".zip");
        byte[] content = {'P', 'K', 3, 4, 1, 2, 3};
        Files.write(zip.toPath(), content);

        assertEquals(200, Core.sendCrashData(zip.getPath(), Map.of("crash", "app=BelrelorShopping&exc=NullPointerException")));

        assertEquals(1, collector.crashReports.size());
        assertEquals("app=BelrelorShopping&exc=NullPointerException", collector.crashReports.get(0).crash);
        assertArrayEquals(content, collector.crashReports.get(0).file);
    }

    @Test
    public void shutdownSendsRemainingEvents() throws Exception {
        assertEquals(2, startAgent());
        Core.addEvent("leaving", 4, null, 0, null);

        Core.shutdown(Core.FLUSH_WAIT_TIME_MS);

        awaitEvent("leaving");
    }

    @Test
    public void activityLifecycleThroughApmBaseReachesAgent() throws Exception {
        assertEquals(2, startAgent());

        Robolectric.buildActivity(InstrumentedActivity.class).setup();
        Core.flushEvents();

        Map<String, String> display = awaitEvent("Display InstrumentedActivity");
        assertEquals("6", display.get("r"));
        assertEquals("InstrumentedActivity", display.get("q3"));
    }
}
