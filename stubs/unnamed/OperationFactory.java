package unnamed;

import android.content.Context;

/** Stand-in for the Samsung authenticator engine: makes the operation for one authenticator command. */
public final class OperationFactory {

    public interface OperationCallback {
        void onOperationFinished(short status, byte[] data);
    }

    private OperationFactory() {
    }

    public static Operation create(Context context, String msg, byte[] command, OperationCallback callback) {
        return new StepOperation(context, command, callback);
    }
}
