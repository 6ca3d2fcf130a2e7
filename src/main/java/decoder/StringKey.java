package decoder;

/** Key of SettingLicenseActivity's string decoders (missing from the first commit); it yields the type value "TYPE_L" the screen compares its intent's type with. */
public final class StringKey {
    public static int seed() {
        return 0xa637;
    }
}
