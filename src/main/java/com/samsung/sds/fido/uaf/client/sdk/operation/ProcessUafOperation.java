/*
 * Sends a UAF request message with its channel bindings to the FIDO client as a UAF_OPERATION and
 * reports the client's response message through the callback.
 */
package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

/**
 * {@link Operation} implementation that passes the UAF request given by `message` to the FIDO client
 * and returns the resulting UAF message.
 */
class ProcessUafOperation extends AbstractOperation {
    private static final String TAG = ProcessUafOperation.class.getSimpleName();

    public ProcessUafOperation(Activity activity, UafMessage message, String channelBindings, OperationCallback callback) {
        super(activity, "UAF_OPERATION", message, channelBindings);
        setCallback(callback);
    }

    public ProcessUafOperation(Context context, UafMessage message, String channelBindings, OperationCallback callback) {
        super(context, "UAF_OPERATION", message, channelBindings);
        setCallback(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getUafIntentType() {
        // Only replies carrying this UAFIntentType reach handleSuccess.
        return "UAF_OPERATION_RESULT";
    }

    @Override
    public void handleSuccess(Intent data) {
        // The response is read from the same message extra key the request used; a missing extra
        // gives null.
        invokeOnComplete(data.getStringExtra("message"));
    }
}
