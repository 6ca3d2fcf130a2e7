package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCLockService;

/** Ends the FCC lock service when the SDK stops it (missing from the first commit). */
public class ServiceStopReceiver extends BroadcastReceiver {
    private final FCCLockService service;

    public ServiceStopReceiver(FCCLockService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCCLockService.unregisterReceiversOf(service);
        service.stopSelf();
    }
}
