package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;

import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

/**
 * {@link Operation} implementation used for notifying the FIDO client about the result of a UAF
 * operation.
 */
class NotifyUafResult extends AbstractOperation {
    private static final String TAG = NotifyUafResult.class.getSimpleName();

    public NotifyUafResult(Activity activity, int responseCode, UafMessage message) {
        super(activity, "UAF_OPERATION_COMPLETION_STATUS", message, responseCode);
    }

    @Override
    public boolean execute() {
        return startActivity();
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
