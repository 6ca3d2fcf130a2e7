/*
 * Holds the value bytes of the TLV element tagged 0x2E0B. The bytes come from a parsed Tlv, from
 * raw bytes or from setValue. They are checked with TypeValidator before encode writes them back
 * as a TLV.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;
import com.samsung.sds.fido.uaf.message.util.TypeValidator;

import static checks.ArgumentChecks.check;

public class Aaid implements Tag {

	private static short tag = (short) 0x2E0B;

	private byte[] aaid;

	public Aaid() {
	}

	/**
	 * Does not validate, so a bad value fails only at encode or at an explicit validate.
	 */
	public Aaid(Tlv tlv) {
		this.aaid = tlv.getValue();
	}

	public Aaid(byte[] value) {
		this(Tlv.newTlv(tag, value));
		validate();
	}
	
	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(aaid)
				.encode();
	}

	public byte[] getValue() {
		return aaid;
	}

	public Aaid setValue(byte[] aaid) {
		this.aaid = aaid;
		return this;
	}
	
	@Override
	public void validate() {
		check("aaid is NULL", aaid != null);
		check("aaid is invalid", TypeValidator.isValidAaid(new String(aaid)));
	}

}
