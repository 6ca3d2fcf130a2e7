/*
 * Handles the response to a read-message request. When a callback is present, it runs
 * BaseRequest.b on the payload, updates the read state through PushManager, and dispatches a
 * MsgReadEvent carrying the push message's msgId. isRead is set false in the only constructor, so
 * updateReadState and the fallback log always get false. A NullPointerException in these steps
 * sends a collect log through LogRequest; other exceptions are dropped.
 */
package app.zalreren;

import android.content.Context;

import app.zalreren.BaseRequest;

import app.notification.NotificationData;
import app.notification.TmsLogger;
import app.zalreren.NewMsgCallback;
import app.startup.EventDispatcher;
import app.startup.MsgReadEvent;
import com.tms.sdk.PushManager;
import app.network.NetworkClient;

import org.json.JSONObject;

/**
 * <pre>
 * 푸시 수신 후 Read Msg 콜백
 * </pre>
 */
public final class ReadMsgCallback implements NetworkClient.ResponseCallback {
    public final boolean isRead;
    public final MessageListRequest request;
    public final MessageListRequest.Callback callback;

    /**
     * The NewMsgCallback is stored as a MessageListRequest.Callback, which the language only
     * allows if it implements that interface; onResponse casts it back to reach pushMsg.
     */
    public ReadMsgCallback(MessageListRequest request, NewMsgCallback paletteTypes) {
        super();
        this.request = request;
        this.callback = paletteTypes;
        this.isRead = false;
    }

    @Override
    public final void onResponse(String code, JSONObject payload) {
        final boolean read = isRead;
        if (null == callback) {
            TmsLogger.warn("callback is null");
        } else {
            try {
                BaseRequest.b(payload);
                PushManager.getInstance((Context) request.a).updateReadState(read);
                // A null pushMsg makes the msgId read throw NullPointerException, which leads to
                // the collect log below.
                NotificationData pushMsg0 = (NotificationData) ((NewMsgCallback) callback).pushMsg;
                MsgReadEvent event = new MsgReadEvent();
                event.msgId = pushMsg0.msgId;
                EventDispatcher.dispatch(event);
            } catch (Exception e) {
                if (e instanceof NullPointerException) {
                    try {
                        // The flag is embedded as text, giving {"NewMsg":"{isRead : false}"}.
                        new LogRequest((Context) request.a).sendCollectLog(new JSONObject("{\"NewMsg\":\"{isRead : " + read + "}\"}"));
                    } catch (Exception ex) {
                        TmsLogger.error(ex.getMessage());
                    }
                }
            }
        }
    }
}
