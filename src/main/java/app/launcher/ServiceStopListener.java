package app.launcher;

import com.pririra.service.callquest.infopush.IPPService;

import app.launcher.listener.ServiceListener;

import app.launcher.util.Logger;

import overlay.CallQuestEmptyView;
import overlay.ServiceRegistry;

public class ServiceStopListener implements ServiceListener {
    public final IPPService service;

    public ServiceStopListener(IPPService service) {
        this.service = service;
    }

    @Override
    public void onStopService() {
        Logger.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        CallQuestEmptyView emptyView;
        synchronized (ServiceRegistry.class) {
            emptyView = ServiceRegistry.emptyView;
        }
        if(emptyView != null) {
            emptyView.remove();
            ServiceRegistry.setEmptyView(null);
            service.emptyView = null;
        }
        service.stopSelf();
    }
}
