package u4;

import android.content.Context;

import app.launcher.listener.ServiceListener;

/**
 * The visual-ARS session of the service (missing from the first commit; written from WVService and
 * ClientManagerHandler): the push payload, the overlay client, and the service to stop when the session ends.
 */
public class WVClientManager {
    public static final int stateIdle = 0;

    public Context context;
    public WVPayloadData payload;
    public ServiceListener serviceListener;
    public boolean running;
    public WVClient client;
    public WVWebChromeClient chromeClient;
    public final Runnable callback = () -> finish(this);

    public static void finish(WVClientManager manager) {
        if (manager.client != null) {
            manager.client.close();
            manager.client = null;
        }
        if (manager.serviceListener != null) {
            manager.serviceListener.onStopService();
        }
    }
}
