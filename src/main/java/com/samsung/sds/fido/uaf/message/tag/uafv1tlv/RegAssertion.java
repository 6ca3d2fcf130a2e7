/*
 * Reads and builds a registration assertion TLV (tag 0x3e01) made of a Krd child plus one
 * attestation child, either 0x3e07 (basic full) or 0x3e08 (basic surrogate). The parsing
 * constructor and both setValue overloads record which attestation is present in attestationType,
 * and encode and validate branch on that value. Bytes read from a TLV are kept in encoded and
 * returned as they are, while setValue clears them so encode rebuilds from the fields.
 */
package com.samsung.sds.fido.uaf.message.tag.uafv1tlv;

import com.samsung.sds.fido.uaf.message.tag.AttestationBasicFull;
import com.samsung.sds.fido.uaf.message.tag.AttestationBasicSurrogate;
import com.samsung.sds.fido.uaf.message.tag.Tag;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import checks.ArgumentChecks;

/**
 * RegAssertion (15873)
 * <p/>
 * This struct represents Registration assertion as a binary blob.<p/>
 *
 */
public class RegAssertion implements Tag {
    private static short tag = (short) 0x3e01;
    private byte[] encoded;
    /**
     * Holds the child tag of the chosen attestation, or 0 when none was found or set.
     */
    private short attestationType;
    private Krd krd;
    private AttestationBasicFull attestationBasicFull;
    private AttestationBasicSurrogate attestationBasicSurrogate;
    
    /**
     * Constructor 
     */
    public RegAssertion() {
    }

    /**
     * Constructor 
     * 
     * @param tlv TLV obejct
     */
    public RegAssertion(Tlv tlv) {
        this.krd = new Krd(tlv.getChildTlv((short) 0x3e03));
        // 0x3e07 is tested first, so if both children are present the surrogate one is never
        // parsed.
        if (tlv.hasChildTlv((short) 0x3e07)) {
            this.attestationType = (short) 0x3e07;
            this.attestationBasicFull = new AttestationBasicFull(tlv.getChildTlv((short) 0x3e07));
        } else if (tlv.hasChildTlv((short) 0x3e08)) {
            this.attestationType = (short) 0x3e08;
            this.attestationBasicSurrogate = new AttestationBasicSurrogate(tlv.getChildTlv((short) 0x3e08));
        }
        validate();
        // Keeps the received bytes, so encode returns exactly the input rather than a re-encoding.
        this.encoded = tlv.encode();
    }

    /**
     * Constructor 
     * 
     * @param value The bytes array
     */
    public RegAssertion(byte[] value) {
        // Wraps the raw value in a TLV with this class's tag 0x3e01 before parsing it.
        this(Tlv.newTlv(tag, value));
    }

    /**
     * Encode
     * 
     * @return encoded
     */
    public byte[] encode() {
        // A rebuilt result goes only into this local and is never stored in the field, so each
        // call after setValue encodes again.
        byte[] encoded = this.encoded;
        if (encoded == null) {
            validate();
            TlvEncoder encoder;
            switch (this.attestationType) {
                case (short) 0x3e07:
                    encoder = TlvEncoder.newEncoder(tag);
                    encoder.putValue(krd.encode());
                    encoder.putValue(attestationBasicFull.encode());
                    break;

                case (short) 0x3e08:
                    encoder = TlvEncoder.newEncoder(tag);
                    encoder.putValue(krd.encode());
                    encoder.putValue(attestationBasicSurrogate.encode());
                    break;

                default:
                    // Reached when attestationType is still 0, for example after the no-argument
                    // constructor without a setValue call, or after parsing input that had neither
                    // attestation child.
                    throw new IllegalStateException("There is a unknown tag=" + this.attestationType);
            }
            encoded = encoder.encode();
        }
        return encoded;
    }

    /**
     * Returns the AttestationBasicFull object
     * 
     * @return the AttestationBasicFull object
     */
    public AttestationBasicFull getAttestationBasicFull() {
        return this.attestationBasicFull;
    }

    /**
     * Returns the AttestationBasicSurrogate object
     * 
     * @return the AttestationBasicSurrogate object
     */
    public AttestationBasicSurrogate getAttestationBasicSurrogate() {
        return this.attestationBasicSurrogate;
    }

    /**
     * Returns the Krd object
     * 
     * @return the Krd object
     */
    public Krd getKrd() {
        return this.krd;
    }

    /**
     * Sets the value
     * 
     * @param krd The Krd object
     * @param attestationBasicFull The AttestationBasicFull object
     * @return this
     */
    public RegAssertion setValue(Krd krd, AttestationBasicFull attestationBasicFull) {
        this.attestationType = (short) 0x3e07;
        this.krd = krd;
        this.attestationBasicFull = attestationBasicFull;
        // Clearing the cache makes the next encode build from the new fields.
        this.encoded = null;
        return this;
    }

    /**
     * Sets the value
     * 
     * @param krd The Krd object
     * @param attestationBasicSurrogate The AttestationBasicSurrogate object
     * @return this
     */
    public RegAssertion setValue(Krd krd, AttestationBasicSurrogate attestationBasicSurrogate) {
        this.attestationType = (short) 0x3e08;
        this.krd = krd;
        // Any basic full object from an earlier call stays in its field and its getter, but encode
        // uses only the surrogate once the type is 0x3e08.
        this.attestationBasicSurrogate = attestationBasicSurrogate;
        this.encoded = null;
        return this;
    }

    /**
     * Validates
     */
    @Override
    public void validate() {
    	// 0x3e03
        ArgumentChecks.check("krd is NULL", this.krd != null);
        // With no default branch, a type of 0 passes validation here and is rejected only later in
        // encode.
        switch (this.attestationType) {
        case (short)0x3e07:
        	// 0x3e07
            ArgumentChecks.check("attestationBasicFull is NULL", this.attestationBasicFull != null);
            break;
        case (short)0x3e08:
        	// 0x3e08
            ArgumentChecks.check("attestationBasicSurrogate is NULL", this.attestationBasicSurrogate != null);
            break;
        }
    }
}
