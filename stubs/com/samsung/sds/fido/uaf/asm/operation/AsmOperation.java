package com.samsung.sds.fido.uaf.asm.operation;

import android.content.Context;
import android.content.Intent;

import com.google.common.io.BaseEncoding;
import com.google.gson.JsonObject;
import com.samsung.sds.fido.uaf.asm.AsmResponseListener;
import com.samsung.sds.fido.uaf.authenticator.AuthenticatorBridge;
import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAppId;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAttestationType;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagFinalChallenge;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandle;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandleAccessToken;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserName;
import com.samsung.sds.fido.uaf.authenticator.tag.command.GetInfoCommand;
import com.samsung.sds.fido.uaf.authenticator.tag.command.RegisterCommand;
import com.samsung.sds.fido.uaf.authenticator.tag.command.SignCommand;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.asm.AsmResponse;
import com.samsung.sds.fido.uaf.message.asm.AuthenticateIn;
import com.samsung.sds.fido.uaf.message.asm.AuthenticatorInfo;
import com.samsung.sds.fido.uaf.message.asm.DeregisterIn;
import com.samsung.sds.fido.uaf.message.asm.GetInfoOut;
import com.samsung.sds.fido.uaf.message.asm.RegisterIn;
import com.samsung.sds.fido.uaf.message.asm.RegisterOut;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.util.Tlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Samsung ASM engine (not in the first commit): one ASM request (ASM API: GetInfo, Register,
 * Authenticate, Deregister). It reads the request's args with the message model, writes the authenticator
 * command with the first commit's TLV command classes, hands it to the authenticator through
 * {@link AuthenticatorBridge}, reads the authenticator's answer and answers an ASMResponse (0 OK, 1 ERROR,
 * 2 ACCESS_DENIED). The KHAccessToken binds the keys to the AppID and the calling app.
 */
public class AsmOperation {

    private static final short OK = 0;
    private static final short ERROR = 1;
    private static final short ACCESS_DENIED = 2;

    private final Context context;
    private final String requestType;
    private final JsonObject args;
    private final AsmResponseListener listener;

    AsmOperation(Context context, String requestType, JsonObject args, AsmResponseListener listener) {
        this.context = context;
        this.requestType = requestType;
        this.args = args;
        this.listener = listener;
    }

    public void execute() {
        switch (requestType) {
            case "GetInfo":
                run(GetInfoCommand.newBuilder().encode(), AuthenticatorTagType.TAG_AUTHENTICATOR_INFO, this::getInfoOut);
                break;
            case "Register":
                RegisterIn register = RegisterIn.fromJson(args.toString());
                run(RegisterCommand.newBuilder(new TagAuthenticatorIndex((byte) 0), appId(register.getAppId()),
                        new TagFinalChallenge(sha256(register.getFinalChallenge())),
                        new TagUserName(register.getUserName().getBytes(StandardCharsets.UTF_8)),
                        new TagAttestationType(register.getAttestationType()),
                        new TagKeyHandleAccessToken(khAccessToken(register.getAppId())), null, null).encode(),
                        AuthenticatorTagType.TAG_AUTHENTICATOR_ASSERTION,
                        tlv -> RegisterOut.newBuilder(assertion(tlv), "UAFV1TLV").build());
                break;
            case "Authenticate":
                AuthenticateIn authenticate = AuthenticateIn.fromJson(args.toString());
                List<TagKeyHandle> handles = new ArrayList<>();
                if (authenticate.getKeyIdList() != null) {
                    for (String keyId : authenticate.getKeyIdList()) {
                        handles.add(new TagKeyHandle(BaseEncoding.base64Url().decode(keyId)));
                    }
                }
                run(SignCommand.newBuilder(appId(authenticate.getAppId()), new TagAuthenticatorIndex((byte) 0),
                        new TagFinalChallenge(sha256(authenticate.getFinalChallenge())),
                        new TagKeyHandleAccessToken(khAccessToken(authenticate.getAppId())), handles, null, null, null)
                        .encode(), AuthenticatorTagType.TAG_AUTHENTICATOR_ASSERTION,
                        tlv -> RegisterOut.newBuilder(assertion(tlv), "UAFV1TLV").build());
                break;
            case "Deregister":
                DeregisterIn deregister = DeregisterIn.fromJson(args.toString());
                run(TlvEncoder.newEncoder(AuthenticatorTagType.TAG_UAFV1_DEREGISTER_CMD)
                        .putValue(new TagAuthenticatorIndex((byte) 0).encode())
                        .putValue(appId(deregister.getAppId()).encode())
                        .putValue(TlvEncoder.newEncoder(AuthenticatorTagType.TAG_KEYID)
                                .putValue(BaseEncoding.base64Url().decode(deregister.getKeyId())).encode())
                        .putValue(new TagKeyHandleAccessToken(khAccessToken(deregister.getAppId())).encode())
                        .encode(), (short) 0, null);
                break;
            default:
                answer(AsmResponse.newBuilder(ERROR).build());
                break;
        }
    }

