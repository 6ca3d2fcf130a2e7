package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.content.Intent;

/**
 * `Operation` is an interface for requests that are handled by the external FIDO UAF client.
 *
 * @see Operations
 */
public interface Operation {
    /**
     * Runs the operation by starting the FIDO client activity. The opening Activity should pass the result
     * received in its onActivityResult method to {@link #setResult(int, int, android.content.Intent)}, or to
     * {@link com.samsung.sds.fido.uaf.client.sdk.UafWebViewClient#setResult(int, int, android.content.Intent)}
     * when invoking from a WebView.
     *
     * @return By `true`, if the activity is started successfully, otherwise `false`. The response received can be obtained through the configured {@link OperationCallback} instance.
     */
    boolean execute();

    /**
     * Runs the operation without opening an Activity.
     * The response received can be obtained through the configured {@link OperationCallback} instance.
     *
     * @return By `true`, if the operation is started.
     */
    boolean executeForCallback();

    /**
     * Sets the origin that is passed to the FIDO client.
     *
     * @param origin server's origin
     * @return this instance to chain multiple setter methods.
     */
    Operation setOrigin(String origin);

    /**
     * Sets request code. Default request code is zero.
     *
     * @param requestCode specify any value.
     * @return this instance to chain multiple setter methods.
     */
    Operation setRequestCode(int requestCode);

    /**
     * This is the method that receives the result of the operation.
     * The `Operation` extracts and parses it from the response received and passes the result to the
     * configured {@link OperationCallback} instance.
     * If you are invoking from a WebView, there is a `UafWebViewClient` class instance method with the same name.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        Intent data
     * @see Operations
     * @see OperationCallback
     */
    void setResult(int requestCode, int resultCode, Intent data);
}
