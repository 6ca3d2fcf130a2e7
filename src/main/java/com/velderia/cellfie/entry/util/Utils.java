/*
 * Static, stateless helpers: a hyphen-free random identifier, a pause that swallows interruption,
 * SHA-256 to hex, hex conversion both ways, currency-aware amounts, in-place wiping of byte
 * arrays, and a string dump of Intent extras. The only shared data is the hexArray table that
 * bytesToHex reads.
 */
package com.velderia.cellfie.entry.util;

import android.content.Intent;
import android.os.BaseBundle;

import text.StringTools;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

public class Utils {

	/**
	 * Copies the text between the hyphens of a random UUID and inserts nothing in their place. The
	 * counter starts at -1 and only falls, so it never reaches 0 and every hyphen goes, leaving 32
	 * hex characters from the 36-character form.
	 */
	public static String setDeviceID(){
		String deviceID = UUID.randomUUID().toString();

		if (deviceID != null && deviceID.length() != 0 && "-".length() != 0) {
			int index = StringTools.indexOf(deviceID, "-", 0);
			if (index != -1) {
				int itemCount = Math.max(-1, 0) * 16;
				StringBuilder builder = new StringBuilder(deviceID.length() + itemCount);
				String newValue = deviceID;
				int delimiterCharSequence = -1;
				int startIndex = 0;

				do {
					builder = builder.append(newValue, startIndex, index);
					builder = builder.append("");
					startIndex = index + 1;

					if (--delimiterCharSequence == 0) {
						break;
					}

					index = StringTools.indexOf(newValue, "-", startIndex );
				} while(index != -1);

				builder = builder.append(newValue, startIndex, newValue.length());
				return builder.toString();
			}
		}
		return deviceID;
	}

	/**
	 * An interrupt ends the pause early and is swallowed, so the caller cannot tell that it slept
	 * less.
	 */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		}catch(Exception e) {}
	}

	/**
	 * Returns 64 lowercase hex characters for the UTF-8 bytes. Any exception, including one from
	 * null input, comes back as a RuntimeException.
	 */
	public static String startHashString(String originStr){
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.update(originStr.getBytes(StandardCharsets.UTF_8));

			return byteArrayToHexString(md.digest());
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	/**
	 * Prefixing 0 and keeping the last two characters pads single digits: 0x0A gives 0a and 0xFF
	 * gives ff. Null or empty input returns null, not an empty string.
	 */
	public static String byteArrayToHexString(byte[] byteArray){
		StringBuilder stringBuilder = null;
		String hexNumberString;
		if(byteArray!=null && byteArray.length!=0){
			stringBuilder = new StringBuilder(byteArray.length*2);
			for(byte singleByte : byteArray){
				hexNumberString = "0" + Integer.toHexString(singleByte & 0xFF);
				stringBuilder.append(hexNumberString.substring(hexNumberString.length()-2));
			}
			return stringBuilder.toString();
		}else {
			return null;
		}
	}

	/**
	 * Shifts an amount in minor units by the format's fraction digits: 12345 with 2 digits gives
	 * 123.45, and with 0 digits 12345.0.
	 */
	public static double transAmountValue(long value,NumberFormat numberFormat) {
		int fractionDigits = numberFormat.getMaximumFractionDigits();

		return  value / Math.pow(10,fractionDigits);
	}

	/**
	 * currencyCode is an ISO 4217 numeric code. The formatter uses Korean locale conventions but
	 * shows the given currency with its default decimals; a currency that reports -1 digits gets
	 * 0.
	 */
	public static NumberFormat setNumberFormatCurrency(int currencyCode) {
		java.util.Currency instance = getCurrencyInstance(currencyCode);
		NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.KOREA);

		formatter.setCurrency(instance);
		formatter.setMaximumFractionDigits(instance.getDefaultFractionDigits());
		return formatter;
	}

	public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

	/**
	 * Uppercase output, high nibble first: 0xA7 gives A7. An empty array gives an empty string.
	 */
	public static String bytesToHex(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}

		String st =  new String(hexChars);
		return st;
	}

	/**
	 * Overwrites in place with zeros, then 0xFF, then zeros again. Null or empty arrays are left
	 * alone.
	 */
	public static void clearBuffer(byte [] buffer){
		if(buffer != null){
			final byte zeroByte = 0;
			if(buffer.length > 0){
				Arrays.fill(buffer, zeroByte);
				Arrays.fill(buffer, (byte)0xFF);
				Arrays.fill(buffer, zeroByte);
			}
		}
	}
	/**
	 * Scans all available currencies, and an unknown code throws instead of returning null.
	 */
	public static java.util.Currency getCurrencyInstance(int currencyCode) {

		for(java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) {
			if(currency.getNumericCode() == currencyCode) { return currency; }
		}

		throw new IllegalArgumentException("Currency with number code " + currencyCode + " not found.");
	}

	public static byte[] hexStringToByteArray(String s) {
		if (StringTools.isEmpty(s)) {
			return null;
		}
		// An odd length drops the last character, so ABC gives the single byte 0xAB. A non-hex
		// pair throws NumberFormatException, and FF becomes -1 after the cast.
		int len = s.length() / 2;
		byte[] dataArr = new byte[len];
		for (int i = 0; i < len; i++) {
			int index = i * 2;
			dataArr[i] = (byte) Integer.parseInt(s.substring(index, index + 2), 16);
		}
		return dataArr;
	}

	/**
	 * Returns <key:value> for each extra, or an empty string when there is no intent or it has no
	 * extras.
	 */
	public static String printIntentLog(Intent data) {
		String intentInfo = "";
		if ( data != null ) {
			BaseBundle bundle = data.getExtras();
			if (bundle != null) {
				Set<String> keys = bundle.keySet();
				Iterator<String> it = keys.iterator();

				while ( it.hasNext() ) {
					String key = it.next();
					intentInfo += "" + '<' + key + ':' + bundle.get( key ) + '>';
				}
			}
		}
		return intentInfo;
	}

	public static byte[] convertStringBuilderToByteArray(StringBuilder stringBuilder){
		final int invalidParameterLength = 0;
		if(stringBuilder == null || stringBuilder.length() == invalidParameterLength){
			return null;
		}

		int length = stringBuilder.length();
		byte [] byteArray = new byte[length];

		for (int i = 0; i < length; i++) {
			// Keeps only the low 8 bits of each char, so characters beyond Latin-1 are not kept
			// intact. Null or empty input returns null.
			byteArray[i] = (byte) stringBuilder.charAt(i);
		}
		return byteArray;
	}

}
