/*
 * Resolves resource IDs by name in the app's own package, and reverses a string with an
 * alternating two-key XOR.
 */
package com.pririra.util;

import android.content.Context;

public class ResourceUtil {

	/**
	 * Returns 0 when the name is not found, and also when the lookup throws, so callers cannot
	 * tell the two cases apart.
	 */
	public static int getIdentifier(Context context, String name, String defType) {
		int id=0;
		try {
			id = context.getResources().getIdentifier(name, defType, context.getPackageName());
			
		} catch(Exception e) {
			PririraLog.printStackTrace(e);
		}
		return id;
	}
	
	public static String xorDecode(String input) {
		char firstKey=0x4D;
		char secondKey=0x76;
		
		int len = input.length();
		char[] dec = new char[len];
		
		// The loop walks backward from the last character, alternating the keys. For length 3,
		// indices 2 and 0 use `firstKey` and index 1 uses `secondKey`.
		for(int i=len-1;i>=0;) {
			char c = input.charAt(i);
			dec[i--] = (char) (c ^ firstKey);
			// An odd length ends here, after the first-key step for index 0.
			if(i<0)  break;
			c = input.charAt(i);
			dec[i--] = (char) (c ^ secondKey);
		}
		
		return new String(dec);
	}
}
