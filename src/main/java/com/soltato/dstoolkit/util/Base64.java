package com.soltato.dstoolkit.util;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

/**
 * <p>DS Toolkit for Java</p>
 * <p>Utility class</p>
 * <p>Description: Base64 encode/decode utility that performs encode or decode.</p>
 */
public class Base64 {

	private String strBuff = "";
	private byte[] byteBuff = null;
	private byte[] errBuff;
	
	/**
	 * Encodes a byte array into Base64 string and returns it.
	 * @param inBuff Byte array.
	 * @return Base64 string.
	 * @throws DSToolkitException
	 */
	public String encode(byte[] inBuff) throws DSToolkitException {
		if(inBuff == null || inBuff.length == 0)
			throw new DSToolkitException("The data is empty. You must input a value for it.");

		if((_encode(inBuff)) > 0)
			throw new DSToolkitException(errBuff2String());

		return this.strBuff;
	}
	
	/**
	 * Decodes a Base64 string and returns a byte array decoded.
	 * @param inStr Base64 string.
	 * @return Byte array.
	 * @throws DSToolkitException
	 */
	public byte[] decode(String inStr) throws DSToolkitException {
		if(inStr == null || inStr.length() == 0)
			throw new DSToolkitException("The data is empty. You must input a value for it.");

		if((_decode(inStr)) > 0)
			throw new DSToolkitException(errBuff2String());

		return this.byteBuff;
	}

	private native int _encode(byte[] inBuff);
	private native int _decode(String inStr);	
	
	private String errBuff2String() {
		try {
			return new String(errBuff, "KSC5601");
		} catch(UnsupportedEncodingException e) {
			return new String(errBuff);
		}
	}
}
