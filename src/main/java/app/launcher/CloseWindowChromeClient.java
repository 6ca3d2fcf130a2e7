package app.launcher;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.launcher.util.Logger;

public class CloseWindowChromeClient extends WebChromeClient {
    public final PayWebChromeClient host;
    public final Dialog dialog;

    public CloseWindowChromeClient(PayWebChromeClient host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onCloseWindow(WebView window) {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        dialog.dismiss();
        window.setVisibility(View.GONE);
        window.destroy();
        super.onCloseWindow(window);
    }
}
