package ocs;

import com.pririra.launcher.paycoq.view.NFCTagActivity;

/**
 * Hands a read card to the NFC page (missing from the first commit): its data to the page's tag callback (the first
 * label of its tag request), or the failure code to its status callback.
 */
public class TagReadListener {
    public final NFCTagActivity activity;

    public TagReadListener(NFCTagActivity activity) {
        this.activity = activity;
    }

    public void onTagRead(String data) {
        if (data == null) {
            NFCTagActivity.sendStatusCode(activity, 400);
            return;
        }
        NFCTagActivity.setLastCode(activity, "0000");
        NFCTagActivity.postMessage(activity, NFCTagActivity.getFirstLabel(activity) + "('" + data + "')");
    }
}
