package otp;

/** Settings of the UMA one-time passwords: digits of a code (RFC 6238's usual 6). */
public final class OtpSettings {

    public static int length = 6;

    private OtpSettings() {
    }
}
