package ocs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.infopush.IPELockService;

/** Ends IPELockService when the SDK stops it (missing from the first commit). */
public class StopReceiver extends BroadcastReceiver {
    private final IPELockService service;

    public StopReceiver(IPELockService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IPELockService.unregisterReceiversFor(service);
        service.stopSelf();
    }
}
