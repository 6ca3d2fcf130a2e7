package app.notification;

/**
 * One entry of the message box list PushSetup.queryMessages builds.
 */
public final class MessageItem {
    public final ConfigSource row;
    public final String msgId;
    public final String title;
    public final String message;
    public final boolean read;

    public MessageItem(ConfigSource row) {
        this.row = row;
        this.msgId = row.msgId;
        this.title = row.pushTitle;
        this.message = row.pushMsg;
        this.read = "Y".equals(row.readYn);
    }
}
