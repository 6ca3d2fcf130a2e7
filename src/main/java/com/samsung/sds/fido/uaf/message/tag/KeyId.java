package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class KeyId implements Tag {

	private static short tag = (short) 0x2E09;

	private byte[] keyId;

	public KeyId() {
	}

	public KeyId(Tlv tlv) {
		this.keyId = tlv.getValue();
		validate();
	}

	public KeyId(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}

	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(keyId)
				.encode();
	}

	public byte[] getValue() {
		return keyId;
	}

	public KeyId setValue(byte[] keyId) {
		this.keyId = keyId;
		return this;
	}

	@Override
	public void validate() {
		check("keyId is NULL", keyId != null);
		check("keyId is EMPTY", keyId.length != 0);
	}
}
