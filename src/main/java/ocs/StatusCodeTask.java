package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/** Hands a status code to the NFC page's status callback (second label of its tag request) (missing from the first commit). */
public class StatusCodeTask implements Runnable {
    public final NFCTagActivity activity;
    public final int code;

    public StatusCodeTask(NFCTagActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void run() {
        NFCTagActivity.getWebView(activity).evaluateJavascript(NFCTagActivity.getSecondLabel(activity) + "('" + code + "')", null);
    }
}
