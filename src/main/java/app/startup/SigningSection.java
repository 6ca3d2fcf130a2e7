package app.startup;

import java.nio.ByteBuffer;

// One signer's section of an APK signing block: its length-prefixed encoded certificates.
public final class SigningSection {
    public ByteBuffer encodedCertificates;
    public Object options;
}
