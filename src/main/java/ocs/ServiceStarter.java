package ocs;

import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.service.callquest.infopush.IPPService;
import com.pririra.service.visualars.webview.WVService;

/**
 * Starts the SDK's service for a push message (missing from the first commit; written from LauncherPririRa.startService).
 * Only a partner app with a valid client id may run the service: the alliance and client-id checks refuse (-241)
 * before anything starts; behind them a visual-ARS push ("WV") goes to WVService, any other to IPPService, which
 * dispatches it.
 */
public final class ServiceStarter {
    private static final ServiceStarter INSTANCE = new ServiceStarter();

    private boolean started;

    public static ServiceStarter getInstance() {
        return INSTANCE;
    }

    public void start(Intent intent, Context context) {
        started = false;
        RequirementChecker checker = RequirementChecker.getInstance();
        if (!checker.isAllianceApp(context) || !checker.isValidClientId(context)) {
            LauncherPririRa.getInstance().sendResult(-241, "");
            return;
        }
        boolean visualArs = "WV".equalsIgnoreCase(intent.getStringExtra("fcc_service"));
        Intent service = new Intent(context, visualArs ? WVService.class : IPPService.class);
        service.putExtras(intent);
        started = context.startForegroundService(service) != null;
    }

    public boolean isStarted() {
        return started;
    }
}
