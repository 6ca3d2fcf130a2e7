package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.Signature;
import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import checks.ArgumentChecks;

/**
 * AuthAssertion (15874)
 * <p/>
 * This struct represents Authentication assertion as a binary blob.<p/>
 * 
 */
public class AuthAssertion implements Tag {
    private static short tag = (short) 0x3e02;
    private byte[] encoded;
    private SignedData signedData;
    private Signature signature;

    /**
     * Constructor 
     */
    public AuthAssertion() {
    }

    /**
     * Constructor 
     * 
     * @param tlv tlv
     */
    public AuthAssertion(Tlv tlv) {
        this.signedData = new SignedData(tlv.getChildTlv((short) 0x3e04));
        this.signature = new Signature(tlv.getChildTlv((short) 0x2e06));
        validate();
        this.encoded = tlv.encode();
    }

    /**
     * Constructor 
     * 
     * @param value value
     */
    public AuthAssertion(byte[] value) {
        this(Tlv.newTlv(tag, value));
    }

    /**
     * Encode
     * 
     * @return encoded
     */
    public byte[] encode() {
        byte[] encoded = this.encoded;
        if (encoded == null) {
            validate();
            TlvEncoder encoder = TlvEncoder.newEncoder(tag);
            encoder.putValue(signedData.encode());
            encoder.putValue(signature.encode());
            encoded = encoder.encode();
        }
        return encoded;
    }

    /**
     * Returns the Authentication assertion signature
     * 
     * @return the digital signature
     */
    public byte[] getSignature() {
        return signature.getValue();
    }

    /**
     * Returns the signed data
     * 
     * @return the signed data
     */
    public SignedData getSignedData() {
        return signedData;
    }

    /**
     * Sets the authentication assertion
     * 
     * @param signedData   the signed data
     * @param signature    digital signature over the signed data
     * @return this
     */
    public AuthAssertion setValue(SignedData signedData, Signature signature) {
        this.signedData = signedData;
        this.signature = signature;
        this.encoded = null;
        return this;
    }

    /**
     * Validates
     */
    @Override
    public void validate() {
    	// 0x3e04
        ArgumentChecks.check("signedData is NULL", this.signedData != null);  
        // 0x2e06
        ArgumentChecks.check("signature is NULL", this.signature != null);
    }
}
