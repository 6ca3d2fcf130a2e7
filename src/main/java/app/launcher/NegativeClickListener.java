package app.launcher;

import android.content.DialogInterface;

import com.pririra.service.callquest.visualLink.VLWebView;

/** "Cancel" of VLWebView's image dialog (missing from the first commit). */
public class NegativeClickListener implements DialogInterface.OnClickListener {
    public final VLWebView webView;

    public NegativeClickListener(VLWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        webView.contextLinkUrl = null;
        dialog.dismiss();
    }
}
