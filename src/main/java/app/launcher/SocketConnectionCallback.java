package app.launcher;

import android.os.Message;

import s4.MultiSocketConnection;
import u4.WVSocketInterface;

/**
 * Hands a visual-ARS socket session's events to the overlay's handler (missing from the first commit; written from
 * ClientManagerHandler and MultiSocketConnection): the message's status code with its message, and 3 when the session ends.
 */
public class SocketConnectionCallback implements MultiSocketConnection.SocketListener {
    public final WVSocketInterface socketInterface;

    public SocketConnectionCallback(WVSocketInterface socketInterface) {
        this.socketInterface = socketInterface;
    }

    @Override
    public void socketDisconnect() {
        socketSendMsg(3, null, null);
    }

    @Override
    public void socketDisconnectTelephony() {
        socketSendMsg(3, null, null);
    }

    @Override
    public void socketSendMsg(int code, String message, Object obj) {
        if (socketInterface.eventHandler != null) {
            Message.obtain(socketInterface.eventHandler, code, obj).sendToTarget();
        }
    }
}
