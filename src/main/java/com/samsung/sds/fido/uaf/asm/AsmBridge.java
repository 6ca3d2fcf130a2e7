/*
 * Runs one ASM operation for an in-process caller. The constructor builds the operation from the
 * command string and makes this bridge its response listener. execute starts the operation, and
 * its response string is then passed on to the callback.
 */
package com.samsung.sds.fido.uaf.asm;

import android.content.Context;

import com.samsung.sds.fido.uaf.asm.operation.AsmOperation;
import com.samsung.sds.fido.uaf.asm.operation.AsmOperationFactory;

import java.util.List;

public class AsmBridge implements AsmResponseListener {

    private Context mContext;
    private AsmBridgeCallback mCallback;
    private AsmOperation mOperation;

    public AsmBridge(Context context, String command, AsmBridgeCallback callback) {
        mContext = context;
        mCallback = callback;
        mOperation = AsmOperationFactory.createWithContext(context, command, this);
    }

    public void execute() {
        mOperation.execute();
    }

    @Override
    public void sendAsmResponse(String response) {
        // A null callback is allowed, and the response is then dropped.
        if (mCallback != null) {
        	mCallback.onAsmOperationCompleted(response);
        }
    }

    @Override
    public void showUserSelector(List<String> userNames, AsmOperation callback) {
    }

}
