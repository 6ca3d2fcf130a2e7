package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;
import android.content.Context;

import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

/**
 * Provides Factory methods of Operations
 */
public final class Operations {
    private Operations() {
        throw new AssertionError();
    }

    /**
     * Instantiates an {@link Operation} object used to notify the FIDO client about the result of a UAF operation.
     * `execute` returns true if the FIDO client activity has been started.
     *
     * @param activity Activity instance to launch activity(FIDO Operation).
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newNotifyUafResult(Activity activity, int responseCode, UafMessage message) {
        return new NotifyUafResult(activity, responseCode, message);
    }

    /**
     * Instantiates an {@link Operation} object used for obtaining the list of available Authenticators on this device.
     * The result is passed to {@link OperationCallback#onComplete(String)} on success,
     * otherwise {@link OperationCallback#onError(short, int)} is called.
     *
     * @param activity Activity used to launch activity
     * @param callback The callback that handles the result or the error for this operation
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newDiscover(Activity activity, OperationCallback callback) {
        return new Discover(activity, callback);
    }

    /**
     * @see #newDiscover(Activity, OperationCallback)
     */
    public static Operation newDiscover(Activity activity) {
        return new Discover(activity, null);
    }

    /**
     * Instantiates an {@link Operation} object used for obtaining the list of available Authenticators on this
     * device.
     *
     * @param context  Context used to launch activity
     * @param callback The callback that handles the result or the error for this operation
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newDiscover(Context context, OperationCallback callback) {
        return new Discover(context, callback);
    }

    /**
     * Instantiates an {@link Operation} object that processes the UAF request given by `message`.
     * The result is passed to {@link OperationCallback#onComplete(String)} on success,
     * otherwise {@link OperationCallback#onError(short, int)} is called.
     *
     * @param activity        Activity used to launch activity
     * @param message         UafMessage instance that consists original message(request)
     * @param channelBindings requested info about TLS channel.
     * @param callback        The callback that handles the result or the error for this operation
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newProcessUafOperation(Activity activity, UafMessage message, String channelBindings, OperationCallback callback) {
        return new ProcessUafOperation(activity, message, channelBindings, callback);
    }

    /**
     * @see #newProcessUafOperation(Activity, UafMessage, String, OperationCallback)
     */
    public static Operation newProcessUafOperation(Activity activity, UafMessage message, String channelBindings) {
        return new ProcessUafOperation(activity, message, channelBindings, null);
    }

    /**
     * Instantiates an {@link Operation} object that processes the UAF request given by `message`.
     * The result is passed to {@link OperationCallback#onComplete(String)} on success,
     * otherwise {@link OperationCallback#onError(short, int)} is called.
     *
     * @param context         {@link Context} passed to the FIDO client bridge
     * @param message         UafMessage instance that consists original message(request)
     * @param channelBindings requested info about TLS channel.
     * @param callback        The callback that handles the result or the error for this operation
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newProcessUafOperation(Context context, UafMessage message, String channelBindings, OperationCallback callback) {
        return new ProcessUafOperation(context, message, channelBindings, callback);
    }

    /**
     * Instantiates an {@link Operation} object that checks the given message against the policy.
     * The result is passed to {@link OperationCallback#onError(short, int)}
     * with 0 if the policy check has passed, otherwise with the error code returned by the client.
     *
     * @param message  UafMessage instance that consists original message(request)
     * @param callback The callback that handles the result or the error for this operation
     * @return {@link Operation} instance by which the execution occurs.
     */
    public static Operation newCheckPolicy(Activity activity, UafMessage message, OperationCallback callback) {
        return new CheckPolicy(activity, message, callback);
    }

    /**
     * @see #newCheckPolicy(Activity, UafMessage, OperationCallback)
     */
    public static Operation newCheckPolicy(Activity activity, UafMessage message) {
        return new CheckPolicy(activity, message, null);
    }
}
