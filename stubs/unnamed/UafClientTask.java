package unnamed;

import android.content.Context;

/** Stand-in for the Samsung authenticator engine: runs one authenticator command off the caller's thread. */
public final class UafClientTask {

    public interface OperationListener {
        void onOperationFinished(short result, byte[] response);
    }

    private UafClientTask() {
    }

    public static Runnable create(Context context, String operation, byte[] command, OperationListener listener) {
        return OperationFactory.create(context, operation, command, listener::onOperationFinished);
    }
}
