package ocs;

import android.content.Context;
import android.os.Handler;

/**
 * Starts a tap-pay screen's page off its creation (missing from the first commit; written from its callers): hands
 * its request name to the screen's handler, which loads the page.
 */
public class RequestThread extends Thread {
    public final Context context;
    public final String request;
    public final Handler handler;
    public final boolean load;

    public RequestThread(Context context, String request, Handler handler, boolean load) {
        this.context = context;
        this.request = request;
        this.handler = handler;
        this.load = load;
    }

    @Override
    public void run() {
        if (load) handler.sendMessage(handler.obtainMessage(0, request));
    }
}
