/*
 * Builds pinpad PIN messages as concatenated TaTLV elements: a type header, the PIN, and for types
 * other than GEN a second PIN value.
 */
package com.fendetra.fidota.data;

public class PinpadPin extends TaTLV {

    /* TLV Tag for pinpad */
    private final short typeTag = (short) 0XCC01;
    final short pinTag = (short) 0XCC02;
    final short newPinTag = (short) 0XCC03;

    public final short TYPE_GEN = 0x01;
    public final short TYPE_MODIFY = 0x02;
    public final short TYPE_VERIFY = 0x03;

    public byte[] GenTLVPinpadPin(short type, byte[] pin) {
        return GenTLVPinpadPin(type, pin, null);
    }

    /**
     * Converts ASCII digits in place by subtracting 0x30, so the caller's array changes too:
     * "1234" (0x31 to 0x34) becomes 1, 2, 3, 4.
     */
    public byte[] pin2NumPin(byte[] pin) {
        if (pin == null) return null;

        for (int i = 0, len = pin.length; i < len; i++) {
            pin[i] -= 0x30;
        }

        return pin;
    }

    /*
     *  0xCC01:UINT16:TYPE | 0xCC02:PIN | 0xCC03:NEWPIN (옵션:type 값에 따라 존재)
     */
    public byte[] GenTLVPinpadPin(short type, byte[] pin, byte[] pinOriginalNum) {
        // TYPE_GEN gets two slots (header and PIN); any other type gets a third, tagged 0xCC03. A
        // null pinOriginalNum makes genTLV return null, which concatTLVs drops.
        byte[][] destByte;

        if (type == TYPE_GEN) {
            destByte = new byte[2][];
        } else {
            destByte = new byte[3][];
        }

        destByte[0] = genTLVHeader(type);
        destByte[1] = genTLV(pinTag, pin);
        if (type != TYPE_GEN) destByte[2] = genTLV(newPinTag, pinOriginalNum);

        return concatTLVs(destByte);
    }
}
