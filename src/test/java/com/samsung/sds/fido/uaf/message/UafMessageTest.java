package com.samsung.sds.fido.uaf.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAppId;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAttestationType;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagAuthenticatorIndex;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagFinalChallenge;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagKeyHandleAccessToken;
import com.samsung.sds.fido.uaf.authenticator.tag.authenticatorcommand.TagUserName;
import com.samsung.sds.fido.uaf.authenticator.tag.command.RegisterCommand;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationRequest;
import com.samsung.sds.fido.uaf.message.protocol.RegistrationRequestList;
import com.samsung.sds.fido.uaf.message.tag.Aaid;
import com.samsung.sds.fido.uaf.message.tag.AssertionInfo;
import com.samsung.sds.fido.uaf.message.tag.AuthenticatorNonce;
import com.samsung.sds.fido.uaf.message.tag.Counters;
import com.samsung.sds.fido.uaf.message.tag.FinalChallenge;
import com.samsung.sds.fido.uaf.message.tag.KeyId;
import com.samsung.sds.fido.uaf.message.tag.TransactionContentHash;
import com.samsung.sds.fido.uaf.message.tag.uafv1tlv.SignedData;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.junit.Test;

/** The UAF message model: JSON read, checked and written back; its TLV tags and the authenticator commands encoded and read. */
public class UafMessageTest {

    private static final String REG_REQUEST = "[{\"header\":{\"upv\":{\"major\":1,\"minor\":0},\"op\":\"Reg\","
            + "\"appID\":\"android:apk-key-hash:abc\",\"serverData\":\"c2Vzc2lvbi0x\"},"
            + "\"challenge\":\"H9iW9yA9aAXF_lelQoi_DhUk514Ad8Tqv0zCnCqKDpo\",\"username\":\"alice\","
            + "\"policy\":{\"accepted\":[[{\"aaid\":[\"0015#0001\"]}]]}}]";

    @Test
    public void registrationRequestIsReadCheckedAndWrittenBack() {
        RegistrationRequestList list = RegistrationRequestList.fromJson(REG_REQUEST);

        RegistrationRequest request = list.getRegistrationRequestList().get(0);
        assertEquals("Reg", request.getOperationHeader().getOp());
        assertEquals("alice", request.getUsername());
        assertEquals("0015#0001", request.getPolicy().getAcceptedGroups().get(0).get(0).getAaidList().get(0));
        assertEquals(JsonParser.parseString(REG_REQUEST), JsonParser.parseString(list.toJson()));
    }

    @Test
    public void invalidRegistrationRequestsAreRefused() {
        // a 3-byte challenge (the spec asks 8..64 bytes), an AAID without '#', an op that is not Reg
        assertThrows(IllegalArgumentException.class,
                () -> RegistrationRequestList.fromJson(REG_REQUEST.replace("H9iW9yA9aAXF_lelQoi_DhUk514Ad8Tqv0zCnCqKDpo", "YWJj")));
        assertThrows(IllegalArgumentException.class,
                () -> RegistrationRequestList.fromJson(REG_REQUEST.replace("0015#0001", "00150001")));
        assertThrows(RuntimeException.class,
                () -> RegistrationRequestList.fromJson(REG_REQUEST.replace("\"Reg\"", "\"Auth\"")));
        assertThrows(IllegalArgumentException.class, () -> RegistrationRequestList.fromJson("[{\"header\":"));
    }

    @Test
    public void signedDataTlvRoundTrip() {
        byte[] keyId = new byte[32];
        Arrays.fill(keyId, (byte) 7);
        SignedData signed = new SignedData().setValue(
                new Aaid("0015#0001".getBytes(StandardCharsets.US_ASCII)),
                new AssertionInfo().setValue((short) 1, SignedData.AUTHENTICATION_VERIFIED_USER_MODE, (short) 1),
                new AuthenticatorNonce().setValue(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}),
                new FinalChallenge().setValue(new byte[] {9, 9, 9}),
                new TransactionContentHash().setValue(new byte[0]),
                new KeyId().setValue(keyId),
                new Counters().setValue(5));
        byte[] encoded = signed.encode();
        assertEquals((short) 0x3e04, (short) ((encoded[0] & 0xff) | (encoded[1] << 8)));

        SignedData read = new SignedData(Arrays.copyOfRange(encoded, 4, encoded.length));
        assertEquals("0015#0001", new String(read.getAaid().getValue(), StandardCharsets.US_ASCII));
        assertEquals(5, read.getSignCounter());
        assertArrayEquals(keyId, read.getKeyId());
        assertArrayEquals(encoded, read.encode());
        // a SignedData without its counters is refused
        byte[] truncated = Arrays.copyOfRange(encoded, 4, encoded.length - 8);
        assertThrows(IllegalStateException.class, () -> new SignedData(truncated));
    }

    @Test
    public void registerCommandEncodesItsTags() {
        byte[] command = RegisterCommand.newBuilder(new TagAuthenticatorIndex((byte) 0),
                new TagAppId("android:apk-key-hash:abc".getBytes(StandardCharsets.UTF_8)),
                new TagFinalChallenge(new byte[] {1, 2, 3}), new TagUserName("alice".getBytes(StandardCharsets.UTF_8)),
                new TagAttestationType((short) 0x3E08), new TagKeyHandleAccessToken(new byte[] {4, 5}), null, null).encode();

        Tlv tlv = Tlv.newTlv((short) 0x3402, Arrays.copyOfRange(command, 4, command.length));
        assertEquals(command.length - 4, tlv.getLength());
        assertArrayEquals(new byte[] {0}, tlv.getChildTlv((short) 0x280D).getValue());
        assertEquals("android:apk-key-hash:abc", new String(tlv.getChildTlv((short) 0x2804).getValue(), StandardCharsets.UTF_8));
        assertEquals("alice", new String(tlv.getChildTlv((short) 0x2806).getValue(), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[] {4, 5}, tlv.getChildTlv((short) 0x2805).getValue());
        assertTrue(!tlv.hasChildTlv((short) 0x2E0B));
        assertArrayEquals(command, tlv.encode());
    }
}
