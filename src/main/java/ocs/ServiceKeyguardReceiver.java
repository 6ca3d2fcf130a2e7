package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.fcc.FCCLockService;

/** Shows the waiting FCC request once the phone is unlocked, then ends the service (missing from the first commit). */
public class ServiceKeyguardReceiver extends BroadcastReceiver {
    private final FCCLockService service;

    public ServiceKeyguardReceiver(FCCLockService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FCCLockService.unregisterReceiversOf(service);
        FCCLockService.launchLockScreenOf(service);
        service.stopSelf();
    }
}
