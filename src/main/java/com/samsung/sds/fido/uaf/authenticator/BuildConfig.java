package com.samsung.sds.fido.uaf.authenticator;


public final class BuildConfig {
	public final static boolean DEBUG = false;
	public final static int VERSION_CODE = 2016052301;
	public static final String[] buildStrings = new String[4];
	public final static String VERSION_NAME;

	public final static String FLAVOR;
	public final static String BUILD_TYPE;
	public final static String APPLICATION_ID;

	static {
		String versionName = buildStrings[0];
		if (versionName == null) {
			versionName = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			buildStrings[0] = versionName;
		}
		VERSION_NAME = versionName;
		String flavor = buildStrings[1];
		if (flavor == null) {
			flavor = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			buildStrings[1] = flavor;
		}
		FLAVOR = flavor;
		String buildType = buildStrings[2];
		if (buildType == null) {
			buildType = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			buildStrings[2] = buildType;
		}
		BUILD_TYPE = buildType;
		String applicationId = buildStrings[3];
		if (applicationId == null) {
			applicationId = String.valueOf(xorCharArrays("".toCharArray(), new char[] { }));
			buildStrings[3] = applicationId;
		}
		APPLICATION_ID = applicationId;
	}

	/**
	 * XORs the value in place with the repeating key.
	 */

	public static char[] xorCharArrays(char[] value, char[] key) {
		int valueLen = value.length, keyLen = key.length, keyPos = 0;
		for (int i = 0; i < valueLen; i++) {
			value[i] = (char) (key[keyPos] ^ value[i]);
			keyPos += 1;
			if (keyPos >= keyLen) {
				keyPos = 0;
			}
		}
		return value;
	}
}
