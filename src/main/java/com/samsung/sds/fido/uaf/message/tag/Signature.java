/*
 * Holds the signature bytes of the TLV element tagged 0x2E06, which AttestationBasicFull and
 * AttestationBasicSurrogate parse as a child; null or empty values are rejected when parsed and
 * before encode.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class Signature implements Tag {

	private static short tag = (short) 0x2E06;

	private byte[] signature;

	public Signature() {
	}

	public Signature(Tlv tlv) {
		this.signature = tlv.getValue();
		validate();
	}

	public Signature(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putValue(signature)
				.encode();
	}

	public byte[] getValue() {
		return signature;
	}

	/**
	 * Unchecked until encode or validate runs.
	 */
	public Signature setValue(byte[] signature) {
		this.signature = signature;
		return this;
	}
	
	@Override
	public void validate() {
		check("signature is NULL", signature != null);
		check("signature is EMPTY", signature.length != 0);
	}
}
