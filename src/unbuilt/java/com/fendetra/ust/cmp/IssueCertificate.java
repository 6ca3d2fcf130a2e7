/*
 * Drives a certificate-issuance exchange through a native toolkit, keeping per-request state in a
 * Hashtable whose keys and error messages are decoded at run time from a packed string table. The
 * constructor stores the toolkit context. issueCertificate_NoConf or makeGenmGenp then record a
 * request handle, in the session and in the handle field, which later steps check before calling
 * their native counterpart. Each native call returns a Hashtable; the caller compares its status
 * entry with a decoded marker and either throws USToolkitException with the returned code and
 * message, or copies certificates and keys into the session for the getters. makeConfirm and
 * issueCertificate_Close clear the session on success.
 */
package com.fendetra.ust.cmp;

import util.ExceptionMessages;

import com.fendetra.MessageStringBuilder;
import com.fendetra.asn1.ASN1Encodable;
import com.fendetra.exception.InitializeException;
import com.fendetra.exception.NoSuchAlgorithmException;
import com.fendetra.exception.USToolkitException;
import com.fendetra.justoolkit;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class IssueCertificate {
	
	/**
	 * Packed source entries, in table order; decrypt indexes into this array.
	 */
	private static final String[] encryptedStrings;
	
	/**
	 * Lazily filled cache parallel to encryptedStrings; a null slot means not decoded yet.
	 */
	private static final String[] decryptedStrings;
	
	/**
	 * Request handle mirrored from the session; additionalInfo, the two-argument makeIrIp and
	 * makePOPOSigningInputMsg check this field instead of the session entry.
	 */
	private long handle = 0L;
	
	/**
	 * Latest to-be-signed bytes, set by makePOPOSigningInputMsg or makePOPOTbsMsg and passed to
	 * the native IrIp calls; null if neither has run.
	 */
	private byte[] popoTbs = null;
	
	/**
	 * Per-request store keyed by decoded strings: context, handle, certificates and keys.
	 */
	private Hashtable session = null;

	// Unpacks the length-prefixed string table that decrypt() works on.
	static {
		// Both loops append to this one array, so the second block's entries follow the first's
		// and count keeps running across them.
		String[] strings = new String[60];
		int count = 0;
		
		// Pieces are laid out as a length char followed by that many data chars; the first piece
		// has no stored length and starts at 0 with length 42, so its data is chars 0..41, the
		// next length char sits at 42 and its data starts at 43.
		char length = '*';
		int position = -1;
		while (true) {
			int start = position + 1;
			char[] chars = MessageStringBuilder.substringChars(start, length,
					"",
					start);
			int k = 0;
			do {
				int mod = k % 7;
				// Each char is XORed with one of seven constants picked by k % 7, itself XORed
				// with 0x74; the second block uses 0x78, so the same position decodes differently
				// in the two blocks.
				chars[k] = (char) (chars[k] ^ ((mod == 0 ? 108 : mod == 1 ? 94 : mod == 2 ? 117 : mod == 3 ? 61
						: mod == 4 ? 67 : mod == 5 ? 88 : 31) ^ 0x74));
				k++;
			} while (k < chars.length);
			strings[count++] = ExceptionMessages.fromChars(chars);
			// position now points at the next piece's length char.
			position = start + length;
			// Stops when the next length position reaches the block's end instead of reading past
			// it.
			if (position >= 1054)
				break;
			length = ""
					.charAt(position);
		}
		
		// The second block restarts at position -1 with a preset first length of 10.
		length = '\n';
		position = -1;
		while (true) {
			int start = position + 1;
			char[] chars = MessageStringBuilder.substringChars(start, length,
					"", start);
			int k = 0;
			do {
				int mod = k % 7;
				chars[k] = (char) (chars[k] ^ ((mod == 0 ? 108 : mod == 1 ? 94 : mod == 2 ? 117 : mod == 3 ? 61
						: mod == 4 ? 67 : mod == 5 ? 88 : 31) ^ 0x78));
				k++;
			} while (k < chars.length);
			strings[count++] = ExceptionMessages.fromChars(chars);
			position = length + start;
			if (position >= 17)
				break;
			length = ""
					.charAt(position);
		}
		
		encryptedStrings = strings;
		decryptedStrings = new String[60];
	}

	// Decodes the table entry selected by id with the given seed and caches the result.
	private static String decrypt(int id, int seed) {
		// Maps the id to a table slot, which must be below 60. Example: 11233 is 0x2BE1, XOR
		// 0x2BF7 gives 0x16, slot 22. All ids in this class fall between 11200 and 11263.
		int index = (id ^ 0x2bf7) & 0xffff;
		// Only the first call for a slot decodes; later calls return the cached string whatever
		// seed they pass, so the same id must always be paired with the same seed.
		if (decryptedStrings[index] == null) {
			char[] chars = encryptedStrings[index].toCharArray();
			int base;
			// The low byte of the entry's first char selects a base from a fixed 256-entry table;
			// the default arm covers 255.
			switch (chars[0] & 0xff) {
				case 0: base = 123; break;
				case 1: base = 146; break;
				case 2: base = 84; break;
				case 3: base = 247; break;
				case 4: base = 150; break;
				case 5: base = 29; break;
				case 6: base = 23; break;
				case 7: base = 112; break;
				case 8: base = 200; break;
				case 9: base = 76; break;
				case 10: base = 124; break;
				case 11: base = 231; break;
				case 12: base = 73; break;
				case 13: base = 127; break;
				case 14: base = 78; break;
				case 15: base = 42; break;
				case 16: base = 70; break;
				case 17: base = 83; break;
				case 18: base = 67; break;
				case 19: base = 142; break;
				case 20: base = 163; break;
				case 21: base = 199; break;
				case 22: base = 192; break;
				case 23: base = 248; break;
				case 24: base = 85; break;
				case 25: base = 168; break;
				case 26: base = 161; break;
				case 27: base = 104; break;
				case 28: base = 19; break;
				case 29: base = 72; break;
				case 30: base = 15; break;
				case 31: base = 160; break;
				case 32: base = 49; break;
				case 33: base = 145; break;
				case 34: base = 99; break;
				case 35: base = 179; break;
				case 36: base = 24; break;
				case 37: base = 178; break;
				case 38: base = 193; break;
				case 39: base = 114; break;
				case 40: base = 57; break;
				case 41: base = 131; break;
				case 42: base = 237; break;
				case 43: base = 181; break;
				case 44: base = 97; break;
				case 45: base = 172; break;
				case 46: base = 132; break;
				case 47: base = 196; break;
				case 48: base = 243; break;
				case 49: base = 11; break;
				case 50: base = 111; break;
				case 51: base = 18; break;
				case 52: base = 209; break;
				case 53: base = 139; break;
				case 54: base = 141; break;
				case 55: base = 98; break;
				case 56: base = 22; break;
				case 57: base = 68; break;
				case 58: base = 65; break;
				case 59: base = 119; break;
				case 60: base = 4; break;
				case 61: base = 234; break;
				case 62: base = 252; break;
				case 63: base = 13; break;
				case 64: base = 226; break;
				case 65: base = 120; break;
				case 66: base = 221; break;
				case 67: base = 12; break;
				case 68: base = 102; break;
				case 69: base = 118; break;
				case 70: base = 71; break;
				case 71: base = 136; break;
				case 72: base = 170; break;
				case 73: base = 26; break;
				case 74: base = 207; break;
				case 75: base = 92; break;
				case 76: base = 253; break;
				case 77: base = 1; break;
				case 78: base = 203; break;
				case 79: base = 210; break;
				case 80: base = 52; break;
				case 81: base = 115; break;
				case 82: base = 165; break;
				case 83: base = 30; break;
				case 84: base = 95; break;
				case 85: base = 238; break;
				case 86: base = 125; break;
				case 87: base = 33; break;
				case 88: base = 100; break;
				case 89: base = 133; break;
				case 90: base = 195; break;
				case 91: base = 107; break;
				case 92: base = 80; break;
				case 93: base = 174; break;
				case 94: base = 217; break;
				case 95: base = 109; break;
				case 96: base = 81; break;
				case 97: base = 28; break;
				case 98: base = 51; break;
				case 99: base = 3; break;
				case 100: base = 96; break;
				case 101: base = 219; break;
				case 102: base = 74; break;
				case 103: base = 10; break;
				case 104: base = 239; break;
				case 105: base = 242; break;
				case 106: base = 167; break;
				case 107: base = 117; break;
				case 108: base = 185; break;
				case 109: base = 228; break;
				case 110: base = 77; break;
				case 111: base = 103; break;
				case 112: base = 121; break;
				case 113: base = 101; break;
				case 114: base = 153; break;
				case 115: base = 129; break;
				case 116: base = 62; break;
				case 117: base = 27; break;
				case 118: base = 244; break;
				case 119: base = 122; break;
				case 120: base = 189; break;
				case 121: base = 59; break;
				case 122: base = 180; break;
				case 123: base = 7; break;
				case 124: base = 151; break;
				case 125: base = 130; break;
				case 126: base = 205; break;
				case 127: base = 34; break;
				case 128: base = 94; break;
				case 129: base = 50; break;
				case 130: base = 25; break;
				case 131: base = 8; break;
				case 132: base = 250; break;
				case 133: base = 240; break;
				case 134: base = 128; break;
				case 135: base = 158; break;
				case 136: base = 56; break;
				case 137: base = 249; break;
				case 138: base = 75; break;
				case 139: base = 116; break;
				case 140: base = 138; break;
				case 141: base = 6; break;
				case 142: base = 235; break;
				case 143: base = 36; break;
				case 144: base = 191; break;
				case 145: base = 213; break;
				case 146: base = 173; break;
				case 147: base = 214; break;
				case 148: base = 5; break;
				case 149: base = 157; break;
				case 150: base = 148; break;
				case 151: base = 91; break;
				case 152: base = 176; break;
				case 153: base = 64; break;
				case 154: base = 21; break;
				case 155: base = 35; break;
				case 156: base = 159; break;
				case 157: base = 108; break;
				case 158: base = 106; break;
				case 159: base = 182; break;
				case 160: base = 251; break;
				case 161: base = 222; break;
				case 162: base = 41; break;
				case 163: base = 9; break;
				case 164: base = 184; break;
				case 165: base = 171; break;
				case 166: base = 197; break;
				case 167: base = 152; break;
				case 168: base = 53; break;
				case 169: base = 147; break;
				case 170: base = 126; break;
				case 171: base = 105; break;
				case 172: base = 48; break;
				case 173: base = 38; break;
				case 174: base = 69; break;
				case 175: base = 44; break;
				case 176: base = 232; break;
				case 177: base = 218; break;
				case 178: base = 37; break;
				case 179: base = 169; break;
				case 180: base = 16; break;
				case 181: base = 233; break;
				case 182: base = 20; break;
				case 183: base = 241; break;
				case 184: base = 32; break;
				case 185: base = 58; break;
				case 186: base = 220; break;
				case 187: base = 55; break;
				case 188: base = 204; break;
				case 189: base = 198; break;
				case 190: base = 154; break;
				case 191: base = 143; break;
				case 192: base = 82; break;
				case 193: base = 202; break;
				case 194: base = 246; break;
				case 195: base = 186; break;
				case 196: base = 140; break;
				case 197: base = 135; break;
				case 198: base = 79; break;
				case 199: base = 31; break;
				case 200: base = 155; break;
				case 201: base = 254; break;
				case 202: base = 88; break;
				case 203: base = 66; break;
				case 204: base = 39; break;
				case 205: base = 166; break;
				case 206: base = 134; break;
				case 207: base = 206; break;
				case 208: base = 187; break;
				case 209: base = 63; break;
				case 210: base = 211; break;
				case 211: base = 43; break;
				case 212: base = 177; break;
				case 213: base = 2; break;
				case 214: base = 225; break;
				case 215: base = 175; break;
				case 216: base = 162; break;
				case 217: base = 46; break;
				case 218: base = 216; break;
				case 219: base = 113; break;
				case 220: base = 208; break;
				case 221: base = 245; break;
				case 222: base = 183; break;
				case 223: base = 87; break;
				case 224: base = 149; break;
				case 225: base = 137; break;
				case 226: base = 45; break;
				case 227: base = 164; break;
				case 228: base = 255; break;
				case 229: base = 60; break;
				case 230: base = 54; break;
				case 231: base = 89; break;
				case 232: base = 224; break;
				case 233: base = 90; break;
				case 234: base = 47; break;
				case 235: base = 17; break;
				case 236: base = 188; break;
				case 237: base = 14; break;
				case 238: base = 156; break;
				case 239: base = 215; break;
				case 240: base = 236; break;
				case 241: base = 110; break;
				case 242: base = 144; break;
				case 243: base = 223; break;
				case 244: base = 93; break;
				case 245: base = 212; break;
				case 246: base = 86; break;
				case 247: base = 201; break;
				case 248: base = 227; break;
				case 249: base = 190; break;
				case 250: base = 40; break;
				case 251: base = 194; break;
				case 252: base = 61; break;
				case 253: base = 0; break;
				case 254: base = 229; break;
				default: base = 230; break;
			}
			// Two starting keys come from the seed's low and high bytes minus the base, wrapped
			// into 0..255. Example: seed -21660 masks to 0xAB64, giving low byte 100 and high byte
			// 171; with a base of 120 the keys are 236 and 51.
			int even = (seed & 0xff) - base;
			if (even < 0)
				even += 256;
			int odd = ((seed & 0xffff) >>> 8) - base;
			if (odd < 0)
				odd += 256;
			// Even and odd positions each run their own keystream: every decoded char is folded
			// back into its key, with the key rotated right by three bits in eight, so every char
			// depends on all earlier chars at the same parity.
			for (int k = 0; k < chars.length; k++) {
				char c = chars[k];
				if (k % 2 == 0) {
					chars[k] = (char) (c ^ even);
					even = (chars[k] ^ (even >>> 3 | even << 5)) & 0xff;
				} else {
					chars[k] = (char) (c ^ odd);
					odd = ((odd << 5 | odd >>> 3) ^ chars[k]) & 0xff;
				}
			}
			decryptedStrings[index] = ExceptionMessages.fromChars(chars);
		}
		return decryptedStrings[index];
	}

	/**
	 * Requires the shared toolkit instance; without it, throws InitializeException. Stores the
	 * toolkit context in a new session, then reads the long under the context key that the other
	 * methods use and throws InitializeException when it is zero.
	 */
	public IssueCertificate() throws Exception {
		if(justoolkit.oJustoolkit == null)
			throw new InitializeException();
		
		session = new Hashtable();
		
		long context = justoolkit.oJustoolkit.getContext(); 
		// The value is boxed as a Long; every reader unboxes with ((Long) ...).longValue(), so a
		// missing entry fails with NullPointerException.
		session.put(decrypt(11233, 15271),new Long(context));
		
		if(((Long)session.get(decrypt(11228, 25315))).longValue() == 0)
			throw new InitializeException();
	}

	/**
	 * A zero handle field or null text throws NullPointerException before the toolkit call, whose
	 * boolean is returned unchanged.
	 */
	public boolean additionalInfo(String additionalInfo) throws Exception {
		if(handle==0)
			throw new NullPointerException(decrypt(11226, -21660));
		
		if(additionalInfo==null)
			throw new NullPointerException(decrypt(11218, -6500));
		
		return justoolkit.oJustoolkit.CMP_Issue_AdditionalInfo(this.handle, additionalInfo);
	}

	/**
	 * Getter pattern: requires a nonzero handle entry in the session, then returns the stored
	 * bytes. A missing entry returns null; an entry of another type raises ClassCastException,
	 * which the catch turns into null.
	 */
	public byte[] getCAPubs() throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			byte[] oCAs;
			try {
				oCAs = (byte[])session.get(decrypt(11259, -16983));
			} catch (Exception e) {
				oCAs = null;
			}
			
			return oCAs;
		}
		
	}

	/**
	 * These three read the toolkit's last-error state and need no session or handle, so they still
	 * work after a failed call has cleared the session.
	 */
	public String getDebugErrorMSG() throws Exception {
		return justoolkit.oJustoolkit.API_GetLastDebugError();
	}

	public int getErrorCode() {
		return justoolkit.oJustoolkit.API_GetLastErrorCode();
	}

	public String getErrorMSG() {
		return justoolkit.oJustoolkit.API_GetLastError();
	}

	/**
	 * Same pattern as getCAPubs, reading the entry under id 11245.
	 */
	public byte[] getKMCert() throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			byte[] kmCert;
			try {
				kmCert = (byte[])session.get(decrypt(11245, 30946));
			} catch (Exception e) {
				kmCert = null;
			}
			
			return kmCert;
		}
	}
	

	/**
	 * Same pattern as getCAPubs, reading the entry under id 11257.
	 */
	public byte[] getKMPrikey() throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			byte[] kmPrikey;
			try {
				kmPrikey = (byte[])session.get(decrypt(11257, 5541));
			} catch (Exception e) {
				kmPrikey = null;
			}
			
			return kmPrikey;
		}
	}

	/**
	 * Unlike the other getters, gates on the entry under id 11253 rather than the handle entry,
	 * and throws with its own message.
	 */
	public byte[] getRValue() throws Exception {
		if(((Long)session.get(decrypt(11253, 8041))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11252, -18924));
		}
		else
		{
			byte[] rValue;
			try {
				rValue = (byte[])session.get(decrypt(11263, 11268));
			} catch (Exception e) {
				rValue = null;
			}
			
			return rValue;
		}
	}

	/**
	 * Same pattern as getCAPubs, reading the entry under id 11250.
	 */
	public byte[] getSignCert() throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			byte[] signCert;
			try {
				signCert = (byte[])session.get(decrypt(11250, 20267));
			} catch (Exception e) {
				signCert = null;
			}
			
			return signCert;
		}
	}

	/**
	 * Same pattern as getCAPubs, reading the entry under id 11222.
	 */
	public byte[] getSignPrikey() throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			byte[] signPrikey;
			try {
				signPrikey = (byte[])session.get(decrypt(11222, 21988));
			} catch (Exception e) {
				signPrikey = null;
			}
			
			return signPrikey;
		}
	}

	/**
	 * Ends the request through the native close call. Requires nonzero context and handle entries;
	 * on success it clears the session and returns true, so the getters and later steps then throw
	 * NullPointerException. On failure it leaves the session in place and throws.
	 */
	public boolean issueCertificate_Close() throws Exception {
		String errMsg = "";
		
		if(((Long)session.get(decrypt(11228, 25315))).longValue() == 0L)
			throw new InitializeException();
		
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0L)
			throw new NullPointerException(decrypt(11226, -21660));
		
		// Auto-unboxes the Long; the zero check above ensures the entry exists.
		long handles = (Long)session.get(decrypt(11213, 4438));
		Hashtable hashtable = UST_CMP_Issue_Close((Long)session.get(decrypt(11228, 25315)), handles);
		
		// The test is negated here: a status that differs from the error marker means success.
		if(!((String)hashtable.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741))){
			session.clear();
			hashtable.clear();
			
			return true;
		}
		
		// errCode and errMsg keep their empty defaults if decoding the message fails, so the
		// exception is still thrown with whatever was read.
		String errCode = "";
		try {
			errCode = (String)hashtable.get(decrypt(11203, -22809));
			errMsg = new String(
				(byte[])hashtable.get(decrypt(11200, 24938)), decrypt(11258, -32406));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		hashtable.clear();
		throw new USToolkitException(errCode,errMsg);
	}

	/**
	 * Starts an issue request without confirmation. Validates every argument, calls the native
	 * issue, and on success stores the handle and returned keys and certificates in the session
	 * and the handle field. On failure it clears the whole session, including the context entry,
	 * so any later call that reads the context throws NullPointerException and a new instance is
	 * needed.
	 */
	public boolean issueCertificate_NoConf(
		String subjectDN,
		int validity, 
		String digestAlgorithmOID,
		String policyOID,
		boolean useEncKm,
		int useKmAlgorithmOID,
		byte[] basicConstraints)
			throws Exception 
	{
		int[] test = UpdateCertificate.getFlags();
		
		if(subjectDN==null)
			throw new NullPointerException(decrypt(11227, 30033));
		
		// Zero validity is rejected with NullPointerException, the exception used for every
		// missing argument here; negative values pass.
		if(validity==0)
			throw new NullPointerException(decrypt(11254, 18850));
		
		if(digestAlgorithmOID==null)
			throw new NullPointerException(decrypt(11205, 25554));

		
		if(policyOID==null)
			throw new NullPointerException(decrypt(11234, 14054));

		
		// Non-short-circuit & still works as a logical AND on booleans. Example: 440 makes the
		// second test false, so no throw; 450 passes all four tests and throws
		// NoSuchAlgorithmException with message "450".
		if(useKmAlgorithmOID!=  430 &  
				useKmAlgorithmOID!=  440 &  
				useKmAlgorithmOID!=  460 &  
				useKmAlgorithmOID!=  461) 
			throw new NoSuchAlgorithmException((useKmAlgorithmOID)+"");

		
		if(basicConstraints==null)
			throw new NullPointerException(decrypt(11236, -24197));
			
			
		if(((Long) (session.get(decrypt(11228, 25315)))).longValue() == 0L)
			throw new InitializeException();
		
		// The flag reaches the native call as 1024 when true and 0 when false.
		int activateKM = 0;
		if(useEncKm) 
			activateKM = 1024;

		
		Hashtable p1 = UST_CMP_IssueCertificate_NoConf(
				((Long)session.get(decrypt(11228, 25315))).longValue(),subjectDN,
				validity, digestAlgorithmOID,
				policyOID,
				activateKM,
				useKmAlgorithmOID,
				basicConstraints);
		
		// Status equal to the error marker means failure; the code is read before the message, so
		// it survives a charset failure.
		if(((String)p1.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741)))
		{
			String errCode = (String)p1.get(decrypt(11203, -22809));

			String errMsg;
			try {
				errMsg = new String(
					(byte[])p1.get(decrypt(11200, 24938)), decrypt(11258, -32406));
			} catch (UnsupportedEncodingException e) {
				// Clearing here as well as after the catch leaves the session empty on every
				// failure path.
				session.clear();
				e.printStackTrace();
				errMsg = "";
			}
			session.clear();
			throw new USToolkitException(errCode,errMsg);
		}
		else
		{
			long lHandle = ((Long)p1.get(decrypt(11201, -30319))).longValue();
			byte[] kmPub = (byte[])p1.get(decrypt(11244, 28644));
			byte[] signCert = (byte[])p1.get(decrypt(11217, -22322));
			byte[] signPrikey = (byte[])p1.get(decrypt(11212, 29707));
			
			// The handle goes both into the session and into the field because different methods
			// read different copies.
			session.put(decrypt(11213, 4438), new Long(lHandle));
			this.handle = lHandle;
			session.put(decrypt(11262, -3461), kmPub);
			session.put(decrypt(11207, 28110), signCert);
			session.put(decrypt(11247, -13181), signPrikey);

			// These entries are copied only when the native result contains them, so getKMCert and
			// getKMPrikey can return null after a successful issue.
			if(p1.containsKey(decrypt(11241, -17406))) {
				byte[] kmCert = (byte[]) p1.get(decrypt(11237, -16721));
				session.put(decrypt(11260, 6377), kmCert);
			}
			if(p1.containsKey(decrypt(11202, -2228))) {
				byte[] kmPrikey = (byte[]) p1.get(decrypt(11223, 3613));
				session.put(decrypt(11261, -19696), kmPrikey);
			}

			// Runs only when the flags read at the start were non-null, after the session is
			// already filled.
			if(test!=null)
			{
				ASN1Encodable.b(new int[5]);
			}
			
			return true;
		}
	}

	/**
	 * Same as makeConfirm.
	 */
	public boolean issueCertificate_SendConf() throws Exception {
		return makeConfirm();
	}

	/**
	 * Sends the confirmation for the current handle. On success it clears the session, ending the
	 * request; on failure it keeps the session and throws, so the caller can still retry or close.
	 */
	public boolean makeConfirm() throws Exception {
		String errMsg = "";
		
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			if(((Long)session.get(decrypt(11228, 25315))).longValue() == 0L)
				throw new InitializeException();
			else
			{
				long handles = ((Long)session.get(decrypt(11213, 4438))).longValue();
				Hashtable p1 = UST_CMP_Issue_Confirm(
						((Long)session.get(decrypt(11228, 25315))).longValue(), 
						handles);
			
				if(((String)p1.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741))){
					String errCode = "";
					try {
						errCode = (String)p1.get(decrypt(11203, -22809));
						errMsg = new String(
							(byte[])p1.get(decrypt(11200, 24938)), decrypt(11258, -32406));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					p1.clear();
					throw new USToolkitException(errCode,errMsg);
				}
				else
				{
					session.clear();
					p1.clear();
					
					return true;
				}
			}
		}
	}

	/**
	 * Runs a general-message exchange. It validates its arguments, rejecting zero itav like a
	 * null, and on success stores the returned handle and algorithm number; on failure it clears
	 * the session like issueCertificate_NoConf. It reads its status, code and message under ids
	 * other than those the other methods use.
	 */
	public boolean makeGenmGenp(String byOID, int itav, String digestAlgorithmOID,
			String policyOID, boolean useEncKm) throws Exception {
		
		if(byOID==null)
			throw new NullPointerException(decrypt(11238, 16724));
		
		if(itav==0)
			throw new NullPointerException(decrypt(11216, -17222));
		
		if(digestAlgorithmOID==null)
			throw new NullPointerException(decrypt(11225, 23333));

		if(policyOID==null)
			throw new NullPointerException(decrypt(11229, -3431));

			
			
		if(((Long) (session.get(decrypt(11228, 25315)))).longValue() == 0L)
			throw new InitializeException();
		
		int activateKM = 0;
		if(useEncKm) 
			activateKM = 1024;
		
		Hashtable p1 = UST_CMP_Issue_GenmGenp(
				((Long)session.get(decrypt(11228, 25315))).longValue(),
				byOID,
				itav, 
				digestAlgorithmOID,
				policyOID,
				activateKM);
		
		if(((String)p1.get(decrypt(11256, -18646))).equals(decrypt(11224, -3471)))
		{
			String errCode = (String)p1.get(decrypt(11235, 31759));

			String errMsg;
			try {
				errMsg = new String(
					(byte[])p1.get(decrypt(11239, 17158)), decrypt(11243, -3968));
			} catch (UnsupportedEncodingException e) {
				session.clear();
				e.printStackTrace();
				errMsg = "";
			}
			session.clear();
			throw new USToolkitException(errCode,errMsg);
		}
		else{
			long lHandle = ((Long)p1.get(decrypt(11251, 27719))).longValue();
			// Integer.parseInt throws NumberFormatException if the returned text isn't a base-10
			// int; the number is stored autoboxed as an Integer.
			int algorithmOid = Integer.parseInt(
				(String)p1.get(decrypt(11215, -8432)),10);

			session.put(decrypt(11213, 4438), new Long(lHandle));
			this.handle = lHandle;
			session.put(decrypt(11231, 2751), algorithmOid);

			return true;
		}
	}

	/**
	 * Sends the response step using the stored handle and the latest popoTbs. It checks the handle
	 * entry but not that the context is nonzero. On failure the session is cleared; on success the
	 * returned certificate and key overwrite the same session entries that issueCertificate_NoConf
	 * filled.
	 */
	public boolean makeIrIp(byte[] status) throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			if(status==null)
			{
				throw new NullPointerException(decrypt(11219, 26096));
			}
			else
			{
				long handles = ((Long)session.get(decrypt(11213, 4438))).longValue();
				Hashtable p1 = UST_CMP_Issue_IrIp(
						((Long)session.get(decrypt(11228, 25315))).longValue(), 
						handles, 
						popoTbs,
						status);
			
				if(((String)p1.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741))){
					String errCode = (String)p1.get(decrypt(11203, -22809));
					
					String errMsg;
					try {
						errMsg = new String(
							(byte[])p1.get(decrypt(11200, 24938)), decrypt(11258, -32406));
					} catch (UnsupportedEncodingException e) {
						session.clear();
						e.printStackTrace();
						errMsg = "";
					}
					session.clear();
					throw new USToolkitException(errCode,errMsg);
				}
				else{
					byte[] signCert = (byte[])p1.get(decrypt(11244, 28644));
					byte[] signPrikey = (byte[])p1.get(decrypt(11212, 29707));

					// The KM certificate is copied only when the result has one; otherwise any
					// earlier value stays.
					if(p1.containsKey(decrypt(11206, -32337))) {
						byte[] kmCert = (byte[])p1.get(decrypt(11204, -26033));
						session.put(decrypt(11246, 14981), kmCert);
					}

					session.put(decrypt(11262, -3461), signCert);
					session.put(decrypt(11247, -13181), signPrikey);
					
					return true;
				}
			}
		}
	}

	/**
	 * Toolkit-side variant: uses the handle field and passes kmCert through, possibly null; only
	 * status is required, and the session is not touched.
	 */
	public boolean makeIrIp(byte[] status, byte[] kmCert) throws Exception {
		if(handle==0L)
			throw new NullPointerException(decrypt(11226, -21660));
		
		if(status==null)
			throw new NullPointerException(decrypt(11232, 26755));
		
		return justoolkit.oJustoolkit.CMP_Issue_IrIp(this.handle, status, kmCert);
	}
	
	/**
	 * Builds the signing input for tbs through the toolkit, using the handle field.
	 */
	public byte[] makePOPOSigningInputMsg(byte[] tbs) throws Exception {
		if(handle==0L)
			throw new NullPointerException(decrypt(11226, -21660));
		else
		{
			if(tbs==null)
				throw new NullPointerException(decrypt(11232, 26755));
			else
			{
				// Saved before the native call, so the IrIp steps see these bytes even if the call
				// throws.
				this.popoTbs = tbs;
				return justoolkit.oJustoolkit.CMP_Issue_MakePOPOSigningInputMsg(
						this.handle, 
						tbs);
			}
		}
	}

	/**
	 * Builds the to-be-signed message for status through the native call, saves status as popoTbs,
	 * and returns the signature bytes from the result after also storing them in the session.
	 * Failure clears the session and throws.
	 */
	public byte[] makePOPOTbsMsg(byte[] status) throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0) {
			throw new NullPointerException(decrypt(11226, -21660));
		} else {
			if(status==null) {
				throw new NullPointerException(decrypt(11242, -9053));
			} else {
				if(((Long)session.get(decrypt(11228, 25315))).longValue() == 0L)
					throw new InitializeException();
				
				this.popoTbs = status;
				long handles = ((Long)session.get(decrypt(11213, 4438))).longValue();
				
				Hashtable p1 = UST_CMP_Issue_MakePOPOTbsMsg(
						((Long)session.get(decrypt(11228, 25315))).longValue(), 
						handles, 
						status);
			
				if(((String)p1.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741))){
					String errCode = (String)p1.get(decrypt(11203, -22809));
					
					String errMsg;
					try {
						errMsg = new String(
							(byte[])p1.get(decrypt(11200, 24938)), decrypt(11258, -32406));
					} catch (UnsupportedEncodingException e) {
						session.clear();
						e.printStackTrace();
						errMsg = "";
					}
					session.clear();
					throw new USToolkitException(errCode,errMsg);
				} else {
					byte[] sign = (byte[])p1.get(decrypt(11248, -5438));
					session.put(decrypt(11230, 27100), sign);
				
					return sign;
				}
			}
		}
	}

	/**
	 * Response step with a VID value: both vidr and kmCert are required. On success it stores the
	 * returned certificate and key plus the caller's kmCert under the same keys that makeIrIp
	 * uses; failure clears the session.
	 */
	public boolean makeIrIpWithVIDR(byte[] vidr, byte[] kmCert) throws Exception {
		if(((Long)session.get(decrypt(11213, 4438))).longValue() == 0)
		{
			throw new NullPointerException(decrypt(11226, -21660));
		}
		else
		{
			if(vidr==null)
			{
				throw new NullPointerException(decrypt(11249, 350));
			}
			else if(kmCert==null)
			{
				throw new NullPointerException(decrypt(11255, 7759));
			}
			else
			{
				if(((Long)session.get(decrypt(11228, 25315))).longValue() == 0L)
					throw new InitializeException();
				else
				{
					long handles = ((Long)session.get(decrypt(11213, 4438))).longValue();
					Hashtable p1 = UST_CMP_Issue_IrIpWithVIDR(
							((Long)session.get(decrypt(11228, 25315))).longValue(),
							handles, popoTbs, vidr, kmCert);
				
					if(((String)p1.get(decrypt(11214, -18155))).equals(decrypt(11240, -19741))){
						String errCode = (String)p1.get(decrypt(11203, -22809));
						
						String errMsg;
						try {
							errMsg = new String(
								(byte[])p1.get(decrypt(11200, 24938)), decrypt(11258, -32406));
						} catch (UnsupportedEncodingException e) {
							session.clear();
							e.printStackTrace();
							errMsg = "";
						}
						session.clear();
						throw new USToolkitException(errCode,errMsg);
					} else {
						byte[] signCert = (byte[])p1.get(decrypt(11221, 30417));
						byte[] signPrikey = (byte[])p1.get(decrypt(11220, -20205));

						session.put(decrypt(11262, -3461), signCert);
						session.put(decrypt(11247, -13181), signPrikey);
						session.put(decrypt(11246, 14981), kmCert);
						
						return true;
					}
				}
			}
		}
	}
	
	/**
	 * Each native call returns a String-keyed Hashtable holding a status entry, plus either an
	 * error code and message bytes or the request's results.
	 */
	private native Hashtable<String, Object> UST_CMP_IssueCertificate_NoConf(
		long context, 
		String variantSubjectDN, 
		int validity, 
		String digestAlgorithmOID,
		String policyOID, 
		int variantEncKm, 
		int variantAlgorithmOID, 
		byte[] variantBasicCons
	);
	
	private native Hashtable<String, Object> UST_CMP_Issue_Close(
		long context,
			long handle);
	
	private native Hashtable<String, Object> UST_CMP_Issue_Confirm(
		long context,
			long handle);
	
	private native Hashtable<String, Object> UST_CMP_Issue_GenmGenp(
		long context,
		String byOID,
		int itav,
		String digestAlgorithmOID,
		String policyOID,
		int activateKM);

	
	private native Hashtable<String, Object> UST_CMP_Issue_IrIp(
		long context,
		long handle,
		byte[] popoTbs,
		byte[] signMsg);
	
	private native Hashtable<String, Object> UST_CMP_Issue_IrIpWithVIDR(
		long context,
		long handle,
		byte[] popoTbs,
		byte[] VID,
		byte[] KMCert);
	
	private native Hashtable<String, Object> UST_CMP_Issue_MakePOPOTbsMsg(
		long context,
		long handle,
		byte[] status);
}
