/*
 * Parses and builds the value of the TLV element tagged 0x2E0D, holding a 4-byte sign counter and,
 * for the "Reg" operation only, a 4-byte registration counter. The operation comes from the
 * parsing constructor or from whichever setValue overload runs. encode, validate and getRegCounter
 * branch on it, and the Auth form omits the registration counter.
 */
package com.samsung.sds.fido.uaf.message.tag;

import com.samsung.sds.fido.uaf.message.util.Tlv;
import com.samsung.sds.fido.uaf.message.util.TlvEncoder;

import static checks.ArgumentChecks.check;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

public class Counters implements Tag {

	private static short tag = (short) 0x2E0D;

	private String operation;

	private int signCounter;
	private int regCounter;

	public Counters() {
	}

	public Counters(Tlv tlv, String operation) {
		ByteBuffer valueBuffer = tlv.getValueBuffer();

		try {
			this.signCounter = valueBuffer.getInt();
		} catch (BufferUnderflowException e) {
			throw new IllegalStateException("BufferUnderflowException is occurred. The buffer has invalid length");
		}

		if ("Reg".equals(operation)) {
			// Unlike the sign counter read above, an underflow here propagates as
			// BufferUnderflowException rather than IllegalStateException.
			this.regCounter = valueBuffer.getInt();
		} else if (!"Auth".equals(operation)) {
			throw new IllegalArgumentException("Unsupported operation(" + operation + ")");
		}

		this.operation = operation;
		validate();
	}

	public Counters(byte[] value, String operation) {
		this(Tlv.newTlv(tag, value), operation);
	}
	
	public byte[] encode() {
		validate();

		if ("Reg".equals(operation)) {
			return TlvEncoder.newEncoder(tag)
					.putUint32(signCounter)
					.putUint32(regCounter)
					.encode();
		} else if ("Auth".equals(operation)) {
			return TlvEncoder.newEncoder(tag)
					.putUint32(signCounter)
					.encode();
		} else {
			throw new IllegalStateException("Unsupported operation(" + operation + ")");
		}
	}

	public int getRegCounter() {
		if ( !operation.equals("Reg") ) {
			throw new UnsupportedOperationException("The method is unsupported when the operation is 'Auth'");
		}
		return regCounter;
	}

	public int getSignCounter() {
		return signCounter;
	}

	public Counters setValue(int signCounter) {
		this.signCounter = signCounter;

		// Selecting Auth keeps any regCounter set earlier, but encode then leaves it out.
		this.operation = "Auth";
		return this;
	}

	public Counters setValue(int signCounter, int regCounter) {
		this.signCounter = signCounter;
		this.regCounter = regCounter;

		this.operation = "Reg";
		return this;
	}

	@Override
	public void validate() {
		check("operation is NULL", operation != null);
		// Counters are held as signed ints, so a stored value of 0x80000000 or above reads as
		// negative and fails these checks, as does a negative value passed to setValue.
		check("signCounter is not set", signCounter >= 0);
		if ("Reg".equals(operation)) {
			check("regCounter is not set", regCounter >= 0);
		} else if (!"Auth".equals(operation)) {
			throw new IllegalStateException("Unsupported operation(" + operation + ")");
		}
	}

}
