package com.pririra.service.tappay.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pririra.launcher.PririraSupportActivity;
import com.velderia.cellfie.entry.payment.CellfiePaymentTest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.stub.PaymentGatewayServer;
import bridge.JavaScriptBridge;
import bridge.PayJsBridge;
import ocs.PaymentParamsParser;
import ocs.ResultMessage;
import payment.PaymentProcessor;

/** Tap pay: the deep-link router, and a card tap on each pay page reaching the payment gateway (stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TapPayTest.ShadowCard.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TapPayTest {
    private static final String CARD = "9410123412345678=2812";
    private static final String PAYMENT = "{\"serviceCode\":\"1\",\"paymentMethodCode\":\"1\",\"merchantCode\":\"1208100001\","
            + "\"terminalCode\":\"1000012345\",\"amount\":\"1000\",\"taxAmount\":\"91\",\"itemName\":\"STAND-IN STORE\"}";
    private static PaymentGatewayServer gateway;

    private final Context context = RuntimeEnvironment.getApplication();

    /** The card: its payment application answers SELECT with the card data. */
    @Implements(IsoDep.class)
    public static class ShadowCard extends ShadowIsoDep {
        @Implementation
        protected byte[] transceive(byte[] apdu) {
            if (!Arrays.equals(PaymentProcessor.SELECT_PAYMENT_APP, apdu)) return new byte[]{0x6A, (byte) 0x82};
            byte[] data = CARD.getBytes(StandardCharsets.US_ASCII);
            byte[] answer = Arrays.copyOf(data, data.length + 2);
            answer[data.length] = (byte) 0x90;
            return answer;
        }
    }

    @BeforeClass
    public static void startGateway() throws Exception {
        CellfiePaymentTest.startGateway();
        gateway = CellfiePaymentTest.gateway;
    }

    @AfterClass
    public static void stopGateway() {
        CellfiePaymentTest.stopGateway();
    }

    @Before
    public void nfcOn() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        ((ShadowNfcAdapter) Shadow.extract(NfcAdapter.getDefaultAdapter(context))).setEnabled(true);
    }

    private Intent route(Intent link) {
        PririraSupportActivity router = Robolectric.buildActivity(PririraSupportActivity.class, link).setup().get();
        assertTrue(router.isFinishing());
        return shadowOf(router).getNextStartedActivity();
    }

    @Test
    public void deepLinkRoutesToEachTapPayScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pririra://tappay?url=http://localhost:18080/pay"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(PririraSupportActivity.class.getName(),
                context.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Intent standAlone = route(link);
        assertEquals(TapPayStandAloneActivity.class.getName(), standAlone.getComponent().getClassName());
        assertEquals(link.getData(), standAlone.getData());

        Intent inCall = route(new Intent(context, PririraSupportActivity.class).putExtra("postData", "http://localhost:18080/incall"));
        assertEquals(TapPayActivity.class.getName(), inCall.getComponent().getClassName());
        assertEquals("http://localhost:18080/incall", inCall.getStringExtra("postData"));

        assertNull(route(new Intent(Intent.ACTION_VIEW, Uri.parse("pririrapay://pay?mode=incall"))));

        ActivityController<PririraSupportActivity> running = Robolectric.buildActivity(PririraSupportActivity.class, link).setup();
        Intent next = new Intent(Intent.ACTION_VIEW, Uri.parse("pririrapay://pay?url=http://localhost:18080/event"));
        running.newIntent(next);                                          // a new link to the running router goes on
        Intent started = shadowOf(running.get()).getNextStartedActivity();
        assertEquals(TapPayStandAloneActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(next.getData(), started.getData());
    }

    /** Waits (up to 20 s) for what the screen's thread should come to. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the card on the screen's reader: the NFC tag of an ISO-DEP card (ShadowCard). */
    private void tapCard() {
        ShadowNfcAdapter adapter = Shadow.extract(NfcAdapter.getDefaultAdapter(context));
        assertTrue(adapter.isInReaderMode());
        adapter.dispatchTagDiscovered(Tag.createMockTag(new byte[]{1, 2, 3, 4}, new int[]{3}, new Bundle[]{new Bundle()}, 0L));
    }

    @Test
    public void standAlonePayPageRefusedByTeeCheckAndCardTapDeclinedThenApproved() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pririra://tappay?url=http://localhost:18080/pay"));
        TapPayStandAloneActivity screen = Robolectric.buildActivity(TapPayStandAloneActivity.class, link).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("http://localhost:18080/pay?package=com.belrelor.shopping&platform=android",
                shadowOf(screen.webView).getLastLoadedUrl());
        JavaScriptBridge bridge = (JavaScriptBridge) shadowOf(screen.webView).getJavascriptInterface("PririraTapPay");

        bridge.startPayment("order-1", "pay", PAYMENT);                 // no secure hardware: C113, the page closes
        TapPayStandAloneActivity refused = screen;
        await(refused::isFinishing);

        CellfiePaymentTest.downloadKey(context);                         // behind the check: a set-up terminal
        screen = Robolectric.buildActivity(TapPayStandAloneActivity.class, link).setup().get();
        screen.paymentProcessor = new PaymentProcessor();
        screen.requestId = "order-2";
        screen.paymentParams = PaymentParamsParser.parse(PAYMENT);
        screen.runPayment();
        tapCard();
        ShadowWebView page = shadowOf(screen.webView);
        await(() -> page.getLastEvaluatedJavascript() != null);
        assertEquals(CARD, gateway.payments.get(gateway.payments.size() - 1).get("cardData").getAsString());
        String script = shadowOf(screen.webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("onPaymentResult('order-2', "));
        assertEquals(100, result(script).get("responseCode").getAsInt());

        gateway.approve = true;
        try {
            screen.runPayment();
            tapCard();
            await(() -> page.getLastEvaluatedJavascript().contains("\"responseCode\":200"));
        } finally {
            gateway.approve = false;
        }
        JsonObject approved = result(shadowOf(screen.webView).getLastEvaluatedJavascript());
        assertEquals(200, approved.get("responseCode").getAsInt());
        assertEquals("0000", approved.get("outResultCode").getAsString());
        assertEquals("941012******2812", approved.get("outCardNum").getAsString());
        assertEquals(1000, approved.get("outTotalAmount").getAsInt());
        assertEquals(909, approved.get("outSupply").getAsInt());

        screen.paymentParams = PaymentParamsParser.parse("{}");           // a payment the page left empty closes the page
        screen.runPayment();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void windowThePageOpensShowsInADialogItsLinksOpenOutsideAndCloseEndsIt() {
        TapPayStandAloneActivity screen = Robolectric.buildActivity(TapPayStandAloneActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("pririra://tappay?url=http://localhost:18080/pay"))).setup().get();
        WebView.WebViewTransport transport = screen.webView.new WebViewTransport();
        WebChromeClient chrome = shadowOf(screen.webView).getWebChromeClient();
        assertTrue(chrome.onCreateWindow(screen.webView, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView window = transport.getWebView();

        assertTrue(shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "https://card.example/auth"));
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://card.example/auth", opened.getDataString());

        shadowOf(window).getWebChromeClient().onCloseWindow(window);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void inCallPayPageGivenANewPageTakesCardTapsAgainWhenItResumes() {
        ActivityController<TapPayActivity> page = Robolectric.buildActivity(TapPayActivity.class,
                new Intent(context, TapPayActivity.class).putExtra("postData", "http://localhost:18080/incall")).setup();
        ShadowNfcAdapter adapter = Shadow.extract(NfcAdapter.getDefaultAdapter(context));
        page.pause();                                                     // the router comes over it: its taps stop
        ReflectionHelpers.setField(adapter, "enabledActivity", null);
        page.newIntent(new Intent(context, TapPayActivity.class).putExtra("postData", "http://localhost:18080/next")).resume();
        assertEquals(page.get(), adapter.getEnabledActivity());
    }

    private static JsonObject result(String script) {
        return JsonParser.parseString(script.substring(script.indexOf(", ") + 2, script.length() - 1)).getAsJsonObject();
    }

    @Test
    public void inCallPayPageRefusedByTeeCheckAndCardTapDeclined() throws Exception {
        List<Message> messages = new ArrayList<>();
        TapPayActivity.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(Message.obtain(msg));
            }
        };
        Intent start = new Intent(context, TapPayActivity.class).putExtra("merchantId", "M-1")
                .putExtra("postData", "http://localhost:18080/incall");
        TapPayActivity screen = Robolectric.buildActivity(TapPayActivity.class, start).setup().get();
        PayJsBridge bridge = (PayJsBridge) shadowOf(screen.webView).getJavascriptInterface("PririraTapPay");

        bridge.setPaymentInfo(PAYMENT.replace("serviceCode", "serviceId").replace("paymentMethodCode", "certificate")
                .replace("merchantCode", "terminalId").replace("terminalCode", "merchantNo").replace("\"amount\"", "\"orderNo\"")
                .replace("taxAmount", "productName").replace("itemName", "buyerName"));
        bridge.initSession("M-1", "mac");                                 // no secure hardware: C113 to the host
        await(() -> !messages.isEmpty());
        assertEquals(3000, messages.get(0).what);
        assertEquals("113", messages.get(0).obj);

        CellfiePaymentTest.downloadKey(context);                         // behind the check
        screen.startPayment();
        ShadowLooper.idleMainLooper();
        assertEquals("onPaymentStart()", shadowOf(screen.webView).getLastEvaluatedJavascript());
        tapCard();
        await(() -> messages.size() > 1);
        Message last = messages.get(messages.size() - 1);
        assertEquals(3001, last.what);
        assertEquals("100", ((ResultMessage) last.obj).code);
        assertEquals(CARD, gateway.payments.get(gateway.payments.size() - 1).get("cardData").getAsString());

        bridge.setPaymentInfo("{}");                                      // a payment the page left empty is an error
        int sent = messages.size();
        bridge.initSession("M-1", "mac");
        await(() -> messages.size() > sent);
        screen.startPayment();
        ShadowLooper.idleMainLooper();
        assertEquals(3001, messages.get(messages.size() - 1).what);
        TapPayActivity.uiHandler = null;
    }
}
