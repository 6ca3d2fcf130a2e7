/*
 * Holds the value bytes of the TLV element tagged 0x2E10; validation only requires a non-null
 * array, so empty or any-length values pass, both when parsed and before encode.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class TransactionContentHash implements Tag {

	private static short tag = (short) 0x2E10;

	private byte[] tcHash;

	public TransactionContentHash() {
	}

	public TransactionContentHash(Tlv tlv) {
		this.tcHash = tlv.getValue();
		validate();
	}

	public TransactionContentHash(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(tcHash)
				.encode();
	}

	public byte[] getValue() {
		return tcHash;
	}
	
	/**
	 * Does not validate, so a null set here fails only at encode or validate.
	 */
	public TransactionContentHash setValue(byte[] tcHash) {
		this.tcHash = tcHash;
		return this;
	}
	
	@Override
	public void validate() {
		check("tcHash is NULL", tcHash != null);
	}
}
