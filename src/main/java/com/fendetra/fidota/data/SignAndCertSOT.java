/*
 * Builds a TLV blob from a signature, a certificate, 9-byte extdata and a certificate type. It
 * also parses a response blob into the public sign and npki_sot fields. Both directions use the
 * TaTLV layout of 2-byte tag, 2-byte length and value. Decoding looks only for tags 0xCC11 and
 * 0xCC12, a different set from the 0xCC01 to 0xCC04 that building writes.
 */
package com.fendetra.fidota.data;

import com.fendetra.fidota.util.Utils;

public class SignAndCertSOT extends TaTLV {

    private final String className = this.getClass().getSimpleName();
    /* TLV Tag for Credential */
    final short signTag = (short) 0XCC01;
    final short certTag = (short) 0XCC02;
    final short fidTag = (short) 0XCC03;
    final short sotTag = (short) 0XCC04;
    final short signTagSot = (short) 0XCC11;
    final short npkiSotTag = (short) 0XCC12;
    public byte[] sign;
    public byte[] npki_sot;

    public final int SC_FINGERPRINT = 0x002;
    public final int SC_PASSCODE = 0x004;
    public final int SC_VOICEPRINT = 0x008;
    public final int SC_EYEPRINT = 0x040;

    /**
     * Maps a type constant to three ASCII characters written like its hex literal; for example,
     * SC_EYEPRINT (0x040) gives "040". Any other value returns null.
     */
    private byte[] typeToBytes(int type) {
        if (type == SC_FINGERPRINT) return "002".getBytes();
        else if (type == SC_PASSCODE) return "004".getBytes();
        else if (type == SC_VOICEPRINT) return "008".getBytes();
        else if (type == SC_EYEPRINT) return "040".getBytes();
        return null;
    }

    /* Signature, Certificate, FID, CertType */
    public byte[] GenTLVSignAndCertSOT (byte[]signature, byte[]certificate, byte[]extdata, int certType) {

        byte[][] destByte = new byte[4][];

        // Only extdata of exactly 9 bytes is encoded. Null, shorter or longer extdata, or a
        // certType with no mapping, returns null instead of a blob.
        if (extdata != null && extdata.length == 9) {	//FIDO Reg,AuthTokenID
            byte[] typeByte = typeToBytes (certType);
            if (typeByte == null) return null;

            // A null signature or certificate yields a null TLV that concatTLVs drops, leaving
            // only the remaining entries.
            destByte[0] = genTLV(signTag,signature);
            destByte[1] = genTLV(certTag,certificate);
            destByte[2] = genTLV(fidTag,extdata);
            destByte[3] = genTLV(sotTag,typeByte);

            return concatTLVs(destByte);
        }

        return null;
    }

    public void DecTLVSignAndCertSOT(byte[] forDecode) {
        byte[] tag = new byte[2];
        byte[] value = new byte[2];
        short length = -1;

        int index = 0;
        int fullLen = forDecode.length;

        // Walks entries as RawKeyHandle does. Zero-length entries and other tags are skipped, a
        // repeated tag overwrites, and sign or npki_sot keeps its prior value when its tag is
        // absent.
        while (index < fullLen) {
            System.arraycopy(forDecode, index, tag, 0, 2);
            index += 2;
            System.arraycopy(forDecode, index, value, 0, 2);
            index += 2;
            length = Utils.getShort(value, 0);
            if (length == 0) continue;

            if (Utils.getShort(tag, 0) == signTagSot) {
                sign = new byte[length];
                System.arraycopy(forDecode, index, sign, 0, length);
            } else if (Utils.getShort(tag, 0) == npkiSotTag) {
                npki_sot = new byte[length];
                System.arraycopy(forDecode, index, npki_sot, 0, length);
            }
            index += length;
        }
    }
}
