package unnamed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.samsung.sds.fido.uaf.authenticator.tag.AuthenticatorTagType;
import com.samsung.sds.fido.uaf.authenticator.tag.TlvEncoder;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAaid;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagApiVersion;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAssertionScheme;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAttestationType;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorAssertion;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorInfo;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorMetadata;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandle;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagStatusCode;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagTcDisplayContentType;
import com.samsung.sds.fido.uaf.authenticator.tag.command.DeregisterCommandResponse;
import com.samsung.sds.fido.uaf.authenticator.tag.command.GetInfoCommandResponse;
import com.samsung.sds.fido.uaf.authenticator.tag.command.SignCommandResponse;
import com.samsung.sds.fido.uaf.common_secure_lib.SecureStorageManager;
import com.samsung.sds.fido.uaf.common_secure_lib.storage.SecureStorage;
import com.samsung.sds.fido.uaf.message.tag.Aaid;
import com.samsung.sds.fido.uaf.message.tag.AssertionInfo;
import com.samsung.sds.fido.uaf.message.tag.AttestationBasicSurrogate;
import com.samsung.sds.fido.uaf.message.tag.AuthenticatorNonce;
import com.samsung.sds.fido.uaf.message.tag.Counters;
import com.samsung.sds.fido.uaf.message.tag.FinalChallenge;
import com.samsung.sds.fido.uaf.message.tag.KeyId;
import com.samsung.sds.fido.uaf.message.tag.Signature;
import com.samsung.sds.fido.uaf.message.tag.TransactionContentHash;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.AuthAssertion;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.Krd;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.RegAssertion;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.SignedData;
import com.samsung.sds.fido.uaf.message.util.Tlv;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Samsung authenticator engine (not in the first commit): one software authenticator
 * (AAID 7001#0041, ECDSA P-256 raw signatures, surrogate attestation) that reads the authenticator command TLV
 * it is given and answers GetInfo, Register, Sign and Deregister. Its keys are kept in the secure storage
 * stand-in under their key handle (here the key ID), with an index of the key handles of each AppID.
 */
public class StepOperation extends Operation {

    public static final String AAID = "7001#0041";
    private static final short STATUS_OK = 0;
    private static final short STATUS_ERR_UNKNOWN = 1;
    private static final short STATUS_ACCESS_DENIED = 2;

    public List<String> results;
    private final Context context;
    private final byte[] command;
    private final OperationFactory.OperationCallback callback;

    StepOperation(Context context, byte[] command, OperationFactory.OperationCallback callback) {
        this.context = context;
        this.command = command;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            short tag = ByteBuffer.wrap(command).order(ByteOrder.LITTLE_ENDIAN).getShort();
            Tlv cmd = Tlv.newTlv(tag, Arrays.copyOfRange(command, 4, command.length));
            switch (tag) {
                case AuthenticatorTagType.TAG_UAFV1_GETINFO_CMD:
                    callback.onOperationFinished(STATUS_OK, getInfo());
                    break;
                case AuthenticatorTagType.TAG_UAFV1_REGISTER_CMD:
                    callback.onOperationFinished(STATUS_OK, register(cmd));
                    break;
                case AuthenticatorTagType.TAG_UAFV1_SIGN_CMD:
                    callback.onOperationFinished(STATUS_OK, sign(cmd));
                    break;
                case AuthenticatorTagType.TAG_UAFV1_DEREGISTER_CMD:
                    callback.onOperationFinished(STATUS_OK, deregister(cmd));
                    break;
                default:
                    callback.onOperationFinished(STATUS_ERR_UNKNOWN, statusOnly((short) (tag + 0x200), STATUS_ERR_UNKNOWN));
                    break;
            }
        } catch (RuntimeException | java.security.GeneralSecurityException e) {
            callback.onOperationFinished(STATUS_ERR_UNKNOWN, null);
        }
    }

    private byte[] getInfo() {
        TagAuthenticatorInfo info = new TagAuthenticatorInfo(new TagAaid(AAID.getBytes(StandardCharsets.US_ASCII)),
                Collections.singletonList(new TagAttestationType((short) 0x3E08)), new TagAuthenticatorIndex((byte) 0),
                new TagAuthenticatorMetadata((short) 1, (short) 1, (short) 1, (short) 1, (byte) 1, (short) 1, 4),
                new TagAssertionScheme("UAFV1TLV".getBytes(StandardCharsets.US_ASCII)),
                new TagTcDisplayContentType("text/plain".getBytes(StandardCharsets.US_ASCII)), null, null);
        return GetInfoCommandResponse.newBuilder(new TagStatusCode(STATUS_OK), new TagApiVersion((byte) 1),
                Collections.singletonList(info), null).encode();
    }

    private byte[] register(Tlv cmd) throws java.security.GeneralSecurityException {
        String appId = text(cmd, AuthenticatorTagType.TAG_APPID);
        byte[] finalChallenge = cmd.getChildTlv(AuthenticatorTagType.TAG_FINAL_CHALLENGE).getValue();
        String userName = text(cmd, AuthenticatorTagType.TAG_USERNAME);
        byte[] khAccessToken = cmd.getChildTlv(AuthenticatorTagType.TAG_KEYHANDLE_ACCESS_TOKEN).getValue();

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keyPair = generator.generateKeyPair();
        byte[] keyId = new byte[32];
        new SecureRandom().nextBytes(keyId);

        Krd krd = new Krd().setValue(new Aaid(AAID.getBytes(StandardCharsets.US_ASCII)),
                new AssertionInfo().setValue((short) 1, (byte) 1, (short) 1, (short) 0x100),
                new FinalChallenge().setValue(finalChallenge), new KeyId().setValue(keyId),
                new Counters().setValue(0, 0), rawPublicKey((ECPublicKey) keyPair.getPublic()));
        byte[] attestation = sign(keyPair.getPrivate(), krd.encode());
        RegAssertion assertion = new RegAssertion().setValue(krd,
                new AttestationBasicSurrogate().setValue(new Signature().setValue(attestation)));

        JsonObject key = new JsonObject();
        key.addProperty("appID", appId);
        key.addProperty("userName", userName);
        key.addProperty("khAccessToken", b64(khAccessToken));
        key.addProperty("privateKey", b64(keyPair.getPrivate().getEncoded()));
        key.addProperty("signCounter", 0);
        SecureStorage storage = storage();
        storage.store(keyId, key.toString().getBytes(StandardCharsets.UTF_8));
        JsonArray handles = handles(storage, appId);
        handles.add(b64(keyId));
        storage.store(indexKey(appId), handles.toString().getBytes(StandardCharsets.UTF_8));

        return TlvEncoder.newEncoder(AuthenticatorTagType.TAG_UAFV1_REGISTER_CMD_RESPONSE)
                .putValue(new TagStatusCode(STATUS_OK).encode())
                .putValue(new TagAuthenticatorAssertion(assertion, "RegAssertion").encode())
                .putValue(new TagKeyHandle(keyId).encode())
                .encode();
    }

    private byte[] sign(Tlv cmd) throws java.security.GeneralSecurityException {
        String appId = text(cmd, AuthenticatorTagType.TAG_APPID);
        byte[] finalChallenge = cmd.getChildTlv(AuthenticatorTagType.TAG_FINAL_CHALLENGE).getValue();
        byte[] khAccessToken = cmd.getChildTlv(AuthenticatorTagType.TAG_KEYHANDLE_ACCESS_TOKEN).getValue();
        SecureStorage storage = storage();
        byte[] keyHandle = null;
        for (Tlv handle : cmd.getChildTlvList(AuthenticatorTagType.TAG_KEYHANDLE)) {
            if (storage.isExist(handle.getValue())) {
                keyHandle = handle.getValue();
                break;
            }
        }
        JsonArray registered = handles(storage, appId);
        if (keyHandle == null && !cmd.hasChildTlv(AuthenticatorTagType.TAG_KEYHANDLE) && registered.size() > 0) {
            keyHandle = Base64.getUrlDecoder().decode(registered.get(0).getAsString());
        }
        JsonObject key = keyHandle == null ? null : key(storage, keyHandle);
        if (key == null || !appId.equals(key.get("appID").getAsString())
                || !b64(khAccessToken).equals(key.get("khAccessToken").getAsString())) {
            return statusOnly(AuthenticatorTagType.TAG_UAFV1_SIGN_CMD_RESPONSE, STATUS_ACCESS_DENIED);
        }
        int signCounter = key.get("signCounter").getAsInt() + 1;
        key.addProperty("signCounter", signCounter);
        storage.modify(keyHandle, key.toString().getBytes(StandardCharsets.UTF_8));

        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        SignedData signedData = new SignedData().setValue(new Aaid(AAID.getBytes(StandardCharsets.US_ASCII)),
                new AssertionInfo().setValue((short) 1, SignedData.AUTHENTICATION_VERIFIED_USER_MODE, (short) 1),
                new AuthenticatorNonce().setValue(nonce), new FinalChallenge().setValue(finalChallenge),
                new TransactionContentHash().setValue(new byte[0]), new KeyId().setValue(keyHandle),
                new Counters().setValue(signCounter));
        PrivateKey privateKey = KeyFactory.getInstance("EC")
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.getUrlDecoder().decode(key.get("privateKey").getAsString())));
        AuthAssertion assertion = new AuthAssertion().setValue(signedData,
                new Signature().setValue(sign(privateKey, signedData.encode())));
        return SignCommandResponse.newBuilder(new TagAuthenticatorAssertion(assertion, "AuthAssertion"),
                new TagStatusCode(STATUS_OK), null, null).encode();
    }

    private byte[] deregister(Tlv cmd) {
        String appId = text(cmd, AuthenticatorTagType.TAG_APPID);
        byte[] keyId = cmd.getChildTlv(AuthenticatorTagType.TAG_KEYID).getValue();
        byte[] khAccessToken = cmd.getChildTlv(AuthenticatorTagType.TAG_KEYHANDLE_ACCESS_TOKEN).getValue();
        SecureStorage storage = storage();
        JsonObject key = key(storage, keyId);
        if (key == null || !appId.equals(key.get("appID").getAsString())
                || !b64(khAccessToken).equals(key.get("khAccessToken").getAsString())) {
            return DeregisterCommandResponse.newBuilder(new TagStatusCode(STATUS_ACCESS_DENIED)).encode();
        }
        storage.remove(keyId);
        JsonArray handles = handles(storage, appId);
        handles.remove(new com.google.gson.JsonPrimitive(b64(keyId)));
        storage.store(indexKey(appId), handles.toString().getBytes(StandardCharsets.UTF_8));
        return DeregisterCommandResponse.newBuilder(new TagStatusCode(STATUS_OK)).encode();
    }

    private SecureStorage storage() {
        return SecureStorageManager.newSecureStorage(context, SecureStorageManager.StorageType.KEYSTORE);
    }

    private static JsonObject key(SecureStorage storage, byte[] keyHandle) {
        byte[] stored = storage.getData(keyHandle);
        return stored == null ? null : JsonParser.parseString(new String(stored, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static JsonArray handles(SecureStorage storage, String appId) {
        byte[] stored = storage.getData(indexKey(appId));
        return stored == null ? new JsonArray() : JsonParser.parseString(new String(stored, StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static byte[] indexKey(String appId) {
        return ("appID:" + appId).getBytes(StandardCharsets.UTF_8);
    }

    private static String text(Tlv cmd, short tag) {
        return new String(cmd.getChildTlv(tag).getValue(), StandardCharsets.UTF_8);
    }

    private static String b64(byte[] value) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(value);
    }

    private static byte[] rawPublicKey(ECPublicKey key) {
        byte[] raw = new byte[65];
        raw[0] = 4;
        copyUnsigned(key.getW().getAffineX().toByteArray(), raw, 1);
        copyUnsigned(key.getW().getAffineY().toByteArray(), raw, 33);
        return raw;
    }

    private static void copyUnsigned(byte[] value, byte[] out, int offset) {
        int start = Math.max(0, value.length - 32);
        System.arraycopy(value, start, out, offset + 32 - (value.length - start), value.length - start);
    }

    private static byte[] sign(PrivateKey key, byte[] data) throws java.security.GeneralSecurityException {
        java.security.Signature signature = java.security.Signature.getInstance("SHA256withECDSAinP1363Format");
        signature.initSign(key);
        signature.update(data);
        return signature.sign();
    }

    static byte[] statusOnly(short responseTag, short status) {
        return TlvEncoder.newEncoder(responseTag).putValue(new TagStatusCode(status).encode()).encode();
    }
}
