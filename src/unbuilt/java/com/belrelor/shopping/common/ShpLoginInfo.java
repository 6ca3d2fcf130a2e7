/*
 * Holds one customer's login state in private fields and sends every getter and setter through one
 * integer-keyed switch. Each accessor passes a fixed code to accessField, which divides it by a
 * divisor computed at run time from PrimaryKeySource and picks a case by the remainder. Cases 1 to
 * 33 return a string field, cases 34 and 35 recompute and return the two boolean flags from mbDvC
 * and usrrGd, and cases 36 to 70 store the first extra argument. The public dispatch method uses
 * the same switch, so outside callers can reach a case by number.
 */
package com.belrelor.shopping.common;

import guard.CharCodec;
import guard.CodePointReader;
import guard.IntOps;
import guard.KeyMath;
import guard.PrimaryKeySource;
import guard.QuaternaryKeySource;
import guard.SecondaryKeySource;
import guard.StringDecoder;
import guard.TertiaryKeySource;

import java.io.Serializable;

/**
 * Implements Serializable without transient fields or a declared serialVersionUID, so default
 * serialization writes every field, the two flags included, and the stream identifier is computed
 * from the class shape.
 */
public class ShpLoginInfo implements Serializable {

    /**
     * Each string field starts empty, so a getter reached before any setter gets an empty string
     * rather than null; the setters store whatever they receive, null included.
     */
    private String mainMbCvNotyYn = "";
    /**
     * Both flags start false; a read that reaches case 34 or 35 overwrites them with a freshly
     * derived value.
     */
    private boolean isJunMem = false;
    private String usrrGd = "";
    private boolean isPremium = false;
    private String errCn = "";
    private String mbDvC = "";
    private String pswde = "";
    private String vidMsg = "";
    private String dgtlMmbrIdDvC = "";
    private String ssoSesCtfKeyCn = "";
    private String pswdChNotyYn = "";
    private String bizprtNo = "";
    private String ctfNatvNo = "";
    private String dgtlCstRoleDvC = "";
    private String ltLgnDtm = "";
    private String cstMngtNo = "";
    private String cstMngtNoe = "";
    private String lgnFailCt = "";
    private String pswde0 = "";
    private String ip = "";
    private String fnm = "";
    private String frnrYn = "";
    private String indvInfChNotyYn = "";
    private String dgtlMmbrDvC = "";
    private String lgnCtfTp = "";
    private String ylabJEyn = "";
    private String dgtlMmbrId = "";
    private String dgtlMmbrIdNo = "";
    private String pswdLtChDtm = "";
    private String lgnFailTmsOvrLockYn = "";
    private String cardCstYn = "";
    private String fnnCstYn = "";
    private String istmCstYn = "";
    private String leaseCstYn = "";
    private String fmlCardMbYn = "";

    /**
     * Like every getter, passes a fixed code and casts the result; the field returned is whichever
     * case the code's remainder selects. A remainder outside 1 to 35 either returns null or, in 36
     * to 70, reads obj[0] from the empty argument array and throws ArrayIndexOutOfBoundsException.
     */
    public String getBizprtNo() {
        return (String) accessField(24329);
    }

    public String getCardCstYn() {
        return (String) accessField(24330);
    }

    public String getCstMngtNo() {
        return (String) accessField(215914);
    }

    public String getCstMngtNoe() {
        return (String) accessField(288899);
    }

    public String getCtfNatvNo() {
        return (String) accessField(69948);
    }

    public String getDgtlCstRoleDvC() {
        return (String) accessField(106441);
    }

    public String getDgtlMmbrDvC() {
        return (String) accessField(264574);
    }

    public String getDgtlMmbrId() {
        return (String) accessField(36500);
    }

    public String getDgtlMmbrIdDvC() {
        return (String) accessField(72993);
    }

    public String getDgtlMmbrIdNo() {
        return (String) accessField(261536);
    }

    public String getErrCn() {
        return (String) accessField(225045);
    }

