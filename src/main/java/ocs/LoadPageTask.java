package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/** Loads a page in the NFC page screen (missing from the first commit). */
public class LoadPageTask implements Runnable {
    public final NFCTagActivity activity;
    public final String url;

    public LoadPageTask(NFCTagActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        NFCTagActivity.getWebView(activity).loadUrl(url);
    }
}
