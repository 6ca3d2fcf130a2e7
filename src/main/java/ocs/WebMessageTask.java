package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/** Runs a script in the NFC page (missing from the first commit). */
public class WebMessageTask implements Runnable {
    public final NFCTagActivity activity;
    public final String message;

    public WebMessageTask(NFCTagActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        NFCTagActivity.getWebView(activity).evaluateJavascript(message, null);
    }
}
