/*
 * Holds ten public request fields with empty-string or zero defaults, and sends every getter,
 * setter, toString and invoke call through one private dispatch method keyed by an integer code.
 * dispatch reduces that code by a modulus built from DispatchKey.value(). It then returns a field
 * (int fields boxed as Integer), stores arr[0] into a field, or builds a labelled text of all
 * fields. The fields are public, so writes made directly to them are seen by the accessors just as
 * writes made through the setters are.
 */
package com.belrelor.shopping.network.bean.common;

import runtime.Arith;
import app.startup.CharCodec;
import runtime.CipherKey;
import app.startup.CodePointReader;
import runtime.DispatchKey;
import runtime.IntOps;
import runtime.MaskKey;
import runtime.StringDecoder;
import runtime.StringKey;

public class Common {  // 공통 요청 BEAN
	public String stdEtxtCrtDt         		   = "";
	public String stdEtxtCrtSysNm                 = "";
    public String stdEtxtSn 		   			   = "";
    public int stdEtxtPrgDvNo                     = 0;
    public int stdEtxtPrgNo                       = 0;
    public String dlngEvnDvC                      = "";
    public String procsRsDvC                      = "";
    public String scrnId						   = "";
    public String indvInfIncYn                    = "";
    public String usid                            = "";

    public String getStdEtxtCrtDt() {
		// The Object result is cast to String, so a code that reaches a write case or default
		// makes this getter return null.
		return (String) dispatch(115563, new Object[0]);
	}
	public void setStdEtxtCrtDt(String stdEtxtCrtDt) {
		// The value is passed as the single vararg element, and the write cases read only arr[0].
		dispatch(24343, stdEtxtCrtDt);
	}
	
	public String getStdEtxtCrtSysNm() {
		return (String) dispatch(276737, new Object[0]);
	}
	public void setStdEtxtCrtSysNm(String stdEtxtCrtSysNm) {
		dispatch(228091, stdEtxtCrtSysNm);
	}
	
	public String getStdEtxtSn() {
		return (String) dispatch(264576, new Object[0]);
	}
	public void setStdEtxtSn(String stdEtxtSn) {
		dispatch(136864, stdEtxtSn);
	}
	
	public int getStdEtxtPrgDvNo() {
		// The result is cast to Integer and then unboxed to int, so a null result from dispatch
		// throws NullPointerException here.
		return (Integer) dispatch(7, new Object[0]);
	}
	public void setStdEtxtPrgDvNo(int stdEtxtPrgDvNo) {
		// The int is autoboxed to Integer so that the write case can cast arr[0] back and call
		// intValue().
		dispatch(282830, stdEtxtPrgDvNo);
	}
	
	public int getStdEtxtPrgNo() {
		return (Integer) dispatch(215919, new Object[0]);
	}
	public void setStdEtxtPrgNo(int stdEtxtPrgNo) {
		dispatch(228093, stdEtxtPrgNo);
	}
	
	public String getDlngEvnDvC() {
		return (String) dispatch(45616, new Object[0]);
	}
	public void setDlngEvnDvC(String dlngEvnDvC) {
		dispatch(197676, dlngEvnDvC);
	}
	
	public String getProcsRsDvC() {
		return (String) dispatch(121643, new Object[0]);
	}
	public void setProcsRsDvC(String procsRsDvC) {
		dispatch(212883, procsRsDvC);
	}
	
	public String getScrnId() {
		return (String) dispatch(109480, new Object[0]);
	}
	public void setScrnId(String scrnId) {
		dispatch(249376, scrnId);
	}
	
	public String getIndvInfIncYn() {
		return (String) dispatch(158134, new Object[0]);
	}
	public void setIndvInfIncYn(String indvInfIncYn) {
		dispatch(243292, indvInfIncYn);
	}
	
	public String getUsid() {
		return (String) dispatch(91240, new Object[0]);
	}
	public void setUsid(String usid) {
		dispatch(249382, usid);
	}
	
	@Override
	public String toString() {
		return (String) dispatch(145823, new Object[0]);
	}

	/**
	 * Passes a caller-chosen code straight to dispatch. A code that reduces to 11-20 needs at
	 * least one argument, or reading arr[0] throws ArrayIndexOutOfBoundsException. A String case
	 * given a non-String argument throws ClassCastException.
	 */
	public Object invoke(int i, Object... arr) {
		return dispatch(i, arr);
	}