    public String getFmlCardMbYn() {
        return (String) accessField(54750);
    }

    public String getFnm() {
        return (String) accessField(42587);
    }

    public String getFnnCstYn() {
        return (String) accessField(252417);
    }

    public String getFrnrYn() {
        return (String) accessField(258500);
    }

    public String getIndvInfChNotyYn() {
        return (String) accessField(121656);
    }

    public String getIp() {
        return (String) accessField(170313);
    }

    public String getIstmCstYn() {
        return (String) accessField(94289);
    }

    public String getLeaseCstYn() {
        return (String) accessField(109495);
    }

    public String getLgnCtfTp() {
        return (String) accessField(279792);
    }

    public String getLgnFailCt() {
        return (String) accessField(206809);
    }

    public String getLgnFailTmsOvrLockYn() {
        return (String) accessField(27391);
    }

    public String getLtLgnDtm() {
        return (String) accessField(206811);
    }

    public String getMainMbCvNotyYn() {
        return (String) accessField(103418);
    }

    public String getMbDvC() {
        return (String) accessField(185526);
    }

    public String getPswdChNotyYn() {
        return (String) accessField(21313);
    }

    public String getPswdLtChDtm() {
        return (String) accessField(161200);
    }

    public String getPswde() {
        return (String) accessField(301087);
    }

    public String getPswde0() {
        return (String) accessField(69972);
    }

    public String getYlabJEyn() {
        return (String) accessField(237231);
    }

    /**
     * Casts to Boolean and unboxes, so a null from the switch, as the default case gives, throws
     * NullPointerException here.
     */
    public boolean isJunMem() {
        return (Boolean) accessField(179453);
    }

    public boolean isPremium() {
        return (Boolean) accessField(121675);
    }

    public String getSsoSesCtfKeyCn() {
        return (String) accessField(173367);
    }

    public String getUsrrGd() {
        return (String) accessField(282844);
    }

    public String getVidMsg() {
        return (String) accessField(209861);
    }

    /**
     * Passes the value as the single varargs element; it is stored only if the remainder lands on
     * this field's case, and remainders 1 to 35 ignore it entirely.
     */
    public void setBizprtNo(String bizprtNo) {
        accessField(200742, bizprtNo);
    }

    public void setCardCstYn(String cardCstYn) {
        accessField(228112, cardCstYn);
    }

    public void setCstMngtNo(String cstMngtNo) {
        accessField(94309, cstMngtNo);
    }

    public void setCstMngtNoe(String cstMngtNoe) {
        accessField(264606, cstMngtNoe);
    }

    public void setCtfNatvNo(String ctfNatvNo) {
        accessField(295017, ctfNatvNo);
    }

    public void setDgtlCstRoleDvC(String dgtlCstRoleDvC) {
        accessField(173378, dgtlCstRoleDvC);
    }

    public void setDgtlMmbrDvC(String dgtlMmbrDvC) {
        accessField(149051, dgtlMmbrDvC);
    }

    public void setDgtlMmbrId(String dgtlMmbrId) {
        accessField(133847, dgtlMmbrId);
    }

    public void setDgtlMmbrIdDvC(String dgtlMmbrIdDvC) {
        accessField(291980, dgtlMmbrIdDvC);
    }

    public void setDgtlMmbrIdNo(String dgtlMmbrIdNo) {
        accessField(60865, dgtlMmbrIdNo);
    }

    public void setErrCn(String errCn) {
        accessField(279818, errCn);
    }

    public void setFmlCardMbYn(String fmlCardMbYn) {
        accessField(24375, fmlCardMbYn);
    }

    public void setFnm(String fnm) {
        accessField(273738, fnm);
    }

    public void setFnnCstYn(String fnnCstYn) {
        accessField(167304, fnnCstYn);
    }

    public void setFrnrYn(String frnrYn) {
        accessField(69993, frnrYn);
    }

