package com.pririra.launcher.webvoice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pririra.launcher.jsg.JSCallFun;
import com.pririra.launcher.jsg.JSCallFun_NFC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.List;

import com.belrelor.shopping.R;

import ocs.JsCallType;

/** Web voice: the service's page overlay and the JS bridges JSCallFun / JSCallFun_NFC reaching their handlers. */
@RunWith(RobolectricTestRunner.class)
public class WebVoiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void startOpensPageAndBridgeDrivesIt() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent intent = new Intent(context, WVService.class)
                .putExtra("url", "http://localhost/voice.html").putExtra("title", "Shop").putExtra("body", "0215880000");
        WVService service = Robolectric.buildService(WVService.class, intent).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Shop", notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals("0215880000", notification.extras.getString(Notification.EXTRA_TEXT));

        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
        WebView page = (WebView) views.get(views.size() - 1);
        assertEquals("http://localhost/voice.html", shadowOf(page).getLastLoadedUrl());
        JSCallFun bridge = (JSCallFun) shadowOf(page).getJavascriptInterface("JSCallFun");

        bridge.hideView();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.getVisibility());
        bridge.showView("{\"id\":7}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("showView(\"{\\\"id\\\":7}\")", shadowOf(page).getLastEvaluatedJavascript());

        bridge.setCaptureOn();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((WindowManager.LayoutParams) page.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_SECURE);

        bridge.executeApplication("com.example.absent", null, null, "false");
        assertEquals("executeApplicationResult(\"false\")", shadowOf(page).getLastEvaluatedJavascript());

        service.startService(new Intent(context, WVService.class));
        service.onStartCommand(new Intent(context, WVService.class), 0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(views.size() - 1, ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().size());
    }

    @Test
    public void startWithoutCallerOrOverlayPermissionShowsGenericNoticeOnly() {
        ShadowSettings.setCanDrawOverlays(false);
        Intent intent = new Intent(context, WVService.class).putExtra("url", "http://localhost/voice.html");
        WVService service = Robolectric.buildService(WVService.class, intent).create().startCommand(0, 1).get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(context.getString(R.string.webvoice_title), notification.extras.getString(Notification.EXTRA_SUB_TEXT));
        assertEquals(context.getString(R.string.webvoice_message), notification.extras.getString(Notification.EXTRA_TEXT));
        WindowManager windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        assertTrue(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().isEmpty());
    }

    @Test
    public void nfcBridgeBroadcastsEachCallWithItsData() {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.pririra.launcher.JS_CALL_NFC"));

        JSCallFun_NFC bridge = new JSCallFun_NFC(context);
        bridge.requestNFCTag("card", "pay");
        bridge.requestVibrator(2, new long[] {100, 50}, new int[] {255, 0}, -1);
        ShadowLooper.idleMainLooper();

        assertEquals(2, received.size());
        Intent tag = received.get(0);
        assertEquals(JsCallType.REQUEST_NFC_TAG.ordinal(), tag.getIntExtra("type", -1));
        assertEquals("card", tag.getStringExtra("data"));
        assertEquals("pay", tag.getStringExtra("extraData"));
        Intent vibrate = received.get(1);
        assertEquals(JsCallType.REQUEST_VIBRATOR.ordinal(), vibrate.getIntExtra("type", -1));
        assertEquals(2, vibrate.getIntExtra("vibratorType", 0));
        assertArrayEquals(new long[] {100, 50}, vibrate.getLongArrayExtra("timings"));
        assertEquals(-1, vibrate.getIntExtra("repeat", 0));
    }
}
