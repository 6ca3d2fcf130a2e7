package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.Aaid;
import com.samsung.sds.fido.uaf.message.tag.AssertionInfo;
import com.samsung.sds.fido.uaf.message.tag.Counters;
import com.samsung.sds.fido.uaf.message.tag.FinalChallenge;
import com.samsung.sds.fido.uaf.message.tag.KeyId;
import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import checks.ArgumentChecks;

/**
 * Krd (15875)
 * <p/>
 * The key registration data of a registration assertion: what the attestation signature covers.<p/>
 */
public class Krd implements Tag {

    private static short tag = (short) 0x3e03;
    private static final short TAG_PUB_KEY = (short) 0x2e0c;
    private byte[] encoded;

    private Aaid aaid;
    private AssertionInfo assertionInfo;
    private FinalChallenge finalChallenge;
    private KeyId keyId;
    private Counters counters;
    private byte[] pubKey;

    public Krd() {
    }

    public Krd(Tlv tlv) {
        this.aaid = new Aaid(tlv.getChildTlv((short) 0x2e0b));
        this.assertionInfo = new AssertionInfo(tlv.getChildTlv((short) 0x2e0e), "Reg");
        this.finalChallenge = new FinalChallenge(tlv.getChildTlv((short) 0x2e0a));
        this.keyId = new KeyId(tlv.getChildTlv((short) 0x2e09));
        this.counters = new Counters(tlv.getChildTlv((short) 0x2e0d), "Reg");
        this.pubKey = tlv.getChildTlv(TAG_PUB_KEY).getValue();
        validate();
        this.encoded = tlv.encode();
    }

    public Krd(byte[] value) {
        this(Tlv.newTlv(tag, value));
    }

    public byte[] encode() {
        if (this.encoded == null) {
            validate();
            this.encoded = TlvEncoder.newEncoder(tag)
                    .putValue(aaid.encode())
                    .putValue(assertionInfo.encode())
                    .putValue(finalChallenge.encode())
                    .putValue(keyId.encode())
                    .putValue(counters.encode())
                    .putValue(TlvEncoder.newEncoder(TAG_PUB_KEY).putBytes(pubKey).encode())
                    .encode();
        }
        return this.encoded;
    }

    public Aaid getAaid() {
        return this.aaid;
    }

    public FinalChallenge getFinalChallenge() {
        return this.finalChallenge;
    }

    public KeyId getKeyId() {
        return this.keyId;
    }

    public Counters getCounters() {
        return this.counters;
    }

    public byte[] getPubKey() {
        return this.pubKey;
    }

    public Krd setValue(Aaid aaid, AssertionInfo assertionInfo, FinalChallenge finalChallenge, KeyId keyId,
            Counters counters, byte[] pubKey) {
        this.aaid = aaid;
        this.assertionInfo = assertionInfo;
        this.finalChallenge = finalChallenge;
        this.keyId = keyId;
        this.counters = counters;
        this.pubKey = pubKey;
        this.encoded = null;
        return this;
    }

    @Override
    public void validate() {
        ArgumentChecks.checkArgument("aaid is NULL", aaid != null);
        ArgumentChecks.checkArgument("assertionInfo is NULL", assertionInfo != null);
        ArgumentChecks.checkArgument("finalChallenge is NULL", finalChallenge != null);
        ArgumentChecks.checkArgument("keyId is NULL", keyId != null);
        ArgumentChecks.checkArgument("counters is NULL", counters != null);
        ArgumentChecks.checkArgument("pubKey is NULL", pubKey != null && pubKey.length != 0);
    }
}
