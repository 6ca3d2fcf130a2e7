package com.samsung.sds.fido.uaf.client.protocol.asm;

/**
 * Stand-in for the Samsung FIDO client engine (not in the first commit): where the ASM's answer to a client
 * request goes. OxygenBridge hands it on as onResponse, OxygenActivity as onAsmResponse; both mean the same.
 */
public interface AsmOperationCallback {

    void onResponse(String asmResponse);

    default void onAsmResponse(String asmResponse) {
        onResponse(asmResponse);
    }
}
