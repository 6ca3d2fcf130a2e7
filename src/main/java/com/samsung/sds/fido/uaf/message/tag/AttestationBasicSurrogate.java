/*
 * Models the TLV element tagged 0x3E08, which holds a single 0x2E06 signature child. The parsing
 * constructor caches the re-encoded input, and encode returns it. setValue clears the cache, so
 * encode rebuilds the element from the Signature.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class AttestationBasicSurrogate implements Tag {

	private static short tag = (short) 0x3E08;

	private byte[] encoded;

	private Signature signature;

	public AttestationBasicSurrogate() {
	}

	public AttestationBasicSurrogate(Tlv tlv) {
		this.signature = new Signature(tlv.getChildTlv((short) 0x2E06));
		validate();
		this.encoded = tlv.encode();
	}

	public AttestationBasicSurrogate(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		byte[] encoded = this.encoded;
		if ( null == encoded ) {
			validate();
			
			encoded = TlvEncoder.newEncoder(tag)
					.putValue(signature.encode())
					.encode();
		}
		
		return encoded;
	}

	public byte[] getSignature() {
		return signature.getValue();
	}

	public AttestationBasicSurrogate setValue(Signature signature) {
		this.signature = signature;
		// Clearing the cache makes the next encode reflect the new signature rather than the
		// parsed bytes.
		this.encoded = null;
		
		return this;
	}
	
	@Override
	public void validate() {
		check("signature is NULL", signature != null);
	}
}
