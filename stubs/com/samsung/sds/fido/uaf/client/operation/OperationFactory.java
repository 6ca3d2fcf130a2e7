package com.samsung.sds.fido.uaf.client.operation;

import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.google.common.io.BaseEncoding;
import com.google.gson.JsonObject;
import com.samsung.sds.fido.uaf.asm.AsmLibActivity;
import com.samsung.sds.fido.uaf.client.common.message.Authenticator;
import com.samsung.sds.fido.uaf.client.common.message.DiscoveryData;
import com.samsung.sds.fido.uaf.client.common.message.ErrorCode;
import com.samsung.sds.fido.uaf.client.protocol.ProtocolCache;
import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.asm.AsmResponse;
import com.samsung.sds.fido.uaf.message.asm.AuthenticateIn;
import com.samsung.sds.fido.uaf.message.asm.AuthenticatorInfo;
import com.samsung.sds.fido.uaf.message.asm.DeregisterIn;
import com.samsung.sds.fido.uaf.message.asm.GetInfoOut;
import com.samsung.sds.fido.uaf.message.asm.RegisterIn;
import com.samsung.sds.fido.uaf.message.asm.RegisterOut;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationRequest;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationRequestList;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationResponse;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationResponseList;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticatorRegistrationAssertion;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticatorSignAssertion;
import com.samsung.sds.fido.uaf.message.protocol.ChannelBinding;
import com.samsung.sds.fido.uaf.message.protocol.DeregisterAuthenticator;
import com.samsung.sds.fido.uaf.message.protocol.DeregistrationRequest;
import com.samsung.sds.fido.uaf.message.protocol.DeregistrationRequestList;
import com.samsung.sds.fido.uaf.message.protocol.FinalChallengeParams;
import com.samsung.sds.fido.uaf.message.protocol.MatchCriteria;
import com.samsung.sds.fido.uaf.message.protocol.OperationHeader;
import com.samsung.sds.fido.uaf.message.protocol.Policy;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationRequest;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationRequestList;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationResponse;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationResponseList;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the Samsung FIDO client engine (OperationFactory and its operations are not in the first commit).
 * It does the UAF client's part of each FIDO intent with the first commit's message model: it reads and checks
 * the caller's UAF message, works out the caller's facet ID from its signing certificate, asks the ASM
 * (AsmLibActivity, through the component that runs it: OxygenActivity or the in-process OxygenBridge) which
 * authenticators there are, picks one that the request's policy accepts, sends it the ASM request and writes
 * the UAF response from the ASM's answer.
 */
public final class OperationFactory {

    private OperationFactory() {
    }

    public interface ClientOperation {
        void execute();
    }

    public static ClientOperation createDiscover(OperationArgs args) {
        return () -> getInfo(args, authenticators -> {
            List<Authenticator> available = new ArrayList<>();
            for (AuthenticatorInfo info : authenticators) {
                available.add(Authenticator.newBuilder(info.getTitle(), info.getAaid(), info.getDescription(),
                        Collections.singletonList(Version.UPV10), info.getAssertionScheme(),
                        info.getAuthenticationAlgorithm(), info.getAttestationTypeList(), info.getUserVerification(),
                        info.getKeyProtection(), info.getMatcherProtection(), info.getAttachmentHint(), false,
                        info.getTcDisplay(), info.getTcDisplayContentType(), null, null, info.getSupportedExtensionIdList()).build());
            }
            args.handler.sendProtocolResponse(new DiscoveryData(Collections.singletonList(Version.UPV10), "Samsung SDS",
                    Version.UPV10, available).toJson());
        });
    }

    public static ClientOperation createCheckPolicy(OperationArgs args) {
        return () -> {
            UafMessage message = readMessage(args);
            if (message == null) {
                return;
            }
            Policy policy = policyOf(args, message);
            if (policy != null) {
                getInfo(args, authenticators -> args.handler.sendErrorCode(
                        pick(policy, authenticators) != null ? ErrorCode.NO_ERROR : ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0));
            }
        };
    }

