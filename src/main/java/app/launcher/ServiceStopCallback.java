/*
 * Listener that, when told to stop, logs, removes the service's emptyView if present and stops the
 * WVService itself.
 */
package app.launcher;

import app.launcher.util.Logger;
import com.pririra.service.visualars.webview.WVService;
import app.launcher.listener.ServiceListener;

public class ServiceStopCallback implements ServiceListener {
    public final WVService service;

    public void onStopService() {
        Logger.info(StringDecryptor.decode(""), StringDecryptor.decode(""));
        // The null check lets stopping proceed even when no view was attached.
        if (this.service.emptyView != null) {
            this.service.emptyView.remove();
        }

        this.service.stopSelf();
    }

    public ServiceStopCallback(WVService service) {
        this.service = service;
    }
}