    public void setIndvInfChNotyYn(String indvInfChNotyYn) {
        accessField(85199, indvInfChNotyYn);
    }

    public void setIp(String ip) {
        accessField(197717, ip);
    }

    public void setIstmCstYn(String istmCstYn) {
        accessField(197718, istmCstYn);
    }

    /**
     * The boolean is autoboxed into the varargs array; cases 54 and 62 unbox it, while a String
     * case would throw ClassCastException.
     */
    public void setJunMem(boolean isJunMem) {
        accessField(88243, isJunMem);
    }

    public void setLeaseCstYn(String leaseCstYn) {
        accessField(15260, leaseCstYn);
    }

    public void setLgnCtfTp(String lgnCtfTp) {
        accessField(118655, lgnCtfTp);
    }

    public void setLgnFailCt(String lgnFailCt) {
        accessField(127779, lgnFailCt);
    }

    public void setLgnFailTmsOvrLockYn(String lgnFailTmsOvrLockYn) {
        accessField(152108, lgnFailTmsOvrLockYn);
    }

    public void setLtLgnDtm(String ltLgnDtm) {
        accessField(285913, ltLgnDtm);
    }

    public void setMainMbCvNotyYn(String mainMbCvNotyYn) {
        accessField(109536, mainMbCvNotyYn);
    }

    public void setMbDvC(String mbDvC) {
        accessField(225095, mbDvC);
    }

    public void setPremium(boolean isPremium) {
        accessField(237260, isPremium);
    }

    public void setPswdChNotyYn(String pswdChNotyYn) {
        accessField(12227, pswdChNotyYn);
    }

    public void setPswdLtChDtm(String pswdLtChDtm) {
        accessField(85212, pswdLtChDtm);
    }

    public void setPswde(String pswde) {
        accessField(264632, pswde);
    }

    public void setPswde0(String pswde0) {
        accessField(234223, pswde0);
    }

    public void setYlabJEyn(String ylabJEyn) {
        accessField(51767, ylabJEyn);
    }

    public void setSsoSesCtfKeyCn(String ssoSesCtfKeyCn) {
        accessField(73051, ssoSesCtfKeyCn);
    }

    public void setUsrrGd(String usrrGd) {
        accessField(282881, usrrGd);
    }

    public void setVidMsg(String vidMsg) {
        accessField(167324, vidMsg);
    }

