package app.launcher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;

import app.launcher.util.Logger;

/**
 * The tap-pay pages' chrome client (missing from the first commit; written from its callers and the two clients it
 * owns): alerts as the SDK's alert client; a window the page opens shows in a dialog, whose links open outside
 * (WebViewUrlClient) and whose window.close() closes it (CloseWindowChromeClient).
 */
public class PayWebChromeClient extends AlertChromeClient {
    public final Activity activity;

    public PayWebChromeClient(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView window = new WebView(activity);
        window.getSettings().setJavaScriptEnabled(true);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(window);
        window.setWebViewClient(new WebViewUrlClient(this));
        window.setWebChromeClient(new CloseWindowChromeClient(this, dialog));
        dialog.show();
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        resultMsg.sendToTarget();
        return true;
    }

    public static void launchUrlFor(PayWebChromeClient owner, String url) {
        try {
            owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Logger.exception(e);
        }
    }
}
