package app.launcher;

import android.app.Notification;

import com.pririra.service.callquest.infopush.IPPService;

import compat.ForegroundNotifier;

/** Puts IPPService in the foreground once its empty overlay view is shown (API 35; missing from the first commit). */
public class ForegroundVisibilityListener {
    public final IPPService service;

    public ForegroundVisibilityListener(IPPService service) {
        this.service = service;
    }

    public void onShown(Notification.Builder builder) {
        ForegroundNotifier.startForegroundCompat(service, builder.build());
    }
}
