package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockService;

/** Opens the waiting lock request once the phone is unlocked, then ends the service (missing from the first commit). */
public class KeyguardReceiver extends BroadcastReceiver {
    private final IPELockService service;

    public KeyguardReceiver(IPELockService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IPELockService.unregisterReceiversFor(service);
        IPELockService.launchLockScreenFor(service);
        service.stopSelf();
    }
}
