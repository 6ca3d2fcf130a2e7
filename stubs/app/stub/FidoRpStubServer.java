package app.stub;

import com.google.common.io.BaseEncoding;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationResponse;
import com.samsung.sds.fido.uaf.message.protocol.AuthenticationResponseList;
import com.samsung.sds.fido.uaf.message.protocol.FinalChallengeParams;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationResponse;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationResponseList;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.AuthAssertion;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Krd;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.RegAssertion;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.SignedData;
import com.samsung.sds.fido.uaf.message.transport.GetUafRequest;
import com.samsung.sds.fido.uaf.message.transport.ReturnUafRequest;
import com.samsung.sds.fido.uaf.message.transport.SendUafResponse;
import com.samsung.sds.fido.uaf.message.transport.ServerResponse;
import com.samsung.sds.fido.uaf.message.transport.UafStatusCode;
import com.samsung.sds.fido.uaf.message.transport.context.Context;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the FIDO UAF relying-party server (a sign-in service; no real one is reachable here). It serves
 * HTTPS on localhost (certificate for "localhost" in {@code stubs/app/stub/fido-rp-localhost.p12}, password
 * {@value #STORE_PASSWORD}, which the client must trust) on the port of the URI its caller uses, e.g. the
 * setting {@code samsung_fido_rp_url}. Every POST is either a GetUafRequest (answered with a ReturnUafRequest
 * holding a fresh challenge per request) or a SendUafResponse (answered with a ServerResponse whose statusCode
 * says whether the response answers a challenge it issued and still waits for, and whether its assertion checks).
 * Registration: the surrogate attestation signature over the KRD must verify with the key it registers.
 * Authentication: the signature over SignedData must verify with the key registered under its key ID, and the
 * sign counter must grow. Deregistration: the user's keys are listed to the client and forgotten.
 */
public final class FidoRpStubServer {

    public static final String KEY_STORE = "stubs/app/stub/fido-rp-localhost.p12";
    public static final String STORE_PASSWORD = "rpstub";
    /** The authenticator AAIDs the service accepts. */
    private static final String ACCEPTED_AAID = "7001#0041";

    private final HttpsServer server;
    private final SecureRandom random = new SecureRandom();
    /** challenge -> user name, for the challenges issued and not answered yet. */
    private final Map<String, String> pendingChallenges = new ConcurrentHashMap<>();
    /** key ID -> registration {userName, aaid, publicKey, signCounter}. */
    private final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();

    private FidoRpStubServer(int port) throws Exception {
        SSLContext tls;
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            tls = PaymentGatewayServer.serverTls(in, STORE_PASSWORD.toCharArray());
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
    }

    public static FidoRpStubServer start(int port) throws Exception {
        FidoRpStubServer stub = new FidoRpStubServer(port);
        stub.server.start();
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    /** The key IDs registered for a user. */
    public java.util.List<String> keyIds(String userName) {
        java.util.List<String> keyIds = new java.util.ArrayList<>();
        registrations.forEach((keyId, registration) -> {
            if (userName.equals(registration.get("userName").getAsString())) {
                keyIds.add(keyId);
            }
        });
        return keyIds;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonObject body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String path = exchange.getRequestURI().getPath();
            answer = path.contains("/uma/") ? uma(path, body)
                    : body.has("uafResponse") ? send(SendUafResponse.fromJson(body.toString()))
                    : get(GetUafRequest.fromJson(body.toString()));
        } catch (RuntimeException e) {
            answer = ServerResponse.newBuilder(UafStatusCode.BAD_REQUEST).setDescription(String.valueOf(e.getMessage())).build().toJson();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/fido+uaf; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String get(GetUafRequest request) {
        String userName = userName(request.getContext());
        String header = "{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"" + request.getOperation() + "\",\"appID\":\"\"}";
        String uafRequest;
        switch (request.getOperation()) {
            case "Reg":
                uafRequest = "[{\"header\":" + header + ",\"challenge\":\"" + challenge(userName) + "\",\"username\":\""
                        + userName + "\",\"policy\":{\"accepted\":[[{\"aaid\":[\"" + ACCEPTED_AAID + "\"]}]]}}]";
                break;
            case "Auth":
                StringBuilder accepted = new StringBuilder();
                for (String keyId : keyIds(userName)) {
                    accepted.append(accepted.length() == 0 ? "" : ",").append("[{\"aaid\":[\"")
                            .append(registrations.get(keyId).get("aaid").getAsString()).append("\"],\"keyIDs\":[\"")
                            .append(keyId).append("\"]}]");
                }
                if (accepted.length() == 0) {
                    return ReturnUafRequest.newBuilder(UafStatusCode.NOT_FOUND).build().toJson();
                }
                uafRequest = "[{\"header\":" + header + ",\"challenge\":\"" + challenge(userName) + "\",\"policy\":{\"accepted\":["
                        + accepted + "]}}]";
                break;
            case "Dereg":
                StringBuilder authenticators = new StringBuilder();
                for (String keyId : keyIds(userName)) {
                    authenticators.append(authenticators.length() == 0 ? "" : ",").append("{\"aaid\":\"")
                            .append(registrations.remove(keyId).get("aaid").getAsString()).append("\",\"keyID\":\"")
                            .append(keyId).append("\"}");
                }
                if (authenticators.length() == 0) {
                    return ReturnUafRequest.newBuilder(UafStatusCode.NOT_FOUND).build().toJson();
                }
                uafRequest = "[{\"header\":" + header + ",\"authenticators\":[" + authenticators + "]}]";
                break;
            default:
                return ReturnUafRequest.newBuilder(UafStatusCode.BAD_REQUEST).build().toJson();
        }
        return ReturnUafRequest.newBuilder(UafStatusCode.OK).setOperation(request.getOperation()).setUafRequest(uafRequest)
                .setLifetimeMillis(60000L).build().toJson();
    }

    private String send(SendUafResponse response) throws IllegalStateException {
        String uafResponse = response.getUafResponse();
        String op = JsonParser.parseString(uafResponse).getAsJsonArray().get(0).getAsJsonObject()
                .getAsJsonObject("header").get("op").getAsString();
        int status;
        String userName;
        try {
            if ("Reg".equals(op)) {
                RegistrationResponse registration = RegistrationResponseList.fromJson(uafResponse).getRegistrationResponseList().get(0);
                userName = pendingChallenges.remove(challengeOf(registration.getDecodedFcParams()));
                status = userName == null ? UafStatusCode.REQUEST_INVALID
                        : register(userName, registration.getFcParams(), registration.getAuthRegAssertionList().get(0).getAssertion());
            } else if ("Auth".equals(op)) {
                AuthenticationResponse authentication = AuthenticationResponseList.fromJson(uafResponse)
                        .getAuthenticationResponseList().get(0);
                userName = pendingChallenges.remove(challengeOf(authentication.getDecodedFcParams()));
                status = userName == null ? UafStatusCode.REQUEST_INVALID
                        : authenticate(userName, authentication.getFcParams(), authentication.getAuthSignAssertionList().get(0).getAssertion());
            } else {
                return ServerResponse.newBuilder(UafStatusCode.REQUEST_INVALID).build().toJson();
            }
        } catch (java.security.GeneralSecurityException e) {
            status = UafStatusCode.UNACCEPTABLE_KEY;
            userName = null;
        }
        return ServerResponse.newBuilder(status).setDescription(status == UafStatusCode.OK ? userName : null).build().toJson();
    }

    private int register(String userName, String fcParams, String assertion) throws java.security.GeneralSecurityException {
        byte[] encoded = BaseEncoding.base64Url().decode(assertion);
        RegAssertion reg = new RegAssertion(Arrays.copyOfRange(encoded, 4, encoded.length));
        Krd krd = reg.getKrd();
        if (!Arrays.equals(krd.getFinalChallenge().getValue(), sha256(fcParams))) {
            return UafStatusCode.REQUEST_INVALID;
        }
        String aaid = new String(krd.getAaid().getValue(), StandardCharsets.US_ASCII);
        if (!ACCEPTED_AAID.equals(aaid)) {
            return UafStatusCode.UNACCEPTABLE_AUTHENTICATOR;
        }
        if (reg.getAttestationBasicSurrogate() == null
                || !verify(krd.getPubKey(), krd.encode(), reg.getAttestationBasicSurrogate().getSignature())) {
            return UafStatusCode.UNACCEPTABLE_ATTESTATION;
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("userName", userName);
        registration.addProperty("aaid", aaid);
        registration.addProperty("publicKey", BaseEncoding.base64Url().encode(krd.getPubKey()));
        registration.addProperty("signCounter", krd.getCounters().getSignCounter());
        registrations.put(BaseEncoding.base64Url().omitPadding().encode(krd.getKeyId().getValue()), registration);
        return UafStatusCode.OK;
    }

    private int authenticate(String userName, String fcParams, String assertion) throws java.security.GeneralSecurityException {
        byte[] encoded = BaseEncoding.base64Url().decode(assertion);
        AuthAssertion auth = new AuthAssertion(Arrays.copyOfRange(encoded, 4, encoded.length));
        SignedData signed = auth.getSignedData();
        JsonObject registration = registrations.get(BaseEncoding.base64Url().omitPadding().encode(signed.getKeyId()));
        if (registration == null || !userName.equals(registration.get("userName").getAsString())) {
            return UafStatusCode.UNKNOWN_KEYID;
        }
        if (!Arrays.equals(signed.getFinalChallenge(), sha256(fcParams))) {
            return UafStatusCode.REQUEST_INVALID;
        }
        if (!verify(BaseEncoding.base64Url().decode(registration.get("publicKey").getAsString()), signed.encode(), auth.getSignature())) {
            return UafStatusCode.UNAUTHORIZED;
        }
        if (signed.getSignCounter() <= registration.get("signCounter").getAsInt()) {
            return UafStatusCode.UNACCEPTABLE_AUTHENTICATOR;
        }
        registration.addProperty("signCounter", signed.getSignCounter());
        return UafStatusCode.OK;
    }

    // ---- UMA devkit routes (base URL .../uma/): the same sign-in service behind the UMA messages ----

    private static final int UMA_SUCCESS = com.samsung.sds.uma.client.sdk.common.UmaStatusCode.SUCCESS.getCode();
    private static final int UMA_UNAUTHORIZED = com.samsung.sds.uma.client.sdk.common.UmaStatusCode.UMA_UNAUTHORIZED.getCode();
    private static final int UMA_NOT_REGISTERED =
            com.samsung.sds.uma.client.sdk.common.UmaStatusCode.UMA_NOT_FOUND_REGISTERED_AUTHENTICATOR.getCode();

    /**
     * reg/req, auth/req, dereg/req: an UMA request holding the UAF request (as a UAF message) for the user (an
     * authentication for dereg); reg/res, auth/res, dereg/res: the UAF responses in the assertions are checked as a
     * SendUafResponse is, and dereg/res then hands the UAF deregistration request on; account/{user}/authenticators:
     * the authenticators the client discovered, each marked registered when the user has a key of its AAID.
     */
    private String uma(String path, JsonObject body) {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        String contextId = body.has("contextId") ? body.get("contextId").getAsString() : Long.toHexString(random.nextLong());
        if (path.contains("/account/")) {
            String userName = path.replaceAll(".*/account/([^/]+)/.*", "$1");
            java.util.List<com.samsung.sds.uma.common.message.component.UmaAuthenticatorData> authenticators = new java.util.ArrayList<>();
            for (com.google.gson.JsonElement discovered : body.getAsJsonArray("umaAuthenticatorDatas")) {
                JsonObject data = discovered.getAsJsonObject();
                data.addProperty("registered", keyIds(userName).stream()
                        .anyMatch(keyId -> registrations.get(keyId).get("aaid").getAsString().equals(data.get("aaid").getAsString())));
                authenticators.add(gson.fromJson(data, com.samsung.sds.uma.common.message.component.UmaAuthenticatorData.class));
            }
            return gson.toJson(new com.samsung.sds.uma.common.message.UmaAuthenticatorsRequestReturn(contextId, UMA_SUCCESS, authenticators));
        }
        String userName = body.get("username").getAsString();
        boolean dereg = path.contains("/dereg/");
        boolean reg = !dereg && path.contains("/reg/");
        if (path.endsWith("/req")) {
            java.util.List<com.samsung.sds.uma.common.message.component.Request> requests = umaRequests(reg ? "Reg" : "Auth", userName);
            int status = requests.isEmpty() ? UMA_NOT_REGISTERED : UMA_SUCCESS;
            if (reg) {
                com.samsung.sds.uma.common.message.UmaRegistrationRequestReturn answer =
                        new com.samsung.sds.uma.common.message.UmaRegistrationRequestReturn(contextId, status, new String[0][], "stub");
                answer.setRequests(requests);
                return gson.toJson(answer);
            }
            if (dereg) {
                com.samsung.sds.uma.common.message.UmaDeregistrationRequestReturn answer =
                        new com.samsung.sds.uma.common.message.UmaDeregistrationRequestReturn(contextId, status, "stub");
                answer.setNestedRequests(requests);
                return gson.toJson(answer);
            }
            com.samsung.sds.uma.common.message.UmaAuthenticationRequestReturn answer = new com.samsung.sds.uma.common.message
                    .UmaAuthenticationRequestReturn(com.samsung.sds.uma.common.registry.Actions.AUTHENTICATION, contextId, status, new String[0][], "stub");
            answer.setRequests(requests);
            return gson.toJson(answer);
        }
        com.google.gson.JsonArray assertions = body.has("assertions") ? body.getAsJsonArray("assertions") : new com.google.gson.JsonArray();
        if (body.has("assertion")) {
            assertions.add(body.get("assertion"));
        }
        int status = assertions.size() == 0 ? UMA_UNAUTHORIZED : UMA_SUCCESS;
        for (com.google.gson.JsonElement assertion : assertions) {
            String uafMessage = assertion.getAsJsonObject().get("value").getAsString();
            String uafResponse = com.samsung.sds.fido.uaf.message.protocol.UafMessage.fromJson(uafMessage).getUafProtocolMessage();
            if (ServerResponse.fromJson(send(SendUafResponse.newBuilder(uafResponse).build())).getStatusCode() != UafStatusCode.OK) {
                status = UMA_UNAUTHORIZED;
            }
        }
        if (reg) {
            return gson.toJson(new com.samsung.sds.uma.common.message.UmaRegistrationResponseResult(contextId, status));
        }
        if (dereg) {
            com.samsung.sds.uma.common.message.UmaDeregistrationResponseResult result =
                    new com.samsung.sds.uma.common.message.UmaDeregistrationResponseResult(contextId, status);
            if (status == UMA_SUCCESS) {
                result.setNestedRequests(umaRequests("Dereg", userName));
            }
            return gson.toJson(result);
        }
        return gson.toJson(new com.samsung.sds.uma.common.message.UmaAuthenticationResponseResult(
                com.samsung.sds.uma.common.registry.Actions.AUTHENTICATION, contextId, status, null));
    }

    /** The UAF request of an operation for the user, as the UMA devkit carries it (a UAF message); none if refused. */
    private java.util.List<com.samsung.sds.uma.common.message.component.Request> umaRequests(String op, String userName) {
        ReturnUafRequest uaf = ReturnUafRequest.fromJson(get(GetUafRequest.newBuilder().setOperation(op)
                .setContext(Context.newBuilder(null, "{\"userName\":\"" + userName + "\"}").build().toJson()).build()));
        java.util.List<com.samsung.sds.uma.common.message.component.Request> requests = new java.util.ArrayList<>();
        if (uaf.getStatusCode() == UafStatusCode.OK) {
            requests.add(new com.samsung.sds.uma.common.message.component.Request("UAF",
                    com.samsung.sds.fido.uaf.message.protocol.UafMessage.newBuilder(uaf.getUafRequest()).build().toJson()));
        }
        return requests;
    }

    private String challenge(String userName) {
        byte[] raw = new byte[32];
        random.nextBytes(raw);
        String challenge = BaseEncoding.base64Url().omitPadding().encode(raw);
        pendingChallenges.put(challenge, userName);
        return challenge;
    }

    private static String challengeOf(FinalChallengeParams fcParams) {
        return fcParams.getServerChallenge();
    }

    /** The user name the caller puts in its RP context: {"userName": ...}. */
    private static String userName(String context) {
        if (context == null) {
            throw new IllegalArgumentException("context with the user name is missing");
        }
        return JsonParser.parseString(Context.fromJson(context).getRpContext()).getAsJsonObject().get("userName").getAsString();
    }

    private static boolean verify(byte[] rawPublicKey, byte[] data, byte[] signature) throws java.security.GeneralSecurityException {
        AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
        parameters.init(new ECGenParameterSpec("secp256r1"));
        ECPoint point = new ECPoint(new BigInteger(1, Arrays.copyOfRange(rawPublicKey, 1, 33)),
                new BigInteger(1, Arrays.copyOfRange(rawPublicKey, 33, 65)));
        PublicKey key = KeyFactory.getInstance("EC").generatePublic(
                new ECPublicKeySpec(point, parameters.getParameterSpec(ECParameterSpec.class)));
        java.security.Signature verifier = java.security.Signature.getInstance("SHA256withECDSAinP1363Format");
        verifier.initVerify(key);
        verifier.update(data);
        return verifier.verify(signature);
    }

    private static byte[] sha256(String value) throws java.security.GeneralSecurityException {
        return MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
    }
}
