package ocs;

import android.content.Context;
import android.content.Intent;

import com.pririra.launcher.LauncherPririRa;
import com.pririra.service.callquest.infopush.IPPService;

/**
 * Starts the SDK's service for a push message (missing from the first commit; written from LauncherPririRa.startService).
 * Only a partner app with a valid client id may run the service: the alliance and client-id checks refuse (-241)
 * before anything starts; behind them the push goes to IPPService, which dispatches it.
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
        Intent service = new Intent(context, IPPService.class);
        service.putExtras(intent);
        started = context.startForegroundService(service) != null;
    }

    public boolean isStarted() {
        return started;
    }
}
