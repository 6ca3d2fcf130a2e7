package app.startup;

// String decoder and decoder key of the obfuscator runtime.
public final class IntegrityUtils {
    private IntegrityUtils() {
    }

    public static int getKeyInt() {
        return MersenneRandom.nextInt();
    }

    // Big-endian bytes of the words (the SHA-256 digest of DataUtils.sha256).
    public static byte[] intsToBytes(int[] words) {
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(words.length * 4);
        buffer.asIntBuffer().put(words);
        return buffer.array();
    }

    public static String decryptString(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
