package com.pririra.service.visualars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.belrelor.shopping.R;
import com.pririra.launcher.visualars.VARSTopLayout;
import com.pririra.service.visualars.webview.WVService;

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
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.stub.CallGateStubServer;
import app.stub.VisualArsSocketServer;
import u4.WVClient;

/**
 * Visual ARS: a push payload starts WVService, whose client manager checks the MDN and the overlay permission, opens
 * the TLS socket session to the payload's server and shows the server's page in the overlay (minimised to its restore
 * bubble, dragged, restored) until the server finishes; another SIM's MDN opens nothing, an idle call or a refused
 * overlay permission only sends the fallback feedback.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@Config(shadows = ShadowPostingWebView.class)
public class VisualArsTest {
    private static final String MDN = "01012345678";

    private final Application app = RuntimeEnvironment.getApplication();
    private CallGateStubServer callGate;
    private VisualArsSocketServer ars;

    @Before
    public void setUp() throws Exception {
        callGate = new CallGateStubServer();
        callGate.start(Uri.parse(app.getString(R.string.pririra_server_url)).getPort());
        ars = new VisualArsSocketServer(app.getPackageName());
        try (InputStream keystore = app.getResources().openRawResource(R.raw.visualars_keystore)) {
            ars.start(VisualArsSocketServer.PORT, keystore, "visualars1");
        }
        ars.open("S-1", "http://localhost:18080/ars/menu");
        ShadowSettings.setCanDrawOverlays(true);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number(MDN);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.getSharedPreferences(app.getPackageName() + ".launcher.local", Context.MODE_PRIVATE).edit()
                .putString("launcherId", "L-1").commit();
    }

    @After
    public void tearDown() throws Exception {
        WVClient.socketEventHandler.removeCallbacksAndMessages(null);
        ars.stop();
        callGate.stop();
    }

    private static Intent push(String mdn) {
        return new Intent().putExtra("action", "visualars").putExtra("type", "WV").putExtra("serviceId", "VARS-7")
                .putExtra("serviceCode", "4000").putExtra("sessionKey", "S-1").putExtra("mdn", mdn)
                .putExtra("serverUrl", "localhost:" + VisualArsSocketServer.PORT).putExtra("host", "localhost")
                .putExtra("port", String.valueOf(VisualArsSocketServer.PORT));
    }

    private static void await(BooleanSupplier condition, String what) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    private List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    private JSONObject received(String type, String command) {
        for (JSONObject packet : ars.received) {
            if (type.equals(packet.optString("type")) && command.equals(packet.optString("command"))) {
                return packet;
            }
        }
        return null;
    }

    @Test
    public void pushOpensTheOverlayAndTheSocketSessionUntilTheServerFinishes() throws Exception {
        ServiceController<WVService> controller = Robolectric.buildService(WVService.class, push(MDN)).create();
        controller.startCommand(0, 1);
        WVService service = controller.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("Visual ARS", notification.extras.getString(Notification.EXTRA_SUB_TEXT));

        await(() -> WVClient.getWebView() != null && received("DATA", "RES") != null, "the server's page");
        JSONObject start = received("SESSION_START", "REQ").getJSONObject("data");
        assertEquals("S-1", start.getString("sessionKey"));
        assertEquals("4000", start.getString("serviceCode"));
        JSONObject reply = received("DATA", "RES").getJSONObject("data");
        assertEquals("OK", reply.getString("result"));
        assertEquals("T-S-1", reply.getString("token"));
        ShadowPostingWebView page = Shadow.extract(WVClient.getWebView());
        assertEquals("http://localhost:18080/ars/menu", page.lastPostedUrl);
        assertTrue(overlays().contains(WVClient.container));
        assertEquals(View.VISIBLE, WVClient.container.getVisibility());
        assertEquals(View.GONE, WVClient.floatingView.getVisibility());
        await(() -> callGate.feedback.stream().anyMatch(f -> f.contains("WV_START")), "the start feedback");

        WVClient.container.findViewById(R.id.wv_back).performClick();   // back goes through the page's history
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, WVClient.container.getVisibility());
        WVClient.container.findViewById(R.id.wv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, WVClient.container.getVisibility());
        assertEquals(View.VISIBLE, WVClient.floatingView.getVisibility());
        int x = WVClient.bodyLayoutParams.x;
        View bubble = WVClient.floatingView.actionButton;
        bubble.layout(0, 0, 200, 200);                                    // the bubble follows the finger: a drag, no tap
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 100, 0));
        bubble.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 140, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(x + 40, WVClient.bodyLayoutParams.x);
        assertEquals(View.GONE, WVClient.container.getVisibility());
        WVClient.floatingView.actionButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, WVClient.container.getVisibility());

        ars.finish();
        await(() -> shadowOf(service).isStoppedBySelf(), "the service to stop");
        assertNull(WVClient.container);
        assertNotNull(received("FINISH", "RES"));
    }

    @Test
    public void pageAndFinishInOneReadShowThePageThenEndTheSession() throws Exception {
        ars.open("S-2", "http://localhost:18080/ars/notice");
        ars.oneShot.add("S-2");
        ShadowPostingWebView.lastPostedAnywhere = null;
        ServiceController<WVService> controller = Robolectric.buildService(WVService.class, push(MDN).putExtra("sessionKey", "S-2")).create();
        controller.startCommand(0, 1);
        await(() -> shadowOf(controller.get()).isStoppedBySelf(), "the service to stop");
        assertEquals("http://localhost:18080/ars/notice", ShadowPostingWebView.lastPostedAnywhere);
    }

    @Test
    public void sessionTheServerRefusesEndsTheService() throws Exception {
        Intent push = push(MDN).putExtra("sessionKey", "S-unknown");
        ServiceController<WVService> controller = Robolectric.buildService(WVService.class, push).create();
        controller.startCommand(0, 1);
        await(() -> shadowOf(controller.get()).isStoppedBySelf(), "the service to stop");
        assertEquals("S-unknown", received("SESSION_START", "REQ").getJSONObject("data").getString("sessionKey"));
        assertNull(WVClient.getWebView());
    }

    @Test
    public void otherMdnIdleCallOrRefusedOverlayOpenNoSession() throws Exception {
        Robolectric.buildService(WVService.class, push("01099999999")).create().startCommand(0, 1);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ars.received.isEmpty());
        assertTrue(callGate.feedback.isEmpty());

        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Robolectric.buildService(WVService.class, push(MDN)).create().startCommand(0, 2);
        JSONObject idle = new JSONObject(waitFeedback(1));
        assertEquals("WV_CALL_IDLE", idle.getString("code"));
        assertEquals("VARS-7", idle.getJSONObject("payload").getString("serviceId"));

        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildService(WVService.class, push(MDN)).create().startCommand(0, 3);
        assertEquals("WV_NO_OVERLAY", new JSONObject(waitFeedback(2)).getString("code"));
        assertTrue(ars.received.isEmpty());
        assertNull(WVClient.getWebView());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void topBarIsItsHeightInDpOnADenseScreen() {
        assertEquals(84 * 3, new VARSTopLayout(app).getLayoutParams().height);
    }

    @Test
    public void pushTheUserHasNotAgreedToEndsTheService() throws Exception {
        app.getSharedPreferences(app.getPackageName() + ".launcher.agreement", Context.MODE_PRIVATE).edit()
                .putString("agreeState", "N").commit();
        ServiceController<WVService> controller = Robolectric.buildService(WVService.class, push(MDN)).create();
        controller.startCommand(0, 1);
        assertEquals("WV_NOT_AGREED", new JSONObject(waitFeedback(1)).getString("code"));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertTrue(overlays().isEmpty());
        assertTrue(ars.received.isEmpty());
    }

    private String waitFeedback(int count) throws Exception {
        await(() -> callGate.feedback.size() >= count, "feedback " + count);
        return callGate.feedback.get(count - 1);
    }
}
