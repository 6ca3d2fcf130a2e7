package app.keypad2;

import android.util.Log;

import com.melvivio.NSaferJNI;

/**
 * The keypad's crypto helper over the native library NSaferJNI (missing from the first commit; KeyPermutation calls it
 * NativeCipher, com.melvivio.nfilter.NFilter calls it CryptoHelper): the server key, this client's key pair, the key
 * derived from both, the seed and the licensed signature. Written from its callers.
 */
public final class NativeCipher {
    public NSaferJNI jni = new NSaferJNI();
    /** server public key (decoded) and this client's key pair {public, private} */
    public byte[] serverKey;
    public byte[][] keyPairs;
    /** key agreed with the server: encrypts the input */
    public byte[] baseKey;
    public byte[] key;
    public byte[] signKey;
    public byte[] seed;
    public byte[] signature;

    public NativeCipher() {
    }

    public NativeCipher(byte[] serverKey) {
        this.serverKey = serverKey;
    }

    public byte[][] generateKeyPairs() {
        return jni.N_GenerateKeypair(1, 256);
    }

    /** Derives the input key from the server key and this client's private key, which also signs the seed. */
    public void setKeys(byte[] serverKey, byte[] privateKey) {
        this.serverKey = serverKey;
        this.baseKey = jni.N_DeriveKey(5, 16, serverKey, privateKey);
        this.key = baseKey;
        this.signKey = privateKey;
    }

    /** the keypad views' string decoder (KeypadBase, PinKeypadView) */
    public static String decode(String text) {
        return XorDecoderA.decode(text);
    }

    public static void reportError(String message) {
        Log.e("nFilter", message);
    }

    // the names com.melvivio.nfilter.NFilter uses (local encryption of keypad values for a web page)

    public boolean loadFromUrl(String url) {
        KeyPermutation permutation = new KeyPermutation(null);
        if (!permutation.loadRemoteXml(url)) return false;
        serverKey = permutation.key;
        return true;
    }

    public void setPublicKey(String publicKey) {
        serverKey = jni.N_Base64Decode(publicKey);
    }

    public void generateKey() {
        keyPairs = generateKeyPairs();
        setKeys(serverKey, keyPairs[1]);
    }

    /** a random order of 0..count-1 */
    public byte[] randomBytes(int count) {
        return jni.N_GenPermutation(baseKey, count);
    }

    /** a pad length in [count + 1, range] and a position in it */
    public byte[] randomIndexes(int count, int range) {
        return jni.N_GenPadString(randomBytes(16), count + 1, range);
    }

    /** ten random digits, drawn from the key and the given pad index */
    public int[] createSecureKeys(int padIndex) {
        byte[] seed = java.util.Arrays.copyOf(baseKey, baseKey.length + 1);
        seed[baseKey.length] = (byte) padIndex;
        byte[] digits = jni.N_GenRandFromSeed(seed, 10);
        int[] keys = new int[digits.length];
        for (int i = 0; i < digits.length; i++) keys[i] = (digits[i] & 0xff) % 10;
        return keys;
    }

    /** this client's public key, which the server needs to derive the same key */
    public String getKeyHeader() {
        return jni.N_Base64Encode(keyPairs[0]);
    }

    public String encrypt(byte[] data) {
        return jni.N_Base64Encode(jni.N_Encrypt(5, baseKey, data));
    }
}
