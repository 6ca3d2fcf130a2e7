package app.startup;

// String decoder: per code point, read - (key + i * step) in its CharCodec range.
public final class SignatureVerifier {
    private SignatureVerifier() {
    }

    // One DER-encoded X.509 certificate of a signer's certificate list.
    public static java.security.cert.X509Certificate readCertificates(java.nio.ByteBuffer encoded, java.security.cert.CertificateFactory factory,
            Object options) throws java.security.cert.CertificateException {
        byte[] bytes = new byte[encoded.remaining()];
        encoded.get(bytes);
        return (java.security.cert.X509Certificate) factory.generateCertificate(new java.io.ByteArrayInputStream(bytes));
    }

    public static String decryptString(String text, short key, short step) {
        return CharCodec.shiftText(text, key, step, null);
    }
}
