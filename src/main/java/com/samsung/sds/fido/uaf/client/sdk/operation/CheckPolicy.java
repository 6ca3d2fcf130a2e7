package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;
import android.content.Intent;

import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

/**
 * {@link Operation} implementation that checks a UAF message against the policy. A passed check is
 * reported through {@link OperationCallback#onError(short, int)} with error code 0.
 */
class CheckPolicy extends AbstractOperation {
    private static final String TAG = CheckPolicy.class.getSimpleName();

    public CheckPolicy(Activity activity, UafMessage message, OperationCallback callback) {
        super(activity, "CHECK_POLICY", message);
        setCallback(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getUafIntentType() {
        return "CHECK_POLICY_RESULT";
    }

    @Override
    public void handleSuccess(Intent data) {
        invokeOnError((short) 0, 0);
    }
}
