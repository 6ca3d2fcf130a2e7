package u4;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.telephony.TelephonyManager;

import app.launcher.CallStateReceiver;
import app.launcher.StateHolder;
import app.launcher.util.Logger;
import s4.ConnectionType;
import s4.MultiSocketConnection;
import setup.ChannelSetup;

/**
 * The visual-ARS socket session's side of the call (missing from the first commit; written from ClientManagerHandler
 * and CallStateReceiver): it watches the call state while the session runs, and ends the session when the call ends.
 */
public class WVSocketInterface {
    public final Context context;
    public final WVPayloadData payload;
    public final Handler eventHandler;
    public final Runnable listener;
    public final TelephonyManager telephonyManager;
    public final CallStateReceiver receiver;
    public MultiSocketConnection socketConnection;

    public WVSocketInterface(Context context, WVPayloadData payload, Handler eventHandler, Runnable listener) {
        this.context = context;
        this.payload = payload;
        this.eventHandler = eventHandler;
        this.listener = listener;
        this.telephonyManager = context.getSystemService(TelephonyManager.class);
        this.receiver = new CallStateReceiver(this);
        ChannelSetup.register(context, receiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    }

    /** The call ended: the session is closed and the overlay told. */
    public void handleCallIdle() {
        close();
        eventHandler.sendEmptyMessage(3);
    }

    public static void handleCallRinging(WVSocketInterface socketInterface) {
        Logger.debug("WVSocketInterface", "ringing: the session goes on");
    }

    /** Tells the server the session closes (CLOSE) and releases the socket. */
    public void close() {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            Logger.logException(e);
        }
        MultiSocketConnection connection = socketConnection;
        if (connection == null || connection.released) {
            return;
        }
        connection.released = true;
        StateHolder.getHolder().executor.execute(() -> {
            if (connection.socket != null && connection.wvBuilder != null) {
                connection.sendMessage(ConnectionType.CLOSE, true);
            }
        });
    }
}
