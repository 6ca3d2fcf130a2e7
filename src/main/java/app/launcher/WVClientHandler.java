package app.launcher;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import u4.MessageHolder;
import u4.WVClient;

/**
 * The visual-ARS overlay's handler (missing from the first commit; written from ClientManagerHandler, the socket
 * session's status codes and the views' messages): 2 a page from the server is shown, 4 its height is updated, 3 the
 * session ended; the views' 1000 (back, forward, close) minimise the page to the restore bubble, 1002 (bubble) restores
 * it, 1003 closes the bubble's message.
 */
public class WVClientHandler extends Handler {
    public WVClientHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                WVClient.show((MessageHolder) msg.obj);
                break;
            case 4:
                if (WVClient.container != null) {
                    WVClient.container.updateWebViewHeight(((MessageHolder) msg.obj).message.getHeight());
                }
                break;
            case 5:
                if (WVClient.floatingView != null) {
                    WVClient.floatingView.showError((MessageHolder) msg.obj);
                }
                break;
            case 3:
                if (WVClient.listener != null) {
                    WVClient.listener.run();
                }
                break;
            case 1000:
                WVClient.minimize(true);
                break;
            case 1002:
                WVClient.minimize(false);
                break;
            case 1003:
                if (WVClient.floatingView != null) {
                    WVClient.floatingView.hideError();
                }
                break;
            default:
                break;
        }
    }
}
