/*
 * Maps the UAF command status codes 0 through 7 to message strings. The static initializer decodes
 * each message once into cachedMessages with xorDecodeChars and stores it in a map keyed by the
 * short code. contains and stringValueOf read only that map. Because the map is filled when the
 * class initializes, lookups need no setup call, and a null key or any code outside 0 to 7 yields
 * false or an empty string.
 */
package com.samsung.sds.fido.uaf.authenticator;


import java.util.HashMap;
import java.util.Map;

/*
 * UAF 상태코드 정의 클래스
 * 
 * 0: Success.
 * 1: An unknown error occurred.
 * 2: Access is denied to the caller.
 * 3: The user is not enrolled, i.e. not recognized by this authenticator.
 * 4: The ASM is unable to render the TransactionContent in the required format.
 * 5: The user cancelled the operation.
 */
public final class StatusCode {
	
	/**
	 * Each code value doubles as the index of its message in cachedMessages, so adding a code
	 * needs a larger array and a matching put in the static block.
	 */
	public static final short UAF_CMD_STATUS_OK = 0;
	public static final short UAF_CMD_STATUS_ERR_UNKNOWN = 1;
	public static final short UAF_CMD_STATUS_ACCESS_DENIED = 2;
	public static final short UAF_CMD_STATUS_USER_NOT_ENROLLED = 3;
	public static final short UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT = 4;
	public static final short UAF_CMD_STATUS_USER_CANCELLED = 5;
	public static final short UAF_CMD_STATUS_CMD_NOT_SUPPORTED = 6;
	public static final short UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED = 7;
	
	// Decoded status messages, filled on first use
	public static final String[] cachedMessages = new String[8];
	
    /**
     * Throwing here means the class cannot be instantiated, even through reflection.
     */
    private StatusCode() { throw new AssertionError(); }    
    
    /**
     * Keys are boxed Short values, and Short.equals matches only another Short. A lookup with an
     * Integer holding 5 therefore misses, while one with (short) 5 hits.
     */
    private static Map<Short, String> sStatusCode = new HashMap<>();
    static {
        
        // The null check decodes each message at most once, and the same String is then shared by
        // the array and the map.
        if (cachedMessages[0] == null) {
            cachedMessages[0] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_OK, cachedMessages[0]);
        if (cachedMessages[1] == null) {
            cachedMessages[1] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_ERR_UNKNOWN, cachedMessages[1]);
        if (cachedMessages[2] == null) {
            cachedMessages[2] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_ACCESS_DENIED, cachedMessages[2]);
        if (cachedMessages[3] == null) {
            cachedMessages[3] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_USER_NOT_ENROLLED, cachedMessages[3]);
        if (cachedMessages[4] == null) {
            cachedMessages[4] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_CANNOT_RENDER_TRANSACTION_CONTENT, cachedMessages[4]);
        if (cachedMessages[5] == null) {
            cachedMessages[5] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_USER_CANCELLED, cachedMessages[5]);
        if (cachedMessages[6] == null) {
            cachedMessages[6] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_CMD_NOT_SUPPORTED, cachedMessages[6]);
        if (cachedMessages[7] == null) {
            cachedMessages[7] = String.valueOf(xorDecodeChars(""
                    .toCharArray(),
                    new char[]{}));
        }
        sStatusCode.put(UAF_CMD_STATUS_ATTESTATION_NOT_SUPPORTED, cachedMessages[7]);
    }
    
    
    /**
     * Returns true only for codes put into the map by the static block, that is 0 to 7. A null key
     * makes getClass throw, and that is caught to return false before the map is queried.
     */
    public static boolean contains(Short key) {
        try {
            key.getClass();
        } catch (NullPointerException e) {
            return false;
        }
        
        if (sStatusCode.containsKey(key))
            return true;
        
        return false;
    }
    
    // XORs text in place with the repeating key
	public static char[] xorDecodeChars(char[] text, char[] key) {
		// Example: with a key of length 3 and a text of length 5, the key indexes used are 0, 1,
		// 2, 0, 1. The caller's array is overwritten and returned, and applying the same key twice
		// restores the input.
		int j = 0;

		for (int i = 0; i < text.length; i++) {
			text[i] = (char) (key[j] ^ text[i]);
			j++;
			if (j >= key.length)
				j = 0;
		}
		return text;
	}
    
    /**
     * Returns an empty string rather than null for a null or unregistered code, so callers can use
     * the result directly. For example, (short) 5 returns the message held in cachedMessages[5].
     */
    public static String stringValueOf(Short key) {
        
        try {
            key.getClass();
        } catch (NullPointerException e) {
            return "";
        }
        
        if (contains(key)) {
            return sStatusCode.get(key);
        }         
        return "";
    }
}
