/*
 * Receives a bridge run's outcome: a UAF response, or failure codes.
 */
package com.samsung.sds.fido.uaf.client;

public interface OxygenBridgeCallback {
    public void onClientOperationCompleted(String pResponse); 
    public void onClientOperationFailed(short uafResponseCode, int internalErrorCode);
}