    public static ClientOperation createUafOperation(OperationArgs args) {
        return () -> {
            UafMessage message = readMessage(args);
            if (message == null) {
                return;
            }
            ProtocolCache.getInstance().put(args.message);
            try {
                switch (message.getOperationType()) {
                    case "Reg":
                        register(args, RegistrationRequestList.fromJson(message.getUafProtocolMessage())
                                .getRegistrationRequestList().get(0));
                        break;
                    case "Auth":
                        authenticate(args, AuthenticationRequestList.fromJson(message.getUafProtocolMessage())
                                .getAuthenticationRequestList().get(0));
                        break;
                    case "Dereg":
                        deregister(args, DeregistrationRequestList.fromJson(message.getUafProtocolMessage())
                                .getDeregistrationRequestList().get(0));
                        break;
                    default:
                        args.handler.sendErrorCode(ErrorCode.PROTOCOL_ERROR, 0);
                        break;
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                args.handler.sendErrorCode(ErrorCode.PROTOCOL_ERROR, 0);
            }
        };
    }

    public static ClientOperation createCompletionStatus(OperationArgs args) {
        return () -> {
            if (readMessage(args) != null) {
                args.handler.sendErrorCode(ErrorCode.NO_ERROR, 0);
            }
        };
    }

    private static void register(OperationArgs args, RegistrationRequest request) {
        String facetId = facetId(args);
        String appId = appId(args, request.getOperationHeader(), facetId);
        if (appId == null) {
            return;
        }
        String fcParams = fcParams(args, appId, request.getServerChallenge(), facetId);
        getInfo(args, authenticators -> {
            AuthenticatorInfo authenticator = pick(request.getPolicy(), authenticators);
            if (authenticator == null) {
                args.handler.sendErrorCode(ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0);
                return;
            }
            RegisterIn in = RegisterIn.newBuilder(appId, request.getUsername(), fcParams,
                    authenticator.getAttestationTypeList().get(0)).build();
            asm(args, "Register", authenticator, in, data -> {
                RegisterOut out = RegisterOut.fromJson(data.toString());
                RegistrationResponse response = RegistrationResponse.newBuilder(request.getOperationHeader(), fcParams,
                        Collections.singletonList(AuthenticatorRegistrationAssertion
                                .newBuilder(out.getAssertionScheme(), out.getAssertion()).build())).build();
                answer(args, RegistrationResponseList.newBuilder(Collections.singletonList(response)).build());
            });
        });
    }

    private static void authenticate(OperationArgs args, AuthenticationRequest request) {
        String facetId = facetId(args);
        String appId = appId(args, request.getOperationHeader(), facetId);
        if (appId == null) {
            return;
        }
        String fcParams = fcParams(args, appId, request.getServerChallenge(), facetId);
        getInfo(args, authenticators -> {
            AuthenticatorInfo authenticator = pick(request.getPolicy(), authenticators);
            if (authenticator == null) {
                args.handler.sendErrorCode(ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0);
                return;
            }
            List<String> keyIds = new ArrayList<>();
            for (List<MatchCriteria> group : request.getPolicy().getAcceptedGroups()) {
                if (group.get(0).getKeyIdList() != null) {
                    keyIds.addAll(group.get(0).getKeyIdList());
                }
            }
            AuthenticateIn in = AuthenticateIn.newBuilder(appId, fcParams).setKeyIdList(keyIds.isEmpty() ? null : keyIds).build();
            asm(args, "Authenticate", authenticator, in, data -> {
                RegisterOut out = RegisterOut.fromJson(data.toString());
                AuthenticationResponse response = AuthenticationResponse.newBuilder(request.getOperationHeader(), fcParams,
                        Collections.singletonList(AuthenticatorSignAssertion
                                .newBuilder(out.getAssertionScheme(), out.getAssertion()).build())).build();
                answer(args, AuthenticationResponseList.newBuilder(Collections.singletonList(response)).build());
            });
        });
    }

    private static void deregister(OperationArgs args, DeregistrationRequest request) {
        String appId = appId(args, request.getOperationHeader(), facetId(args));
        if (appId == null) {
            return;
        }
        getInfo(args, authenticators -> deregisterNext(args, appId, request.getDeregAuthenticatorList().iterator(), authenticators));
    }

    /** Deregisters the request's keys one after the other on the authenticators with their AAID. */
    private static void deregisterNext(OperationArgs args, String appId, Iterator<DeregisterAuthenticator> keys,
            List<AuthenticatorInfo> authenticators) {
        while (keys.hasNext()) {
            DeregisterAuthenticator key = keys.next();
            for (AuthenticatorInfo info : authenticators) {
                if (info.getAaid().equals(key.getAaid())) {
                    asm(args, "Deregister", info, DeregisterIn.newBuilder(appId, key.getKeyID()).build(),
                            data -> deregisterNext(args, appId, keys, authenticators));
                    return;
                }
            }
        }
        args.handler.sendErrorCode(ErrorCode.NO_ERROR, 0);
    }

    private static UafMessage readMessage(OperationArgs args) {
        try {
            UafMessage message = UafMessage.fromJson(args.message);
            message.getOperationType();
            return message;
        } catch (RuntimeException e) {
            args.handler.sendErrorCode(ErrorCode.PROTOCOL_ERROR, 0x30032);
            return null;
        }
    }

    private static Policy policyOf(OperationArgs args, UafMessage message) {
        try {
            if ("Reg".equals(message.getOperationType())) {
                return RegistrationRequestList.fromJson(message.getUafProtocolMessage()).getRegistrationRequestList().get(0).getPolicy();
            }
            return AuthenticationRequestList.fromJson(message.getUafProtocolMessage()).getAuthenticationRequestList().get(0).getPolicy();
        } catch (RuntimeException e) {
            args.handler.sendErrorCode(ErrorCode.PROTOCOL_ERROR, 0);
            return null;
        }
    }

    /** The first authenticator that an accepted criteria matches and no disallowed criteria matches. */
    private static AuthenticatorInfo pick(Policy policy, List<AuthenticatorInfo> authenticators) {
        for (AuthenticatorInfo info : authenticators) {
            boolean disallowed = false;
            if (policy.getDisallowedList() != null) {
                for (MatchCriteria criteria : policy.getDisallowedList()) {
                    disallowed |= criteria.getKeyIdList() == null && matches(criteria, info);
                }
            }
            for (List<MatchCriteria> group : policy.getAcceptedGroups()) {
                if (!disallowed && group.size() == 1 && matches(group.get(0), info)) {
                    return info;
                }
            }
        }
        return null;
    }

    private static boolean matches(MatchCriteria criteria, AuthenticatorInfo info) {
        return (criteria.getAaidList() == null || criteria.getAaidList().contains(info.getAaid()))
                && (criteria.getAssertionSchemeList() == null || criteria.getAssertionSchemeList().contains(info.getAssertionScheme()))
                && (criteria.getAuthenticationAlgorithmList() == null
                        || criteria.getAuthenticationAlgorithmList().contains(info.getAuthenticationAlgorithm()))
                && (criteria.getUserVerification() == null || (criteria.getUserVerification() & info.getUserVerification()) != 0);
    }

    /** ASM GetInfo; answers the authenticators it lists. */
    private static void getInfo(OperationArgs args, Consumer<List<AuthenticatorInfo>> next) {
        JsonObject request = new JsonObject();
        request.addProperty("requestType", "GetInfo");
        request.add("asmVersion", GsonHelper.getGson().toJsonTree(Version.UPV10));
        send(args, request, data -> next.accept(GetInfoOut.fromJson(data.toString()).getAuthenticatorList()));
    }

    private static void asm(OperationArgs args, String requestType, AuthenticatorInfo authenticator, Message in,
            Consumer<com.google.gson.JsonElement> next) {
        JsonObject request = new JsonObject();
        request.addProperty("requestType", requestType);
        request.add("asmVersion", GsonHelper.getGson().toJsonTree(Version.UPV10));
        request.addProperty("authenticatorIndex", authenticator.getAuthenticatorIndex());
        request.add("args", GsonHelper.getGson().toJsonTree(in));
        send(args, request, next);
    }

    private static void send(OperationArgs args, JsonObject request, Consumer<com.google.gson.JsonElement> next) {
        args.handler.sendAsmRequest(request.toString(), new ComponentName(args.context, AsmLibActivity.class), asmResponse -> {
            AsmResponse response;
            try {
                response = AsmResponse.fromJson(asmResponse);
            } catch (RuntimeException e) {
                args.handler.sendErrorCode(ErrorCode.NO_SUITABLE_AUTHENTICATOR, 0);
                return;
            }
            if (response.getStatusCode() != 0) {
                args.handler.sendErrorCode(response.getStatusCode() == 2 ? ErrorCode.NO_SUITABLE_AUTHENTICATOR : ErrorCode.UNKNOWN,
                        response.getNexsignStatusCode() == null ? 0 : response.getNexsignStatusCode());
                return;
            }
            try {
                next.accept(response.getResponseData());
            } catch (IllegalArgumentException | IllegalStateException e) {
                args.handler.sendErrorCode(ErrorCode.PROTOCOL_ERROR, 0);
            }
        });
    }

    private static void answer(OperationArgs args, Message protocolMessage) {
        args.handler.sendProtocolResponse(UafMessage.newBuilder(protocolMessage.toJson()).build().toJson());
    }

    /** UAF facet ID of an Android caller: android:apk-key-hash: and the base64 SHA-1 of its signing certificate. */
    private static String facetId(OperationArgs args) {
        try {
            PackageInfo info = args.context.getPackageManager().getPackageInfo(args.callerPackage, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            return "android:apk-key-hash:" + BaseEncoding.base64().omitPadding().encode(hash);
        } catch (Exception e) {
            return null;
        }
    }

    /** The request's AppID (the caller's own facet ID when empty); another AppID is refused as untrusted. */
    private static String appId(OperationArgs args, OperationHeader header, String facetId) {
        String appId = header.getAppId() == null || header.getAppId().isEmpty() ? facetId : header.getAppId();
        if (facetId == null || !facetId.equals(appId)) {
            args.handler.sendErrorCode(ErrorCode.UNTRUSTED_FACET_ID, 0);
            return null;
        }
        return appId;
    }

    private static String fcParams(OperationArgs args, String appId, String challenge, String facetId) {
        ChannelBinding channelBinding = args.channelBindings == null ? ChannelBinding.newBuilder().build()
                : ChannelBinding.fromJson(args.channelBindings);
        return BaseEncoding.base64Url().omitPadding().encode(GsonHelper.toJson(
                FinalChallengeParams.newBuilder(appId, challenge, facetId, channelBinding).build()).getBytes(
                java.nio.charset.StandardCharsets.UTF_8));
    }
}
