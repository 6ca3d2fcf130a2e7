package app.launcher;

import android.app.Notification;

import android.app.Service;

import compat.ForegroundNotifier;

/** Puts the SDK's service (IPPService, the visual-ARS WVService) in the foreground once its empty overlay view is shown (API 35; missing from the first commit). */
public class ForegroundVisibilityListener {
    public final Service service;

    public ForegroundVisibilityListener(Service service) {
        this.service = service;
    }

    public void onShown(Notification.Builder builder) {
        ForegroundNotifier.startForegroundCompat(service, builder.build());
    }
}
