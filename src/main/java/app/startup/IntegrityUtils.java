package app.startup;

// String decoder and decoder key of the obfuscator runtime.
public final class IntegrityUtils {
    private IntegrityUtils() {
    }

    public static int getKeyInt() {
        return MersenneRandom.nextInt();
    }

    public static String decryptString(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
