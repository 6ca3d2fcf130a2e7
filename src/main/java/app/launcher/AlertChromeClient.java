package app.launcher;

import android.content.Context;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

public class AlertChromeClient extends WebChromeClient {
    private Context context;
    private Toast toast;

    public AlertChromeClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        if(this.toast != null) {
            this.toast.cancel();
        }
        this.toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        this.toast.show();
        result.confirm();
        return true;
    }
}
