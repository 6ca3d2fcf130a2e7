package com.samsung.sds.fido.uaf.client.operation;

import android.content.ComponentName;

import com.samsung.sds.fido.uaf.asm.AsmLibActivity;
import com.samsung.sds.fido.uaf.client.protocol.ProtocolCache;
import com.samsung.sds.fido.uaf.message.asm.AsmResponse;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;

/**
 * Stand-in for the Samsung FIDO client engine (OperationFactory and its operations are not in the first commit).
 * Each operation checks the caller's message with the message model, hands the request on to the ASM through
 * the component that runs it (OxygenActivity or OxygenBridge), and answers the caller from the ASM's answer.
 */
public final class OperationFactory {

    /** UAF client error codes (UAF Application API, ErrorCode). */
    static final short NO_ERROR = 0;
    static final short PROTOCOL_ERROR = 6;
    static final short NO_SUITABLE_AUTHENTICATOR = 5;

    private OperationFactory() {
    }

    public interface ClientOperation {
        void execute();
    }

    public static ClientOperation createDiscover(OperationArgs args) {
        return () -> toAsm(args, "{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":0}}", false);
    }

    public static ClientOperation createCheckPolicy(OperationArgs args) {
        return () -> {
            if (readMessage(args) != null) {
                toAsm(args, "{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":0}}", true);
            }
        };
    }

    public static ClientOperation createUafOperation(OperationArgs args) {
        return () -> {
            UafMessage message = readMessage(args);
            if (message != null) {
                ProtocolCache.getInstance().put(args.message);
                toAsm(args, "{\"requestType\":\"GetInfo\",\"asmVersion\":{\"major\":1,\"minor\":0}}", true);
            }
        };
    }

    public static ClientOperation createCompletionStatus(OperationArgs args) {
        return () -> {
            if (readMessage(args) != null) {
                args.handler.sendErrorCode(NO_ERROR, null);
            }
        };
    }

    private static UafMessage readMessage(OperationArgs args) {
        try {
            return UafMessage.fromJson(args.message);
        } catch (RuntimeException e) {
            args.handler.sendErrorCode(PROTOCOL_ERROR, 0x30032);
            return null;
        }
    }

    /** Sends the ASM request; an ASM answer without a usable authenticator ends the operation with its error. */
    private static void toAsm(OperationArgs args, String asmRequest, boolean needsAuthenticator) {
        args.handler.sendAsmRequest(asmRequest, new ComponentName(args.context, AsmLibActivity.class), asmResponse -> {
            if (asmResponse == null) {
                args.handler.sendErrorCode(NO_SUITABLE_AUTHENTICATOR, null);
                return;
            }
            AsmResponse response;
            try {
                response = AsmResponse.fromJson(asmResponse);
            } catch (RuntimeException e) {
                args.handler.sendErrorCode(PROTOCOL_ERROR, null);
                return;
            }
            if (response.getStatusCode() != 0 || (needsAuthenticator && response.getResponseData() == null)) {
                args.handler.sendErrorCode(NO_SUITABLE_AUTHENTICATOR, response.getNexsignStatusCode());
            } else {
                args.handler.sendProtocolResponse(asmResponse);
            }
        });
    }
}
