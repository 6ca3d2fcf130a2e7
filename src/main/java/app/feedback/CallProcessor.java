package app.feedback;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.belrelor.shopping.R;
import com.pririra.launcher.data.LauncherServiceConfigData;

import org.json.JSONObject;

import app.launcher.util.Logger;
import app.launcher.util.StringUtils;
import l4.CallQuestPayloadData;
import ocs.EventReporter;
import settings.ChannelSettings;

/**
 * The call-gate SDK's feedback to its server (missing from the first commit under several names; written from its
 * callers): results of the pushed services (opened, not found, cancelled, errors) go to the server's feedback path;
 * an expired request also tells the user in a notification.
 */
public final class CallProcessor {
    public static final String NOTICE_CHANNEL = "pririra_notice";
    public static final int EXPIRED_NOTIFICATION_ID = 3001;

    private CallProcessor() {
    }

    public static void report(Context context, String code, String message, String targetId,
                              CallQuestPayloadData payload, int sourceId) {
        report(context, code, message, targetId, payload, sourceId, null);
    }

    private static void report(Context context, String code, String message, String targetId,
                               CallQuestPayloadData payload, int sourceId, String sessionPayload) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code).put("message", message).put("targetId", targetId).put("sourceId", sourceId);
            if (payload != null) {
                json.put("payload", payload.json);
            }
            if (sessionPayload != null) {
                json.put("payload", new JSONObject(sessionPayload));
            }
        } catch (Exception e) {
            Logger.exception(e);
        }
        EventReporter.post(context, "feedback", json.toString());
    }

    public static void report(Context context, String code, String message, CallQuestPayloadData payload) {
        report(context, code, message, "", payload, -1);
    }

    public static void report(Context context, String code, String message, String detail) {
        report(context, code, message + " " + detail, "", null, -1);
    }

    /** Feedback on a visual-ARS (or TV) socket session: its code and message with the session's push payload. */
    public static void report(Context context, String code, String message, android.os.Parcelable payload) {
        report(context, code, message, "", null, -1, String.valueOf(payload));
    }

    public static void sendCallQuestFeedback(Context context, String code, String message, CallQuestPayloadData payload) {
        report(context, code, message, payload);
    }

    public static void sendSimpleFeedback(Context context, String code, String message, String detail) {
        report(context, code, message, detail);
    }

    public static void handleError(Context context, String code, String message, String detail) {
        report(context, code, message, detail);
    }

    public static void showError(Context context, String code, String message, String detail) {
        report(context, code, message, detail);
    }

    /** The request expired before it could be shown: the server is told, and the user gets a notification. */
    public static void showCall(Context context, String code, String message, CallQuestPayloadData payload) {
        report(context, code, message, payload);
        LauncherServiceConfigData config = new LauncherServiceConfigData();
        config.init(context);
        String text = config.getNotificationMessage();
        if (StringUtils.isEmpty(text)) {
            text = context.getString(R.string.pririra_expired_message);
        }
        Notification notification = ChannelSettings.createNotificationBuilder(context, NOTICE_CHANNEL)
                .setSmallIcon(R.drawable.pririra_notification)
                .setContentTitle(context.getString(R.string.pririra_expired_title))
                .setContentText(text)
                .setAutoCancel(true)
                .build();
        context.getSystemService(NotificationManager.class).notify(EXPIRED_NOTIFICATION_ID, notification);
    }
}
