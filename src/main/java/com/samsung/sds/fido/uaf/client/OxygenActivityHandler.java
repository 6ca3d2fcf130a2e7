package com.samsung.sds.fido.uaf.client;

import android.content.ComponentName;

import com.samsung.sds.fido.uaf.client.operation.ClientOperationCallback;
import com.samsung.sds.fido.uaf.client.protocol.asm.AsmOperationCallback;
import com.samsung.sds.fido.uaf.client.ui.AuthenticatorInfoMessage;

import java.util.List;

/**
 * What a client operation may ask of the component that runs it ({@link OxygenActivity} or, in process,
 * {@link OxygenBridge}): send a request to an ASM, let the user pick an authenticator, answer the caller.
 */
public interface OxygenActivityHandler {

    void sendAsmRequest(String asmRequest, ComponentName componentName, AsmOperationCallback callback);

    void showAuthenticatorSelector(List<AuthenticatorInfoMessage> authenticators, ClientOperationCallback callback);

    void finishAsmActivity();

    void sendErrorCode(short errorCode, Integer internalErrorCode);

    void sendProtocolResponse(String uafResponse);
}
