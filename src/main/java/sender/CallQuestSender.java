package sender;

import android.content.Context;
import android.content.Intent;

import com.pririra.service.callquest.visualLink.VLView;

import app.startup.ActivityTracker;
import l4.CallQuestPayloadData;

/**
 * Carries out the action of a pushed CallQuest service (missing from the first commit; written from
 * IPEServicePopUp and the lock-screen flow): an app (package, class, data) or a URL, opened through the visual-link
 * screen VLView, which reports the result to the server.
 */
public final class CallQuestSender {
    private final Context context;
    private final CallQuestPayloadData payload;
    private final int serviceCode;

    public CallQuestSender(Context context, CallQuestPayloadData payload, int serviceCode) {
        this.context = context;
        this.payload = payload;
        this.serviceCode = serviceCode;
    }

    public void sendWithExtras(String packageName, String className, String label, String data, boolean callEnded,
                               String code) {
        send(start(VLView.launchActionType, code, callEnded).putExtra(VLView.packageNameExtraName, packageName)
                .putExtra(VLView.classNameExtraName, className).putExtra(VLView.dataUriExtraName, data));
    }

    public void sendLegacy(String packageName, String code, String label, String data, boolean callEnded) {
        send(start(VLView.launchActionType, code, callEnded).putExtra(VLView.packageNameExtraName, packageName)
                .putExtra(VLView.dataUriExtraName, data));
    }

    public void sendDefault(String code, String url, boolean callEnded) {
        send(start(VLView.urlActionType, code, callEnded).putExtra(VLView.urlExtraName, url));
    }

    private Intent start(String action, String code, boolean callEnded) {
        return new Intent(context, VLView.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(VLView.actionExtraName, action).putExtra(VLView.targetIdExtraName, code)
                .putExtra(VLView.sourceIdExtraName, serviceCode).putExtra(VLView.unusedFlagExtraName, callEnded)
                .putExtra(VLView.payloadExtraName, payload);
    }

    private void send(Intent intent) {
        ActivityTracker.reapEntries();
        context.startActivity(intent);
    }
}
