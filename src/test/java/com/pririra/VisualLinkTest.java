package com.pririra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrelor.shopping.R;
import com.pririra.service.callquest.visualLink.VLView;
import com.pririra.service.callquest.visualLink.VLWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.stub.CallGateStubServer;
import l4.CallQuestPayloadData;

/** Visual link: VLView opens a URL or an app and reports it; VLWebView shows a page and closes on its timer. */
@RunWith(RobolectricTestRunner.class)
public class VisualLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallGateStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CallGate.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent link(String action) throws Exception {
        return new Intent(app, VLView.class).putExtra(VLView.actionExtraName, action)
                .putExtra(VLView.targetIdExtraName, "T-7").putExtra(VLView.sourceIdExtraName, 2000)
                .putExtra(VLView.payloadExtraName, new CallQuestPayloadData(CallGate.payload()));
    }

    @Test
    public void urlOpensInTheBrowserIsReportedAndTheScreenCloses() throws Exception {
        VLView view = Robolectric.buildActivity(VLView.class,
                link("url").putExtra(VLView.urlExtraName, "https://shop.example/deal")).setup().get();

        Intent browser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example/deal", browser.getDataString());
        JSONObject report = new JSONObject(CallGate.awaitLast(server.feedback, 1));
        assertEquals("VL_URL", report.getString("code"));
        assertEquals("T-7", report.getString("targetId"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.isFinishing());
    }

    @Test
    public void linkTheHostAppTakesOpensInTheHostApp() throws Exception {
        String deepLink = "belrelorshopping://link?url=http%3A%2F%2Flocalhost%3A18080%2Fevent";
        VLView view = Robolectric.buildActivity(VLView.class, link("url").putExtra(VLView.urlExtraName, deepLink)).setup().get();

        Intent host = shadowOf(view).getNextStartedActivity();
        assertEquals(app.getPackageName(), host.getPackage());
        assertEquals(deepLink, host.getDataString());
    }

    @Test
    public void appOpensByPackageAndClass() throws Exception {
        VLView view = Robolectric.buildActivity(VLView.class, link("app").putExtra(VLView.packageNameExtraName, "com.example.tv")
                .putExtra(VLView.classNameExtraName, "com.example.tv.Main").putExtra(VLView.dataUriExtraName, "tv://ch/7")).setup().get();

        Intent started = shadowOf(view).getNextStartedActivity();
        assertEquals("com.example.tv.Main", started.getComponent().getClassName());
        assertEquals("tv://ch/7", started.getDataString());
        assertEquals("VL_APP", new JSONObject(CallGate.awaitLast(server.feedback, 1)).getString("code"));
    }

    @Test
    public void missingAppIsReportedAndTheFallbackUrlOpens() throws Exception {
        shadowOf(app).checkActivities(true);
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        VLView view = Robolectric.buildActivity(VLView.class, link("app").putExtra(VLView.packageNameExtraName, "com.example.none")
                .putExtra(VLView.classNameExtraName, "com.example.none.Main")
                .putExtra(VLView.fallbackUrlExtraName, "https://shop.example/install")).create().get();

        assertEquals("VL_URL", new JSONObject(CallGate.awaitLast(server.feedback, 2)).getString("code"));
        assertEquals("VL_NOT_FOUND", new JSONObject(server.feedback.get(0)).getString("code"));
        assertEquals("https://shop.example/install", shadowOf(view).getNextStartedActivity().getDataString());
    }

    @Test
    public void webViewShowsThePageWithItsTitleAndClosesOnItsTimer() {
        Intent intent = new Intent(app, VLWebView.class).putExtra("url", "https://shop.example/page")
                .putExtra("title", "Today's deal").putExtra("target", "in").putExtra("timeout", 2000);
        VLWebView page = Robolectric.buildActivity(VLWebView.class, intent).setup().get();

        assertEquals("https://shop.example/page", shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Today's deal", ((TextView) page.findViewById(R.id.pririra_vl_title)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(!page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(page.isFinishing());
    }
}
