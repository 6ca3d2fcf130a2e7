/*
 * Models the composite TLV element tagged 0x3E07, which nests one 0x2E06 signature child and
 * 0x2E05 certificate children, wrapping them in Signature and AttestationCert objects. A parsed
 * instance keeps its encoding, and encode returns those bytes unchanged. setValue clears that
 * cache, so encode rebuilds the element from the signature followed by each certificate in list
 * order.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

import java.util.ArrayList;
import java.util.List;

public class AttestationBasicFull implements Tag {

	private static short tag = (short) 0x3E07;

	private byte[] encoded;

	private Signature signature;
	private List<AttestationCert> attestationCertList;

	public AttestationBasicFull() {
	}

	public AttestationBasicFull(Tlv tlv) {
		this.signature = new Signature(tlv.getChildTlv((short) 0x2E06));

		List<Tlv> childTlvList = tlv.getChildTlvList((short) 0x2E05);
		attestationCertList = new ArrayList<AttestationCert>();
		for ( Tlv childTlv : childTlvList ) {
			attestationCertList.add(new AttestationCert(childTlv));
		}

		validate();
		// Cached only after validate passes; encode returns this same array while no setValue call
		// has cleared it.
		this.encoded = tlv.encode();
	}

	public AttestationBasicFull(byte[] value) {
		this(Tlv.newTlv(tag, value));
	}
	
	public byte[] encode() {
		byte[] encoded = this.encoded;
		if ( null == encoded ) {
			validate();
			
			TlvEncoder encoder = TlvEncoder.newEncoder(tag).putValue(signature.encode());
			for ( AttestationCert cert : attestationCertList ) {
				encoder.putValue(cert.encode());
			}
			encoded = encoder.encode();
		}
		
		return encoded;
	}

	public byte[] getAttestationCert() {
		// Returns only the first certificate; an empty list, which validate rejects, would throw
		// IndexOutOfBoundsException.
		return attestationCertList.get(0).getValue();
	}

	public List<AttestationCert> getAttestationCertList() {
		return attestationCertList;
	}

	public byte[] getSignature() {
		return signature.getValue();
	}

	public AttestationBasicFull setValue(Signature signature, AttestationCert attestationCert) {
		List<AttestationCert> attestationCertList = new ArrayList<AttestationCert>();
		attestationCertList.add(attestationCert);
		
		return setValue(signature, attestationCertList);
	}

	public AttestationBasicFull setValue(Signature signature, List<AttestationCert> attestationCertList) {
		this.signature = signature;
		this.attestationCertList = attestationCertList;
		// Without clearing the cache, encode would keep returning the bytes parsed earlier instead
		// of the new signature and certificates.
		this.encoded = null;
		
		return this;
	}
	
	@Override
	public void validate() {
		check("signature is NULL", signature != null);
		check("attestationCertList is NULL", attestationCertList != null);
		check("attestationCert is EMPTY", !attestationCertList.isEmpty());
	}
}
