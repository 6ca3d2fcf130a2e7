/*
 * Packs a cipher and a signature into one length-prefixed envelope and unpacks it, each length
 * being 2 bytes, low byte first: rest-of-envelope length, cipher length, cipher, signature length,
 * signature. gen builds this layout; dec returns null unless both length checks match the array,
 * otherwise it returns the two parts encoded by the toolkit.
 */
package com.fendetra.fidota.model;

import com.fendetra.androidustk;
import com.fendetra.fidota.common.Constants;
import com.fendetra.justoolkit;

class GenEnvelopedData {
    GenEnvelopedData() {
    }

    // 2-byte little-endian encoding
    public static byte[] intToByteArray(int localVal) {
        // Keeps only the low 16 bits: 300 becomes {44, 1}.
        return new byte[]{(byte) localVal, (byte) (localVal >> 8)};
    }

    public static short byteArrayToShort(byte[] b, int index) {
        // Reads b[index] as the low byte: {44, 1} gives 300; stored values above 32767 come back
        // negative.
        return (short) (((short) (((short) ((b[index + 1] & 255) << 8)) | ((short) (b[index] & 255)))) | 0);
    }

    public static String[] dec(byte[] env) throws Exception {
        short env_size = byteArrayToShort(env, 0);
        if (env.length != env_size + 2) {
            return null;
        }
        short data_size = byteArrayToShort(env, 2);
        byte[] enc_data = new byte[data_size];
        System.arraycopy(env, 4, enc_data, 0, data_size);
        short sig_size = byteArrayToShort(env, data_size + 4);
        byte[] signature = new byte[sig_size];
        System.arraycopy(env, data_size + 4 + 2, signature, 0, sig_size);
        if (env.length != data_size + 4 + 2 + sig_size) {
            return null;
        }
        String[] rst = new String[2];
        justoolkit ustk = new androidustk();
        ustk.init(Constants.getFidoUnisignKey());
        rst[0] = ustk.UTIL_Base64Encode(enc_data);
        rst[1] = ustk.UTIL_Base64Encode(signature);
        return rst;
    }

    public static byte[] gen(byte[] signature, byte[] cipher) {
        short sig_size = (short) signature.length;
        short cipher_size = (short) cipher.length;
        // Counts both 2-byte length fields but not its own prefix: a 5-byte cipher and 3-byte
        // signature give 12, a 14-byte array with the signature length at offset 9.
        short env_size = (short) (sig_size + 4 + cipher_size);
        byte[] env = new byte[env_size + 2];
        System.arraycopy(intToByteArray(env_size), 0, env, 0, 2);
        System.arraycopy(intToByteArray(cipher_size), 0, env, 2, 2);
        System.arraycopy(cipher, 0, env, 4, cipher_size);
        System.arraycopy(intToByteArray(sig_size), 0, env, cipher_size + 4, 2);
        System.arraycopy(signature, 0, env, cipher_size + 4 + 2, sig_size);
        return env;
    }
}