	// The code is reduced by a runtime key: 1-10 read a field, 11-20 write one, 2896 builds the text form.
	private Object dispatch(int i, Object... arr) {
		// obj stays null in the write cases, so every setter call gets null back.
		Object obj = null;
		// Java's % keeps the sign of i, so a negative code leaves a remainder of zero or less and
		// falls to default. A modulus of zero throws ArithmeticException.
		switch (i % (0xb0918bf4 ^ DispatchKey.value())) {
		case 1:
			obj = this.dlngEvnDvC;
			return obj;
		case 2:
			obj = this.indvInfIncYn;
			return obj;
		case 3:
			obj = this.procsRsDvC;
			return obj;
		case 4:
			obj = this.scrnId;
			return obj;
		case 5:
			obj = this.stdEtxtCrtDt;
			return obj;
		case 6:
			obj = this.stdEtxtCrtSysNm;
			return obj;
		case 7:
			obj = Integer.valueOf(this.stdEtxtPrgDvNo);
			return obj;
		case 8:
			obj = Integer.valueOf(this.stdEtxtPrgNo);
			return obj;
		case 9:
			obj = this.stdEtxtSn;
			return obj;
		case 10:
			obj = this.usid;
			return obj;
		case 11:
			this.dlngEvnDvC = (String) arr[0];
			return obj;
		case 12:
			this.indvInfIncYn = (String) arr[0];
			return obj;
		case 13:
			this.procsRsDvC = (String) arr[0];
			return obj;
		case 14:
			this.scrnId = (String) arr[0];
			return obj;
		case 15:
			this.stdEtxtCrtDt = (String) arr[0];
			return obj;
		case 16:
			this.stdEtxtCrtSysNm = (String) arr[0];
			return obj;
		case 17:
			// Unboxing a null arr[0] throws NullPointerException, while the String cases simply
			// store null.
			this.stdEtxtPrgDvNo = ((Integer) arr[0]).intValue();
			return obj;
		case 18:
			this.stdEtxtPrgNo = ((Integer) arr[0]).intValue();
			return obj;
		case 19:
			this.stdEtxtSn = (String) arr[0];
			return obj;
		case 20:
			this.usid = (String) arr[0];
			return obj;
		// Appends one decoded label and then one field value for each field, in this order:
		// stdEtxtCrtDt, stdEtxtCrtSysNm, stdEtxtSn, stdEtxtPrgDvNo, stdEtxtPrgNo, dlngEvnDvC,
		// procsRsDvC, scrnId, indvInfIncYn, usid.
		case 2896: {
			StringBuilder result = new StringBuilder();
			StringBuilder crtDtPart = new StringBuilder();
			// The short cast keeps only the low 16 bits of the mixed key.
			short crtDtKey = (short) IntOps.blend(DispatchKey.value(), -8224);
			// The array is sized to the literal's char count, and code points never outnumber
			// chars, so every write stays within range.
			int[] crtDtChars = new int["".length()];
			CodePointReader crtDtReader = new CodePointReader("");
			int crtDtLen = 0;
			while (crtDtReader.hasNext()) {
				int codePoint = crtDtReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				int value = codec.toValue(codePoint);
				// (crtDtKey & crtDtKey) + (crtDtKey | crtDtKey) is twice crtDtKey. Each char is
				// therefore shifted by a key-based offset plus its position, so position 2 adds 2
				// more than position 0.
				crtDtChars[crtDtLen] = codec.fromValue(Arith.sum(Arith.sum((crtDtKey & crtDtKey) + (crtDtKey | crtDtKey), crtDtKey), crtDtLen) + value);
				// increment by one through carry propagation
				int carry = 1;
				// crtDtLen must advance only after the write, because it serves both as the array
				// index and as the positional offset.
				while (carry != 0) {
					int partial = crtDtLen ^ carry;
					carry = (crtDtLen & carry) << 1;
					crtDtLen = partial;
				}
			}
			// result.append returns result itself, so text and result are the same builder from
			// here on.
			StringBuilder text = result.append(crtDtPart.append(new String(crtDtChars, 0, crtDtLen)).append(this.stdEtxtCrtDt)
					.toString())
					.append(StringDecoder.decodeWithPair("", (short) (StringKey.value() ^ 0x40ba),
					(short) IntOps.merge(StringKey.value(), 29614)) + this.stdEtxtCrtSysNm);

			StringBuilder snPart = new StringBuilder();
			short snKey = (short) IntOps.merge(CipherKey.value(), 17371);
			int[] snChars = new int["".length()];
			CodePointReader snReader = new CodePointReader("");
			int snLen = 0;
			while (snReader.hasNext()) {
				int codePoint = snReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				int value = codec.toValue(codePoint);
				// The offset is snKey combined with the position, added to each char's value.
				snChars[snLen] = codec.fromValue(Arith.sum(snKey, snLen) + value);
				snLen = Arith.sum(snLen, 1);
			}
			text = text.append(snPart.append(new String(snChars, 0, snLen)).append(this.stdEtxtSn)
					.toString());

			int prgDvKey = MaskKey.value();
			// (k | 0x4076) & (~k | ~16502) equals k ^ 16502, since 0x4076 is 16502. The int field
			// is then concatenated as decimal text.
			text = text.append(StringDecoder.decodeWithKey("",
					(short) ((prgDvKey | 0x4076) & (~prgDvKey | ~16502))) + this.stdEtxtPrgDvNo);

			int prgKey = CipherKey.value();
			text = text.append(StringDecoder.decodeWithMask("",
					(short) ((prgKey | 0x73e7) & (~prgKey | ~29671))) + this.stdEtxtPrgNo);

			StringBuilder dlngPart = new StringBuilder();
			int dlngSeed = DispatchKey.value();
			// 0xffffe8ef is -5905, so dlngKey is dlngSeed ^ -5905 truncated to a short.
			short dlngKey = (short) ((dlngSeed | 0xffffe8ef) & (~dlngSeed | ~-5905));
			int[] dlngChars = new int["".length()];
			CodePointReader dlngReader = new CodePointReader("");
			int dlngLen = 0;
			while (dlngReader.hasNext()) {
				int codePoint = dlngReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				// Unlike the earlier labels, this one subtracts the offset: three times dlngKey
				// plus the position.
				dlngChars[dlngLen] = codec.fromValue(codec.toValue(codePoint) - Arith.sum(Arith.sum(Arith.sum(dlngKey, dlngKey), dlngKey), dlngLen));
				// increment by one through carry propagation
				int carry = 1;
				while (carry != 0) {
					int partial = dlngLen ^ carry;
					carry = (dlngLen & carry) << 1;
					dlngLen = partial;
				}
			}
			text = text.append(dlngPart.append(new String(dlngChars, 0, dlngLen)).append(this.dlngEvnDvC)
					.toString());

			StringBuilder procsPart = new StringBuilder();
			short procsKey = (short) IntOps.blend(CipherKey.value(), 12722);
			int procsSeed = CipherKey.value();
			// 0x371d is 14109, so procsMask is procsSeed ^ 14109.
			short procsMask = (short) (~14109 & procsSeed | ~procsSeed & 0x371d);
			int[] procsChars = new int["".length()];
			CodePointReader procsReader = new CodePointReader("");
			int procsLen = 0;
			while (procsReader.hasNext()) {
				int codePoint = procsReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				int value = codec.toValue(codePoint);
				int offset = Arith.plus(procsKey, procsLen);
				// (offset & value) + (offset | value) equals offset + value, and procsMask is then
				// subtracted from that sum.
				procsChars[procsLen] = codec.fromValue((offset & value) + (offset | value) - procsMask);
				procsLen = Arith.sum(procsLen, 1);
			}
			text = text.append(procsPart.append(new String(procsChars, 0, procsLen)).append(this.procsRsDvC)
					.toString());

			short scrnKey = (short) IntOps.blend(StringKey.value(), 24785);
			int scrnSeed = StringKey.value();
			// The second key is scrnSeed ^ 8069, since 0x1f85 is 8069.
			text = text.append(StringDecoder.decodeWithKeys("", scrnKey,
					(short) ((scrnSeed | 0x1f85) & (~scrnSeed | ~8069))) + this.scrnId);

			StringBuilder indvPart = new StringBuilder();
			int indvSeed = StringKey.value();
			// 0x2c24 is 11300, so indvKey is indvSeed ^ 11300.
			short indvKey = (short) ((indvSeed | 0x2c24) & (~indvSeed | ~11300));
			int[] indvChars = new int["".length()];
			CodePointReader indvReader = new CodePointReader("");
			int indvLen = 0;
			while (indvReader.hasNext()) {
				int codePoint = indvReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				int value = codec.toValue(codePoint);
				indvChars[indvLen] = codec.fromValue(Arith.plus(Arith.combine(indvKey, indvKey) + indvLen, value));
				indvLen++;
			}
			text = text.append(indvPart.append(new String(indvChars, 0, indvLen))
					.append(this.indvInfIncYn).toString());

			StringBuilder usidPart = new StringBuilder();
			short usidKey = (short) (DispatchKey.value() ^ 0xffffc8cd);
			int usidSeed = DispatchKey.value();
			// ~-9669 is 9668 and ~0x25c4 is -9669, so usidMask is usidSeed ^ -9669.
			short usidMask = (short) (~-9669 & usidSeed | ~usidSeed & ~0x25c4);
			int[] usidChars = new int["".length()];
			CodePointReader usidReader = new CodePointReader("");
			int usidLen = 0;
			while (usidReader.hasNext()) {
				int codePoint = usidReader.next();
				CharCodec codec = CharCodec.forCodePoint(codePoint);
				// (usidKey & usidLen) + (usidKey | usidLen) equals usidKey + usidLen. That sum is
				// subtracted from the value and usidMask is then added.
				usidChars[usidLen] = codec.fromValue(Arith.plus(codec.toValue(codePoint) - ((usidKey & usidLen) + (usidKey | usidLen)), usidMask));
				usidLen = Arith.plus(usidLen, 1);
			}
			// Only this final toString produces the String that toString returns, and a new one is
			// built on each call.
			obj = text.append(usidPart.append(new String(usidChars, 0, usidLen)).append(this.usid).toString()).toString();
			return obj;
		}
		default:
			// Any other remainder returns null, which the String getters pass on and the int
			// getters fail to unbox.
			return null;
		}
	}

}
