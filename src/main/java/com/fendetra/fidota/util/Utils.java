package com.fendetra.fidota.util;

/** Byte helpers of the FIDO TLV code (UAF TLVs are little-endian). */
public class Utils {

    public static String byteArrayToHex(byte[] bytes, int length) {
        StringBuilder sb = new StringBuilder(length * 2);
        for (int i = 0; i < length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    public static byte[] hexStringToByteArray(String hex) {
        int len = hex.length();
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            out[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }
        return out;
    }

    public static short getShort(byte[] bytes, int offset) {
        return (short) ((bytes[offset] & 0xff) | ((bytes[offset + 1] & 0xff) << 8));
    }

    public static byte[] getBytes(short value) {
        return new byte[] {(byte) (value & 0xff), (byte) ((value >> 8) & 0xff)};
    }
}
