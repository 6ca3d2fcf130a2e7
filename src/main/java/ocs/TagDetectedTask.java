package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/** Tells the NFC page's status callback (second label of its tag request) that a card is there (missing from the first commit). */
public class TagDetectedTask implements Runnable {
    public final NFCTagActivity activity;

    public TagDetectedTask(NFCTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NFCTagActivity.getWebView(activity).evaluateJavascript(NFCTagActivity.getSecondLabel(activity) + "('detected')", null);
    }
}
