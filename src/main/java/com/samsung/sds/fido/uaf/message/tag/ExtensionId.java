/*
 * Holds the value bytes of the TLV element tagged 0x2E13; only a null value is rejected, so an
 * empty id is accepted.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class ExtensionId implements Tag {

	private static short tag = (short) 0x2E13;

	private byte[] extensionId;

	public ExtensionId() {
	}

	/**
	 * Does not validate; only the byte[] constructor and encode do.
	 */
	public ExtensionId(Tlv tlv) {
		this.extensionId = tlv.getValue();
	}

	public ExtensionId(byte[] value) {
		this(Tlv.newTlv(tag, value));
		validate();
	}

	public byte[] encode() {
		validate();

		return TlvEncoder.newEncoder(tag)
				.putBytes(extensionId)
				.encode();
	}

	public byte[] getValue() {
		return extensionId;
	}

	public ExtensionId setValue(byte[] extensionId) {
		this.extensionId = extensionId;
		return this;
	}

	@Override
	public void validate() {
		check("extensionId is NULL", extensionId != null);
	}
}
