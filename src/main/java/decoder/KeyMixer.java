package decoder;

/** Mixes a key with a constant (SettingLicenseActivity's decoders; missing from the first commit). */
public final class KeyMixer {
    public static int mix(int key, int constant) {
        return key ^ constant;
    }
}
