/*
 * Shared TLV helpers for the data classes. Each element is a 2-byte tag, a 2-byte value length and
 * the value, with byte layout set by Utils.getBytes. Subclasses build elements with genTLV or
 * genTLVHeader and join them with concatTLVs, which drops null elements.
 */
package com.fendetra.fidota.data;

import com.fendetra.fidota.util.Utils;

public class TaTLV {
    String label = "TaTLV";

    final int tagSize = 2;
    final int lengthSize = 2;
    final int shortSize = 2;
    final int headerSize = tagSize + lengthSize;

    /**
     * A null value returns null, so callers can pass optional fields straight into concatTLVs. For
     * example, a 3-byte value gives a 7-byte TLV: a 4-byte header plus the value.
     */
    public byte[] genTLV(short tag, byte[] value) {
        byte[] tlv;

        if (value == null)
            return null;

        short valueSize = (short) value.length;
        int tlvSize = value.length + headerSize;
        int tlvIndex = 0;

        tlv = new byte[tlvSize];

        byte[] tagBytes = Utils.getBytes(tag);
        byte[] lenBytes = Utils.getBytes(valueSize);

        /* TLV Tag */
        System.arraycopy(tagBytes, 0, tlv, tlvIndex, shortSize);
        tlvIndex += shortSize;

        /* TLV Length */
        System.arraycopy(lenBytes, 0, tlv, tlvIndex, shortSize);
        tlvIndex += shortSize;

        /* TLV Value */
        System.arraycopy(value, 0, tlv, tlvIndex, valueSize);

        return tlv;
    }

    /**
     * Always uses tag 0xCC01 with length 2, followed by the type, for 6 bytes in all. This is the
     * same layout genTLV(0xCC01, Utils.getBytes(type)) would produce.
     */
    public byte[] genTLVHeader(short type) {
        byte[] header = new byte[6];

        byte[] tlvTagBytes = Utils.getBytes((short) 0XCC01);
        byte[] typeBytes = Utils.getBytes(type);
        byte[] tlvIndexLen = Utils.getBytes((short) 0x02);

        System.arraycopy(tlvTagBytes, 0, header, 0, shortSize);
        System.arraycopy(tlvIndexLen, 0, header, shortSize, shortSize);
        System.arraycopy(typeBytes, 0, header, 2 * shortSize, shortSize);

        return header;
    }

    public byte[] concatTLVs(byte[][] TLVs) {
        int collectionSize = TLVs.length;
        int concatSize = 0;

        for (int i = 0; i < collectionSize; i++) {
            if (TLVs[i] != null) {
                concatSize += TLVs[i].length;
            }
        }
        // Returns null, not a zero-length array, when the input is empty or every element is null
        // or empty.
        if (concatSize == 0) return null;

        byte[] concatTlvs = new byte[concatSize];

        int destPos = 0;
        for (int i = 0; i < collectionSize; i++) {
            if (TLVs[i] != null) {
                System.arraycopy(TLVs[i], 0, concatTlvs, destPos, TLVs[i].length);
                destPos += TLVs[i].length;
            }
        }
        return concatTlvs;
    }
}
