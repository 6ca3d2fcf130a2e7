package com.soltato.magicxsign;

/**
 * DER helpers of MagicXSign: reads one tag-length-value, slices and prints bytes, checks a name.
 */
class DerUtil {

	/**
	 * Reads the tag and length at the start of der; returns der from the value on (the value and whatever follows
	 * it) and puts the value's length in length[0].
	 */
	static byte[] readTlv(byte[] der, int[] length) throws MagicXSign_Exception {
		if (der == null || der.length < 2)
			throw new MagicXSign_Exception("Invalid DER data", MagicXSign_Err.ERR_INVALID_INPUT);
		int p = 1;
		int len = der[p++] & 0xff;
		if (len > 0x80) {
			int n = len & 0x7f;
			if (n > 4 || p + n > der.length)
				throw new MagicXSign_Exception("Invalid DER length", MagicXSign_Err.ERR_INVALID_INPUT);
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (der[p++] & 0xff);
		}
		if (len < 0 || p + len > der.length)
			throw new MagicXSign_Exception("Invalid DER length", MagicXSign_Err.ERR_INVALID_INPUT);
		length[0] = len;
		return slice(der, p, der.length - p);
	}

	static byte[] slice(byte[] data, int offset, int length) {
		byte[] out = new byte[length];
		System.arraycopy(data, offset, out, 0, length);
		return out;
	}

	static String toHex(byte[] data, int length) {
		StringBuilder sb = new StringBuilder(length * 2);
		for (int i = 0; i < length; i++)
			sb.append(String.format("%02X", data[i] & 0xff));
		return sb.toString();
	}

	/** A personal name of a government-PKI certificate: letters only (a CN with digits or marks names a server or an office). */
	static boolean isValidName(String cn) {
		if (cn == null || cn.length() == 0)
			return false;
		for (int i = 0; i < cn.length(); i++) {
			if (!Character.isLetter(cn.charAt(i)))
				return false;
		}
		return true;
	}
}
