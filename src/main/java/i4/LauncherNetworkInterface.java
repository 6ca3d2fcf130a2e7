package i4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.service.callquest.infopush.IPELockServiceActivity;
import com.pririra.service.callquest.infopush.IPEServicePopUp;

import org.json.JSONObject;

import app.feedback.CallProcessor;
import app.launcher.listener.ServiceListener;
import app.launcher.util.Logger;
import app.launcher.util.SimInfoUtils;
import app.payload.CallQuestPayloadBuilder;
import l4.CallQuestPayloadData;
import l4.CallQuestServiceData;
import ocs.EventReporter;
import sender.CallQuestSender;

/**
 * Dispatches the CallQuest service of a push the SDK's service received (missing from the first commit; written
 * from IPPService and NetworkInterfaceHolder). The push carries the payload ("payload") and the service ("service")
 * as JSON; an info push (IPP, IPE) shows its popup, or waits for the lock screen to go when the phone is locked; a
 * visual link (VL) opens its target. The server is told the push was received; then the service stops.
 */
public class LauncherNetworkInterface {
    public static final int NO_ERROR = 0;
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_SERVICE = "service";
    public static final String EXTRA_TIMESTAMP = "timestamp";

    public Context context;
    public boolean isRunning;
    public boolean isCanceled;
    public boolean isConnected;
    public boolean isCompleted;
    public boolean isRetrying;
    public boolean isPending;
    public LauncherServiceType serviceType;
    public ServiceListener serviceListener;
    /** The push the service was started with. */
    public Intent pushIntent;

    public void initialize(Context context, LauncherServiceType type) {
        this.context = context;
        this.serviceType = type;
        isRunning = false;
        isCompleted = false;
    }

    public void dispatchService() {
        isRunning = true;
        Bundle extras = pushIntent == null ? null : pushIntent.getExtras();
        try {
            if (extras != null && extras.getString(EXTRA_SERVICE) != null) {
                CallQuestPayloadData payload = new CallQuestPayloadData(new JSONObject(extras.getString(EXTRA_PAYLOAD, "{}")));
                CallQuestServiceData service = new CallQuestServiceData(new JSONObject(extras.getString(EXTRA_SERVICE)));
                reportReceived(payload);
                dispatch(extras.getString("fcc_service", ""), payload, service);
            }
        } catch (Exception e) {
            Logger.exception(e);
            CallProcessor.handleError(context, "PUSH_ERROR", String.valueOf(e), "");
        }
        isRunning = false;
        isCompleted = true;
        if (serviceListener != null) {
            serviceListener.onStopService();
        }
    }

    private void dispatch(String type, CallQuestPayloadData payload, CallQuestServiceData service) {
        if ("VL".equalsIgnoreCase(type)) {
            new CallQuestSender(context, payload, service.serviceCode)
                    .sendWithExtras(service.actionTarget, service.actionExtra, service.actionLabel, service.actionParam,
                            false, service.actionCode);
            return;
        }
        Class<?> screen = SimInfoUtils.isKeyguardLocked(context) ? IPELockServiceActivity.class : IPEServicePopUp.class;
        context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(EXTRA_PAYLOAD, payload).putExtra(EXTRA_SERVICE, service)
                .putExtra(EXTRA_TIMESTAMP, System.currentTimeMillis()));
    }

    /** Tells the server the push arrived, with the request the payload builder makes for it. */
    private void reportReceived(CallQuestPayloadData payload) {
        LauncherLocalData local = new LauncherLocalData();
        local.init(context);
        String request = CallQuestPayloadBuilder.buildCallQuestPayload(RequestType.LaunchMode.ACTIVE, local, payload,
                String.valueOf(System.currentTimeMillis()), false, false, false, false, false, false, false,
                null, null);
        if (request != null) {
            EventReporter.post(context, "callquest", request);
        }
    }
}
