package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/** Back from the NFC settings: tells the NFC page's pending callback whether NFC is on (missing from the first commit). */
public class NfcSettingResultTask implements Runnable {
    public final NFCTagActivity activity;

    public NfcSettingResultTask(NFCTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        NFCTagActivity.getWebView(activity).evaluateJavascript(NFCTagActivity.getNfcTagData(activity) + "("
                + NFCTagActivity.getNfcAdapter(activity).isEnabled() + ")", null);
    }
}