    /** The user picked one of several users: the request goes on. */
    public void onUserSelected(Integer index, String userName) {
        execute();
    }

    /** The transaction confirmation screen answered OK; the caller runs the operation on. */
    public void handleResult(Intent data) {
    }

    private interface Output {
        Message read(Tlv response);
    }

    private void run(byte[] command, short payloadTag, Output output) {
        new AuthenticatorBridge(context, requestType, command, (status, data) -> {
            if (status != 0 || data == null) {
                answer(AsmResponse.newBuilder(ERROR).build());
                return;
            }
            try {
                short tag = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).getShort();
                Tlv response = Tlv.newTlv(tag, Arrays.copyOfRange(data, 4, data.length));
                short statusCode = response.getChildTlv(AuthenticatorTagType.TAG_STATUS_CODE).getValueBuffer().getShort();
                if (statusCode != 0) {
                    answer(AsmResponse.newBuilder(statusCode == 2 ? ACCESS_DENIED : ERROR).build());
                } else {
                    answer(AsmResponse.newBuilder(OK).setResponseData(output == null ? null : output.read(response)).build());
                }
            } catch (RuntimeException e) {
                answer(AsmResponse.newBuilder(ERROR).build());
            }
        }).execute();
    }

    private void answer(AsmResponse response) {
        listener.sendAsmResponse(response.toJson());
    }

    private GetInfoOut getInfoOut(Tlv response) {
        List<AuthenticatorInfo> infos = new ArrayList<>();
        for (Tlv info : response.getChildTlvList(AuthenticatorTagType.TAG_AUTHENTICATOR_INFO)) {
            ByteBuffer metadata = info.getChildTlv(AuthenticatorTagType.TAG_AUTHENTICATOR_METADATA).getValueBuffer();
            metadata.getShort();
            metadata.get();
            int userVerification = metadata.getInt();
            short keyProtection = metadata.getShort();
            short matcherProtection = metadata.getShort();
            short tcDisplay = metadata.getShort();
            short algorithm = metadata.getShort();
            List<Short> attestationTypes = new ArrayList<>();
            for (Tlv type : info.getChildTlvList(AuthenticatorTagType.TAG_ATTESTATION_TYPE)) {
                attestationTypes.add(type.getValueBuffer().getShort());
            }
            infos.add(AuthenticatorInfo.newBuilder(info.getChildTlv(AuthenticatorTagType.TAG_AUTHENTICATOR_INDEX).getValue()[0],
                    Collections.singletonList(Version.UPV10), true, false,
                    new String(info.getChildTlv(AuthenticatorTagType.TAG_AAID).getValue(), StandardCharsets.US_ASCII),
                    new String(info.getChildTlv(AuthenticatorTagType.TAG_ASSERTION_SCHEME).getValue(), StandardCharsets.US_ASCII),
                    algorithm, attestationTypes, userVerification, keyProtection, matcherProtection, 1, false, false,
                    Collections.<String>emptyList(), tcDisplay).setTitle("Samsung FIDO")
                    .setDescription("Samsung FIDO software authenticator")
                    .setTcDisplayContentType(info.hasChildTlv(AuthenticatorTagType.TAG_TC_DISPLAY_CONTENT_TYPE) ? new String(
                            info.getChildTlv(AuthenticatorTagType.TAG_TC_DISPLAY_CONTENT_TYPE).getValue(), StandardCharsets.US_ASCII) : null)
                    .build());
        }
        return GetInfoOut.newBuilder(infos).build();
    }

    private static String assertion(Tlv response) {
        return BaseEncoding.base64Url().omitPadding()
                .encode(response.getChildTlv(AuthenticatorTagType.TAG_AUTHENTICATOR_ASSERTION).getValue());
    }

    private static TagAppId appId(String appId) {
        return new TagAppId(appId.getBytes(StandardCharsets.UTF_8));
    }

    private byte[] khAccessToken(String appId) {
        String caller = context == null ? "" : context.getPackageName();
        return sha256(appId + caller);
    }

    private static byte[] sha256(String value) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
