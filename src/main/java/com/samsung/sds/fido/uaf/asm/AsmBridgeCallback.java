/*
 * Receives the response string that an AsmBridge operation produces when it completes.
 */
package com.samsung.sds.fido.uaf.asm;

public interface AsmBridgeCallback {
    void onAsmOperationCompleted(String response);
}