    // Decodes the second user grade that counts as premium.
    private static String decodeSecondPremiumGrade() {
        // Builds a string from a one-character literal by shifting each code point by an amount
        // drawn from a PrimaryKeySource key, the seed and the position; case 35 compares the
        // result with usrrGd.
        int key = PrimaryKeySource.value();
        // Since ~-1183 equals 0x49e, this keeps the bits where key and 0x49e agree, which is the
        // complement of key ^ 0x49e cut to 16 bits; with key 0 the seed is ~0x49e, which is -1183.
        short seed = (short) (~-1183 & key | ~key & ~0x49e);
        // Sized by the literal's UTF-16 length, which is never less than its code-point count, so
        // the loop cannot write past the end.
        int[] codes = new int["\r".length()];
        CodePointReader reader = new CodePointReader("\r");
        int index = 0;
        // Each pass reads one code point, lets CharCodec choose a codec for it, decodes it to a
        // value, adds the offset and encodes the sum back into a code point.
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint);
            // The mix term is the same at every position and index adds one per step, so equal
            // characters at different positions encode differently.
            int offset = IntOps.mix(seed + seed, seed) + index;
            codes[index] = codec.encode(offset + value);
            index++;
        }
        // Uses index rather than codes.length as the count, so slots left unused when surrogate
        // pairs shrink the count are dropped.
        return new String(codes, 0, index);
    }

    // Decodes the fourth user grade that counts as premium.
    private static String decodeFourthPremiumGrade() {
        // Same scheme as decodeSecondPremiumGrade but keyed by TertiaryKeySource, with the offset
        // at each position taken from IntOps.mix(seed, index); case 35 compares the result with
        // usrrGd.
        int key = TertiaryKeySource.value();
        // Since ~28556 is the complement of 0x6f8c, this keeps key bits outside the mask and flips
        // those inside, equal to key ^ 0x6f8c cut to 16 bits; for key 0 the seed is 28556.
        short seed = (short) (~28556 & key | ~key & 0x6f8c);
        int[] codes = new int["(".length()];
        CodePointReader reader = new CodePointReader("(");
        int index = 0;
        while (reader.hasNext()) {
            int codePoint = reader.next();
            CharCodec codec = CharCodec.of(codePoint);
            int value = codec.decode(codePoint);
            codes[index] = codec.encode(IntOps.add(IntOps.mix(seed, index), value));
            // Advanced through IntOps.add so that index stays equal to the number of code points
            // written, which the String constructor below depends on.
            index = IntOps.add(index, 1);
        }
        return new String(codes, 0, index);
    }

    /**
     * The one read/write point for all fields: obj is empty for reads and carries one value for
     * writes. It returns the field for cases 1 to 35 and null after each store or for an unmatched
     * remainder.
     */
    private Object accessField(int varNum, Object... obj) {
        // The divisor is 0xb0918bf4 XOR a key known only at run time, so the code-to-case mapping
        // cannot be read from the constants. Java's % keeps the dividend's sign, so the positive
        // codes used give a remainder of zero or more, and a zero divisor throws
        // ArithmeticException.
        switch (varNum % (0xb0918bf4 ^ PrimaryKeySource.value())) {
            // Cases 1 to 33 return the current value without touching obj; they are ordered by
            // field name in character order.
            case 1:
                return bizprtNo;
            case 2:
                return cardCstYn;
            case 3:
                return cstMngtNo;
            case 4:
                return cstMngtNoe;
            case 5:
                return ctfNatvNo;
            case 6:
                return dgtlCstRoleDvC;
            case 7:
                return dgtlMmbrDvC;
            case 8:
                return dgtlMmbrId;
            case 9:
                return dgtlMmbrIdDvC;
            case 10:
                return dgtlMmbrIdNo;
            case 11:
                return errCn;
            case 12:
                return fmlCardMbYn;
            case 13:
                return fnm;
            case 14:
                return fnnCstYn;
            case 15:
                return frnrYn;
            case 16:
                return indvInfChNotyYn;
            case 17:
                return ip;
            case 18:
                return istmCstYn;
            case 19:
                return leaseCstYn;
            case 20:
                return lgnCtfTp;
            case 21:
                return lgnFailCt;
            case 22:
                return lgnFailTmsOvrLockYn;
            case 23:
                return ltLgnDtm;
            case 24:
                return mainMbCvNotyYn;
            case 25:
                return mbDvC;
            case 26:
                return pswdChNotyYn;
            case 27:
                return pswdLtChDtm;
            case 28:
                return pswde;
            case 29:
                return pswde0;
            case 30:
                return ssoSesCtfKeyCn;
            case 31:
                return usrrGd;
            case 32:
                return vidMsg;
            case 33:
                return ylabJEyn;
            // Case 34 sets isJunMem to whether mbDvC equals a string decoded with a
            // SecondaryKeySource key, then returns it, so the result follows the current mbDvC; a
            // null mbDvC gives false because equals is called on the decoded string.
            case 34:
                isJunMem = StringDecoder.decode("YZ", (short) KeyMath.combine(SecondaryKeySource.value(), 10098)).equals(mbDvC);
                return isJunMem;
            // Case 35 sets isPremium to whether usrrGd equals any of five decoded grade strings,
            // tried in order and stopping at the first match; each call decodes them afresh, and a
            // null usrrGd gives false.
            case 35:
                isPremium = StringDecoder.decodeWithKeys("V", (short) KeyMath.blend(SecondaryKeySource.value(), 10924), (short) KeyMath.combine(SecondaryKeySource.value(), 31542)).equals(usrrGd) ||
                        decodeSecondPremiumGrade().equals(usrrGd) ||
                        StringDecoder.decodeWithKeyPair("O", (short) KeyMath.blend(PrimaryKeySource.value(), -32060), (short) KeyMath.combine(PrimaryKeySource.value(), -29178)).equals(usrrGd) ||
                        decodeFourthPremiumGrade().equals(usrrGd) ||
                        StringDecoder.decodeMasked("F", (short) (QuaternaryKeySource.value() ^ 0x6840)).equals(usrrGd);
                return isPremium;
            // Cases 36 to 70 each store obj[0] into one field and leave the switch to return null;
            // they need at least one extra argument, and a value of the wrong type throws
            // ClassCastException at the cast.
            case 36:
                bizprtNo = (String) obj[0];
                break;
            case 37:
                cardCstYn = (String) obj[0];
                break;
            case 38:
                cstMngtNo = (String) obj[0];
                break;
            case 39:
                cstMngtNoe = (String) obj[0];
                break;
            case 40:
                ctfNatvNo = (String) obj[0];
                break;
            case 41:
                dgtlCstRoleDvC = (String) obj[0];
                break;
            case 42:
                dgtlMmbrDvC = (String) obj[0];
                break;
            case 43:
                dgtlMmbrId = (String) obj[0];
                break;
            case 44:
                dgtlMmbrIdDvC = (String) obj[0];
                break;
            case 45:
                dgtlMmbrIdNo = (String) obj[0];
                break;
            case 46:
                errCn = (String) obj[0];
                break;
            case 47:
                fmlCardMbYn = (String) obj[0];
                break;
            case 48:
                fnm = (String) obj[0];
                break;
            case 49:
                fnnCstYn = (String) obj[0];
                break;
            case 50:
                frnrYn = (String) obj[0];
                break;
            case 51:
                indvInfChNotyYn = (String) obj[0];
                break;
            case 52:
                ip = (String) obj[0];
                break;
            case 53:
                istmCstYn = (String) obj[0];
                break;
            case 54:
                // A flag stored here lasts only until the next read that reaches case 34, which
                // recomputes it from mbDvC.
                isJunMem = (Boolean) obj[0];
                break;
            case 55:
                leaseCstYn = (String) obj[0];
                break;
            case 56:
                lgnCtfTp = (String) obj[0];
                break;
            case 57:
                lgnFailCt = (String) obj[0];
                break;
            case 58:
                lgnFailTmsOvrLockYn = (String) obj[0];
                break;
            case 59:
                ltLgnDtm = (String) obj[0];
                break;
            case 60:
                mainMbCvNotyYn = (String) obj[0];
                break;
            case 61:
                mbDvC = (String) obj[0];
                break;
            case 62:
                // A flag stored here lasts only until the next read that reaches case 35, which
                // recomputes it from usrrGd.
                isPremium = (Boolean) obj[0];
                break;
            case 63:
                pswdChNotyYn = (String) obj[0];
                break;
            case 64:
                pswdLtChDtm = (String) obj[0];
                break;
            case 65:
                pswde = (String) obj[0];
                break;
            case 66:
                pswde0 = (String) obj[0];
                break;
            case 67:
                ssoSesCtfKeyCn = (String) obj[0];
                break;
            case 68:
                usrrGd = (String) obj[0];
                break;
            case 69:
                vidMsg = (String) obj[0];
                break;
            case 70:
                ylabJEyn = (String) obj[0];
                break;
            // Any remainder outside 1 to 70, zero included, returns null and changes nothing.
            default:
                return null;
        }


        // Reached only from the store cases, which report completion with null.
        return null;
    }

    /**
     * Public entry to the same switch: num is reduced exactly as the accessors' codes are, so a
     * caller needs a code that lands on the wanted case and must pass one value in obj for a
     * store.
     */
    public Object dispatch(int num, Object... obj) {
        return accessField(num, obj);
    }

}
