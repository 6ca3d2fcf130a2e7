/*
 * Holds the raw value bytes of a TLV element tagged 0x2E05, which AttestationBasicFull collects as
 * its certificate children; null or zero-length values are rejected both when parsed and before
 * encode.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

public class AttestationCert implements Tag {

	private static short tag = (short) 0x2E05;

	private byte[] attestationCert;

	public AttestationCert() {
	}

	public AttestationCert(Tlv tlv) {
		this.attestationCert = tlv.getValue();
		validate();
	}

	public AttestationCert(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		// setValue does not validate, so this is where a null or empty value set later is caught.
		validate();

		return TlvEncoder.newEncoder(tag)
				.putValue(attestationCert)
				.encode();
	}
	
	public byte[] getValue() {
		return attestationCert;
	}

	public AttestationCert setValue(byte[] attestationCert) {
		this.attestationCert = attestationCert;
		return this;
	}
	
	@Override
	public void validate() {
		check("certificate is NULL", attestationCert != null);
		check("certificate is EMPTY", attestationCert.length != 0);
	}

}
