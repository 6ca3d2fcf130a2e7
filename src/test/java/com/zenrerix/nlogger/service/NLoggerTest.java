package com.zenrerix.nlogger.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import app.stub.TelemetryCollectorServer;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * nlogger as the app declares it: LifecycleService opens the session from assets/nlogger.json and logs the
 * activities shown; InstallReceiver takes the install referrer broadcast. Logs go to the collector stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NLoggerTest {
    private final TelemetryCollectorServer collector = new TelemetryCollectorServer();
    private Context context;

    @Before
    public void startCollector() throws Exception {
        context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open("nlogger.json")) {
            String url = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("nth_logging_url_base_http");
            collector.start(URI.create(url).getPort());
        }
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue("timed out", condition.getAsBoolean());
    }

    private SharedPreferences store(String scope) {
        return context.getSharedPreferences("nlogger_" + scope, Context.MODE_PRIVATE);
    }

    @Test
    public void sessionCountsExecutionsAcrossStartsAndLogsViews() throws Exception {
        ServiceController<LifecycleService> first = Robolectric.buildService(LifecycleService.class).create();
        assertEquals("1", store("application").getString("nth_exec_cnt", null));
        String pcid = store("device").getString("nth_pcid", null);
        String firstSession = store("session").getString("nth_session", null);
        assertNotNull(pcid);

        first.destroy();                                                  // the destroyed service logs no more views
        Robolectric.buildService(LifecycleService.class).create();
        assertEquals("2", store("application").getString("nth_exec_cnt", null));
        assertEquals(context.getPackageName(), store("application").getString("nth_app_package", null));
        assertEquals(pcid, store("device").getString("nth_pcid", null));
        assertNotEquals(firstSession, store("session").getString("nth_session", null));

        Robolectric.buildActivity(Activity.class).setup();

        await(() -> collector.nloggerLogs.stream().anyMatch(l -> "view".equals(l.get("nth_event"))));
        Map<String, String> log = collector.nloggerLogs.stream().filter(l -> "view".equals(l.get("nth_event"))).findFirst().get();
        assertEquals("belrelor_shopping", log.get("nth_service_id"));
        assertEquals(Activity.class.getName(), log.get("nth_page"));
        assertEquals("2", log.get("nth_exec_cnt"));
        assertEquals(pcid, log.get("nth_pcid"));
        Thread.sleep(300);
        assertEquals(1, collector.nloggerLogs.stream().filter(l -> "view".equals(l.get("nth_event"))).count());
    }

    @Test
    public void installReferrerBroadcastIsKeptAndLogged() throws Exception {
        Robolectric.buildService(LifecycleService.class).create();

        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=google&utm_medium=cpc&malformed"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("google", store("application").getString("utm_source", null));
        assertEquals("cpc", store("application").getString("utm_medium", null));
        await(() -> collector.nloggerLogs.stream().anyMatch(l -> "install".equals(l.get("nth_event"))));
        Map<String, String> log = collector.nloggerLogs.stream().filter(l -> "install".equals(l.get("nth_event"))).findFirst().get();
        assertEquals("google", log.get("utm_source"));
        assertFalse(log.containsKey("malformed"));
    }
}
