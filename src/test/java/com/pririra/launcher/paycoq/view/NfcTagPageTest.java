package com.pririra.launcher.paycoq.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;

import com.pririra.launcher.jsg.JSCallFun_NFC;
import com.pririra.service.tappay.view.TapPayTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import ocs.ResultMessage;

/** The NFC tag page: started from its own intent, its JS bridge's calls reach it and a tapped card's data reaches the page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapPayTest.ShadowCard.class)
public class NfcTagPageTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bridgeAsksForTheTagAndTheTappedCardReachesThePage() throws Exception {
        List<Message> results = new ArrayList<>();
        NFCTagActivity.setToastHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                results.add(Message.obtain(msg));
            }
        });
        Bundle launch = new Bundle();
        launch.putString("type", "web");
        launch.putString("url", "http://localhost:18080/nfc");
        launch.putString("serviceCode", "S1");
        launch.putString("requestKey", "K1");
        Intent start = new Intent(context, NFCTagActivity.class).putExtra("launchParams", launch)
                .putExtra("snapshot", new byte[]{1});
        ActivityController<NFCTagActivity> controller = Robolectric.buildActivity(NFCTagActivity.class, start).setup();
        WebView page = NFCTagActivity.getWebView(controller.get());
        ShadowWebView shadowPage = shadowOf(page);
        JSCallFun_NFC bridge = (JSCallFun_NFC) shadowPage.getJavascriptInterface("JSCallFun_NFC");

        bridge.requestNFCTag("onCard", "onStatus");
        ShadowLooper.idleMainLooper();
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 0L);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        for (int i = 0; i < 100 && !"onCard('9410123412345678=2812')".equals(shadowPage.getLastEvaluatedJavascript()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("onCard('9410123412345678=2812')", shadowPage.getLastEvaluatedJavascript());

        bridge.notifySuccess("paid");
        ShadowLooper.idleMainLooper();
        assertEquals(3001, results.get(0).what);
        assertEquals("0000", ((ResultMessage) results.get(0).obj).code);
        assertEquals("paid", ((ResultMessage) results.get(0).obj).data);
        NFCTagActivity.setToastHandler(null);
    }

    @Test
    public void tappedTagIsFirstReportedToThePageAsDetected() {
        Bundle launch = new Bundle();
        launch.putString("type", "web");
        launch.putString("url", "http://localhost:18080/nfc");
        NFCTagActivity screen = Robolectric.buildActivity(NFCTagActivity.class,
                new Intent(context, NFCTagActivity.class).putExtra("launchParams", launch).putExtra("snapshot", new byte[]{1})).setup().get();
        WebView page = NFCTagActivity.getWebView(screen);
        ((JSCallFun_NFC) shadowOf(page).getJavascriptInterface("JSCallFun_NFC")).requestNFCTag("onCard", "onStatus");
        ShadowLooper.idleMainLooper();
        Tag tag = Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 0L);
        screen.onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        shadowOf(Looper.getMainLooper()).runOneTask();                    // the first thing the page hears
        assertEquals("onStatus('detected')", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void pageGivenByANewIntentTakesTagsAgainWhenTheScreenResumes() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        Bundle launch = new Bundle();
        launch.putString("type", "web");
        launch.putString("url", "http://localhost:18080/nfc");
        ActivityController<NFCTagActivity> screen = Robolectric.buildActivity(NFCTagActivity.class,
                new Intent(context, NFCTagActivity.class).putExtra("launchParams", launch).putExtra("snapshot", new byte[]{1})).setup();
        ShadowNfcAdapter adapter = Shadow.extract(NfcAdapter.getDefaultAdapter(context));
        screen.pause();                                                   // paused: its tags stop
        ReflectionHelpers.setField(adapter, "enabledActivity", null);
        screen.newIntent(new Intent(context, NFCTagActivity.class).putExtra("postData", "http://localhost:18080/nfc2")).resume();
        assertEquals(screen.get(), adapter.getEnabledActivity());
    }

    @Test
    public void screenStartedForAnAppPausesAndResumes() {
        Bundle launch = new Bundle();
        launch.putString("type", "app");
        ActivityController<NFCTagActivity> screen = Robolectric.buildActivity(NFCTagActivity.class,
                new Intent(context, NFCTagActivity.class).putExtra("launchParams", launch)).setup();
        screen.pause().resume();
        assertTrue(!screen.get().isFinishing());
    }
}
