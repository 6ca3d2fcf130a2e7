package bridge;

import android.webkit.JavascriptInterface;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

/**
 * The stand-alone tap-pay page's JavaScript interface "PririraTapPay" (missing from the first commit; written from
 * the screen's public methods): start a payment, ask for NFC, speak, close. Each call runs on the screen's thread.
 */
public class JavaScriptBridge {
    public final TapPayStandAloneActivity activity;

    public JavaScriptBridge(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void startPayment(String requestId, String requestType, String params) {
        activity.runOnUiThread(() -> activity.startPayment(requestId, requestType, params));
    }

    @JavascriptInterface
    public void requestNfc(String callback, boolean checkEnabled) {
        activity.runOnUiThread(() -> activity.requestNfc(callback, checkEnabled));
    }

    @JavascriptInterface
    public void speak(String message) {
        activity.runOnUiThread(() -> activity.speak(message));
    }

    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(activity::terminate);
    }
}
