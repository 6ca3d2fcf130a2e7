/*
 * Encodes and decodes a key handle as a sequence of TLVs tagged 0xCC01 to 0xCC05, for access
 * token, private key, user name, vidR and fidoType. GenTLVRawKeyHandle builds the blob from its
 * arguments. DecTLVRawKeyHandle parses a blob into the private fields, which the getters return as
 * fresh copies so callers cannot alter the stored bytes. Fields absent from a parsed blob stay
 * null, and fidoType stays -1.
 */
package com.fendetra.fidota.data;

import com.fendetra.fidota.util.Utils;

public class RawKeyHandle extends TaTLV {

    /* TLV Tag for Credential */
    final short accessTokenTag = (short) 0XCC01;
    final short privateKeyTag = (short) 0XCC02;
    final short userNameTag = (short) 0XCC03;
    final short vidRTag = (short) 0XCC04;
    final short fidoTypeTag = (short) 0XCC05;

    private byte[] accessToken;    // TA Access Token
    private byte[] privateKey;      // TA ECC private Key
    private byte[] userName;
    private byte[] vidR;
    private short fidoType = -1;

    public byte[] getKaccessToken() {
        if (accessToken != null) {
            byte[] temp = new byte[accessToken.length];
            System.arraycopy(accessToken, 0, temp, 0, accessToken.length);
            return temp;
        }
        return null;
    }

    public byte[] getPrivateKey() {
        if (privateKey != null) {
            byte[] temp = new byte[privateKey.length];
            System.arraycopy(privateKey, 0, temp, 0, privateKey.length);
            return temp;
        }
        return null;
    }

    public byte[] getUserName() {
        if (userName != null) {
            byte[] temp = new byte[userName.length];
            System.arraycopy(userName, 0, temp, 0, userName.length);
            return temp;
        }
        return null;
    }

    public byte[] getVidR() {
        if (vidR != null) {
            byte[] temp = new byte[vidR.length];
            System.arraycopy(vidR, 0, temp, 0, vidR.length);
            return temp;
        }
        return null;
    }

    public short getFidoType() {
        return fidoType;
    }

    /**
     * Each entry is a 2-byte tag, a 2-byte length read by Utils.getShort, and then that many value
     * bytes. The index moves past the header before the length check, so a zero-length entry is
     * skipped without consuming value bytes. Unrecognized tags are stepped over by their length,
     * and a repeated tag overwrites the earlier value. Input that ends partway through an entry
     * makes arraycopy throw.
     */
    public void DecTLVRawKeyHandle(byte[] rawKeyHandle) {
        int index = 0;
        int wholeLen = rawKeyHandle.length;

        byte tag[] = new byte[2];
        byte value[] = new byte[2];
        short valueLen = -1;

        while (index < wholeLen) {
            System.arraycopy(rawKeyHandle, index, tag, 0, 2);
            index += 2;

            System.arraycopy(rawKeyHandle, index, value, 0, 2);
            index += 2;

            valueLen = Utils.getShort(value, 0);

            if (valueLen == 0)
                continue;

            if (Utils.getShort(tag, 0) == accessTokenTag) {
                accessToken = new byte[valueLen];
                System.arraycopy(rawKeyHandle, index, accessToken, 0, valueLen);
            } else if (Utils.getShort(tag, 0) == privateKeyTag) {
                privateKey = new byte[valueLen];
                System.arraycopy(rawKeyHandle, index, privateKey, 0, valueLen);
            } else if (Utils.getShort(tag, 0) == userNameTag) {
                userName = new byte[valueLen];
                System.arraycopy(rawKeyHandle, index, userName, 0, valueLen);
            } else if (Utils.getShort(tag, 0) == vidRTag) {
                vidR = new byte[valueLen];
                System.arraycopy(rawKeyHandle, index, vidR, 0, valueLen);
            } else if (Utils.getShort(tag, 0) == fidoTypeTag) {
                // Reads the first two value bytes as the type, whatever length the entry declares.
                fidoType = Utils.getShort(rawKeyHandle, index);
            }
            index += valueLen;
        }
    }

    /**
     * Null arguments produce null TLVs that concatTLVs omits, so those tags are simply missing
     * from the blob. fidoType is always written as a 2-byte value. For example, a 32-byte private
     * key becomes a 36-byte TLV.
     */
    public byte[] GenTLVRawKeyHandle(byte[] accessToken, byte[] privateKey, byte[] userName, byte[] vidR, short fidoType) {
        int TLVList = 5;
        byte[][] destByte = new byte[TLVList][];

        destByte[0] = genTLV((short) accessTokenTag, accessToken);
        destByte[1] = genTLV((short) privateKeyTag, privateKey);
        destByte[2] = genTLV((short) userNameTag, userName);
        destByte[3] = genTLV((short) vidRTag, vidR);
        destByte[4] = genTLV((short) fidoTypeTag, Utils.getBytes(fidoType));

        return concatTLVs(destByte);
    }
}
