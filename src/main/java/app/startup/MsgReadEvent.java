package app.startup;

/**
 * Sent through EventDispatcher once the message box was synced after a push (ReadMsgCallback).
 */
public final class MsgReadEvent {
    public String msgId;
}
