package decoder;

/**
 * Key of the call-id dispatch of the legacy screens (SettingLicenseActivity and its $1; missing from the first
 * commit): their ids are taken modulo {@code 0x91e813d0 ^ seed()}, which is 3041.
 */
public final class SwitchKey {
    public static int seed() {
        return 0x91e81831;
    }
}
