package ocs;

import com.pririra.launcher.fcc.FCCLockService;

/** Shows the waiting FCC request once the screen is on, then ends the service (missing from the first commit). */
public class ServiceDisplayReceiver extends ServiceKeyguardReceiver {
    public ServiceDisplayReceiver(FCCLockService service, Object unused) {
        super(service, unused);
    }
}
