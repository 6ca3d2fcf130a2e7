package app.launcher;

import android.content.DialogInterface;

import com.pririra.service.callquest.visualLink.VLWebView;

import java.io.File;

/** "Save" of VLWebView's image dialog: downloads the image the user long-pressed (missing from the first commit). */
public class PositiveClickListener implements DialogInterface.OnClickListener {
    public final VLWebView webView;

    public PositiveClickListener(VLWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String url = webView.contextLinkUrl;
        if (url != null && url.length() != 0) {
            new FileDownloadTask(webView).execute(url, new File(url).getName());
        }
    }
}
