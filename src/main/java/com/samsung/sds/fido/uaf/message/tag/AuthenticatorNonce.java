/*
 * Holds the value bytes of the TLV element tagged 0x2E0F and requires at least 8 of them, checked
 * both when parsed and before encode.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class AuthenticatorNonce implements Tag {

	private static short tag = (short) 0x2E0F;

	private byte[] authenticatorNonce;

	public AuthenticatorNonce() {
	}

	public AuthenticatorNonce(Tlv tlv) {
		this.authenticatorNonce = tlv.getValue();
		validate();
	}

	public AuthenticatorNonce(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}

	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(authenticatorNonce)
				.encode();
	}

	public byte[] getValue() {
		return authenticatorNonce;
	}

	/**
	 * Not checked until encode or validate runs.
	 */
	public AuthenticatorNonce setValue(byte[] authenticatorNonce) {
		this.authenticatorNonce = authenticatorNonce;
		return this;
	}

	@Override
	public void validate() {
		check("authenticatorNonce is NULL", authenticatorNonce != null);
		// For example, a 7-byte value fails here while 8 or more pass; there is no upper bound.
		check("Length of Authenticator Nonce MUST be at least 8 bytes", 8 <= authenticatorNonce.length);
	}
}
