package com.samsung.sds.fido.uaf.client.sdk.operation;

/**
 * `OperationCallback` receives the result of an operation: the response message upon successful completion,
 * or the error code otherwise.
 *
 * @see Operation
 */
public interface OperationCallback {
    /**
     * This is the callback method that is invoked after the operation is completed successfully.
     * The result information is passed as the `uafResponse` parameter.
     * In the `Discover` operation, the result message contains the discovery data.
     *
     * @param uafResponse UAF Response Message
     */
    void onComplete(String uafResponse);

    /**
     *  This is the callback method that is invoked when an operation is unsuccessful.
     *
     * @param errorCode       an error code
     * @param nexsignErrorCode an error code of native client
     */
    void onError(short errorCode, int nexsignErrorCode);
}
