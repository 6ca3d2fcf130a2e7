package decoder;

/** Key of SettingLicenseActivity's intent-extra name (missing from the first commit); mixed with 20032 it yields the name "type". */
public final class KeySource {
    public static int seed() {
        return 0xb1ab;
    }
}
