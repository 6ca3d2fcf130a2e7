/*
 * Holds the value bytes of the TLV element tagged 0x2E0A, rejecting a null or empty value when
 * parsed and again before encode.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class FinalChallenge implements Tag {

	private static short tag = (short) 0x2E0A;

	private byte[] finalChallenge;

	public FinalChallenge() {
	}

	public FinalChallenge(Tlv tlv) {
		this.finalChallenge = tlv.getValue();
		validate();
	}

	public FinalChallenge(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(finalChallenge)
				.encode();
	}

	public byte[] getValue() {
		return finalChallenge;
	}
	
	/**
	 * Accepts anything; an empty array set here fails only at encode or validate.
	 */
	public FinalChallenge setValue(byte[] finalChallenge) {
		this.finalChallenge = finalChallenge;
		return this;
	}

	@Override
	public void validate() {
		check("finalChallenge is NULL", finalChallenge != null);
		check("finalChallenge is EMPTY", finalChallenge.length != 0);
	}
}
