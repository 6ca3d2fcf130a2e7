package app.keypad2;

/**
 * Decodes strings by XOR-ing the characters, from the last one backwards,
 * alternately with 0x5A and 0x33.
 */
public final class XorDecoderA {

	/**
	 * Decodes the given string.
	 *
	 * @param msg the encoded string
	 * @return the decoded string
	 */
	public static String decode(String msg) {
	    
		int limit = msg.length();
	    char[] newChars = new char[limit];
		
		int i = limit - 1;
		int n = 0;
			
		while (i >= 0) {
			n = i--;
			newChars[n] = (char)(msg.charAt(n) ^ 0x5A);
			if (i < 0) {
				break;
			}
				
			n = i--;
			newChars[n] = (char)(msg.charAt(n) ^ 0x33);
		}
		
		return new String(newChars);
	}

}
