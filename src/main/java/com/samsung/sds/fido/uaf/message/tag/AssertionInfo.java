/*
 * Parses and builds the fixed-layout value of the TLV element tagged 0x2E0E, whose shape depends
 * on an operation string. "Reg" reads and writes the authenticator version (2 bytes),
 * authentication mode (1 byte), signature algorithm (2 bytes) and public key algorithm (2 bytes);
 * "Auth" omits the last field. The operation is set by the parsing constructor or by whichever
 * setValue overload is called. encode, validate and getPublicKeyAlgAndEncoding all branch on it,
 * and validate checks the algorithm codes against AuthenticationAlgorithm and PublicKeyFormat.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.registry.AuthenticationAlgorithm;
import com.samsung.sds.fido.uaf.message.registry.PublicKeyFormat;
import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class AssertionInfo implements Tag {

	private static short tag = (short) 0x2E0E;

	/**
	 * Either "Reg" or "Auth"; it stays null after the no-argument constructor until a setValue
	 * call, and encode throws IllegalStateException while it is null.
	 */
	private String operation;

	private short authenticatorVersion;
	private byte authenticationMode;
	private short signatureAlgAndEncoding;
	private short publicKeyAlgAndEncoding;

	public AssertionInfo() {
	}

	public AssertionInfo(Tlv tlv, String operation) {
		ByteBuffer valueBuffer = tlv.getValueBuffer();

		// These three fields take 5 bytes, so a shorter value underflows here and is reported as
		// IllegalStateException.
		try {
			this.authenticatorVersion = valueBuffer.getShort();
			this.authenticationMode = valueBuffer.get();
			this.signatureAlgAndEncoding = valueBuffer.getShort();
		} catch (BufferUnderflowException e) {
			throw new IllegalStateException("BufferUnderflowException is occurred. The buffer has invalid length");
		}

		// Reg needs 7 bytes in all; bytes past the fields read are ignored.
		if ("Reg".equals(operation)) {
			try {
				this.publicKeyAlgAndEncoding = valueBuffer.getShort();
			} catch (BufferUnderflowException e) {
				throw new IllegalStateException("BufferUnderflowException is occurred. The buffer has invalid length");
			}
		} else if (!"Auth".equals(operation)) {
			// Any other operation, including null, is rejected before the operation field is set.
			throw new IllegalArgumentException("Unsupported operation(" + operation + ")");
		}

		this.operation = operation;
		// Runs only after operation is assigned, because its checks branch on it.
		validate();
	}

	public AssertionInfo(byte[] value, String operation) {
		this(Tlv.newTlv(tag, value), operation);
	}

	/**
	 * Does not call validate, so values given through setValue are encoded without the registry
	 * checks.
	 */
	public byte[] encode() {
		if ("Reg".equals(operation)) {
			return TlvEncoder.newEncoder(tag)
					.putUint16(authenticatorVersion)
					.putByte(authenticationMode)
					.putUint16(signatureAlgAndEncoding)
					.putUint16(publicKeyAlgAndEncoding)
					.encode();
		} else if ("Auth".equals(operation)) {
			return TlvEncoder.newEncoder(tag)
					.putUint16(authenticatorVersion)
					.putByte(authenticationMode)
					.putUint16(signatureAlgAndEncoding)
					.encode();
		} else {
			throw new IllegalStateException("Unsupported operation(" + operation + ")");
		}
	}

	public byte getAuthenticationMode() {
		return authenticationMode;
	}
	
	public short getAuthenticatorVersion() {
		return authenticatorVersion;
	}

	public short getPublicKeyAlgAndEncoding() {
		// Any operation other than Reg also lands here; a null operation gives a
		// NullPointerException instead.
		if ( !operation.equals("Reg") ) {
			throw new UnsupportedOperationException("The method is unsupported when the operation is 'Auth'");
		}
		return publicKeyAlgAndEncoding;
	}

	public short getSignatureAlgAndEncoding() {
		return signatureAlgAndEncoding;
	}
	
	public AssertionInfo setValue(short authenticatorVersion, byte authenticationMode, short signatureAlgAndEncoding) {
		
		this.authenticatorVersion = authenticatorVersion;
		this.authenticationMode = authenticationMode;
		this.signatureAlgAndEncoding = signatureAlgAndEncoding;
		
		// publicKeyAlgAndEncoding is left unchanged, so an instance earlier set as Reg with a
		// nonzero key algorithm fails validate's Auth rule that it be 0.
		this.operation = "Auth";
		return this;
	}

	public AssertionInfo setValue(short authenticatorVersion, byte authenticationMode, short signatureAlgAndEncoding,
			short publicKeyAlgAndEncoding) {
		
		this.authenticatorVersion = authenticatorVersion;
		this.authenticationMode = authenticationMode;
		this.signatureAlgAndEncoding = signatureAlgAndEncoding;
		this.publicKeyAlgAndEncoding = publicKeyAlgAndEncoding;
		
		this.operation = "Reg";
		return this;
	}
	

	@Override
	public void validate() {
		check("AssertionInfo.signatureAlgAndEncoding is unsupported algorithm", AuthenticationAlgorithm.contains(signatureAlgAndEncoding));

		if ("Reg".equals(operation)) {
			check("For Reg AssertionInfo.authenticationMode must be 0x01", 1 == authenticationMode);
			check("AssertionInfo.publicKeyAlgAndEncoding is unsupported algorithm", PublicKeyFormat.contains(publicKeyAlgAndEncoding));
		} else if ("Auth".equals(operation)) {
			check("For Auth AssertionInfo.authenticationMode must be 0x01 or 0x02", (1 == authenticationMode) || (2 == authenticationMode));
			// Always holds for parsed Auth values, since the field is never read for them and
			// keeps its default of 0.
			check("AssertionInfo.publicKeyAlgAndEncoding have to absent in SignedData", (0 == publicKeyAlgAndEncoding));
		} else {
			throw new IllegalStateException("Unsupported operation(" + operation + ")");
		}
	}
}
