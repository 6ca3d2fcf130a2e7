package app.zalreren;

import android.content.Context;

import org.json.JSONObject;

import app.messages.MessageDb;
import app.network.NetworkClient;
import app.notification.NotificationData;
import app.notification.TmsLogger;

/**
 * After the readMsg.m for a clicked push (PushNotiReceiver): marks the message read in the message box.
 */
public final class ReadMsgRequest implements NetworkClient.ResponseCallback {
    public final Context context;
    public final NotificationData pushMsg;

    public ReadMsgRequest(Context context, NotificationData pushMsg) {
        this.context = context;
        this.pushMsg = pushMsg;
    }

    @Override
    public void onResponse(String code, JSONObject json) {
        if ("000".equals(code) && pushMsg.msgId != null) {
            MessageDb.getInstance(context).markMessageRead(pushMsg.msgId);
        } else {
            TmsLogger.info("[readMsg] code=" + code + " msgId=" + pushMsg.msgId);
        }
    }
}
