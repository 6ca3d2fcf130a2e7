package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockService;

/** Opens the waiting lock request once the screen is on, then ends the service (missing from the first commit). */
public class InteractiveReceiver extends BroadcastReceiver {
    private final IPELockService service;

    public InteractiveReceiver(IPELockService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IPELockService.unregisterReceiversFor(service);
        IPELockService.launchLockScreenFor(service);
        service.stopSelf();
    }
}
