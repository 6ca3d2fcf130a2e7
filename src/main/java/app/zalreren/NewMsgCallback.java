package app.zalreren;

import app.notification.NotificationData;

/**
 * The message-sync request TMSPushRecevier starts after a push: carries the push that started it.
 */
public final class NewMsgCallback implements MessageListRequest.Callback {
    public final int kind;
    public final NotificationData pushMsg;

    public NewMsgCallback(int kind, NotificationData pushMsg) {
        this.kind = kind;
        this.pushMsg = pushMsg;
    }
}
