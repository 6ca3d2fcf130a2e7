/*
 * Carries the opaque value of the TLV element tagged 0x2E14 together with its length. validate
 * checks nothing, so encode hands any value to the encoder unchecked.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

public class ExtensionData implements Tag {

	private static short tag = (short) 0x2E14;

	private short length;
	private byte[] extensionData;

	public ExtensionData() {
	}

	public ExtensionData(Tlv tlv) {
		this.extensionData = tlv.getValue();
		this.length = tlv.getLength();
	}

	public ExtensionData(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		validate();
		
		return TlvEncoder.newEncoder(tag)
				.putBytes(extensionData)
				.encode();
	}

	public short getLength() {
		return length;
	}

	public byte[] getValue() {
		return extensionData;
	}

	public ExtensionData setValue(byte[] extensionData) {
		this.extensionData = extensionData;
		// A null value records length 0, and lengths above 32767 wrap when cast to short; for
		// example, 40000 bytes gives -25536.
		this.length = extensionData == null ? 0 : (short) extensionData.length;
		return this;
	}
	
	@Override
	public void validate() {
	}
}
