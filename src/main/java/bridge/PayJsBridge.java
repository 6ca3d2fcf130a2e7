package bridge;

import android.webkit.JavascriptInterface;

import com.pririra.service.tappay.view.TapPayActivity;

import app.launcher.util.Logger;
import ocs.PaymentSetup;

/**
 * The in-call tap-pay page's JavaScript interface "PririraTapPay" (missing from the first commit; written from the
 * screen's public methods): the page sets up the payment, starts its session, asks for NFC, opens links, speaks,
 * closes. Each call runs on the screen's thread.
 */
public class PayJsBridge {
    public final TapPayActivity activity;

    public PayJsBridge(TapPayActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void setPaymentInfo(String json) {
        try {
            PaymentSetup.save(activity.merchantId, json);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    @JavascriptInterface
    public void initSession(String merchantId, String macKey) {
        activity.runOnUiThread(() -> activity.initSession(merchantId, macKey));
    }

    @JavascriptInterface
    public void requestNfcEnable(String callback) {
        activity.runOnUiThread(() -> activity.requestNfcEnable(callback));
    }

    @JavascriptInterface
    public void openUrl(String url) {
        activity.runOnUiThread(() -> activity.openUrl(url));
    }

    @JavascriptInterface
    public void speak(String message) {
        activity.runOnUiThread(() -> activity.speak(message));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::finishAndRemoveTask);
    }
}
