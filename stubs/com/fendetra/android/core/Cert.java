package com.fendetra.android.core;

import com.fendetra.exception.USToolkitException;
import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * STAND-IN for the Fendetra ustk toolkit's certificate object (native in the original SDK).
 * Parses the DER certificate with the JDK and answers the getters the FIDO wrapper reads;
 * the extensions the JDK does not decode (policy, CPS, user notice, key identifiers) are given as hex.
 */
public class Cert {
    private final X509Certificate cert;

    public Cert(int mode, byte[] certBytes, byte[] privateKey, byte[] password, byte[] reserved) {
        try {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(certBytes));
        } catch (Exception e) {
            throw new USToolkitException(-1, e.toString());
        }
    }

    public String getVersion() {
        return "V" + cert.getVersion();
    }

    public String getSerial() {
        return cert.getSerialNumber().toString(16);
    }

    public String getSignatureAlgorithm() {
        return cert.getSigAlgName();
    }

    public String getIssuerDN() {
        return cert.getIssuerX500Principal().getName();
    }

    public String getCertValidityNotBefore() {
        return date(cert.getNotBefore());
    }

    public String getCertValidityNotAfter() {
        return date(cert.getNotAfter());
    }

    public String getSubjectDN() {
        return cert.getSubjectX500Principal().getName();
    }

    public String getPublicKeyAlgorithm() {
        return cert.getPublicKey().getAlgorithm();
    }

    public String getPublicKeyInfo() {
        return hex(cert.getPublicKey().getEncoded());
    }

    public String getSubjectAltName() {
        try {
            return cert.getSubjectAlternativeNames() == null ? null : cert.getSubjectAlternativeNames().toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getAuthorityKeyIdentifier() {
        return extension("2.5.29.35");
    }

    public String getAuthorityKeyIdentifierInfo() {
        return extension("2.5.29.35");
    }

    public String getKeyUsage() {
        boolean[] ku = cert.getKeyUsage();
        if (ku == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (boolean b : ku) {
            sb.append(b ? '1' : '0');
        }
        return sb.toString();
    }

    public String getCertPolicy() {
        return extension("2.5.29.32");
    }

    public String getCertCPS() {
        return extension("2.5.29.32");
    }

    public String getCertUserNotice() {
        return extension("2.5.29.32");
    }

    /** Signature algorithm as the toolkit's USC_ALG_SIGN_* code (RSA PKCS#1 / PSS; 0 when other). */
    public int getSignAlgType() {
        switch (cert.getSigAlgName().toUpperCase(Locale.ROOT)) {
            case "MD5WITHRSA": return 1111;
            case "SHA1WITHRSA": return 1112;
            case "SHA256WITHRSA": return 1113;
            case "SHA384WITHRSA": return 1114;
            case "SHA512WITHRSA": return 1115;
            case "RSASSA-PSS": return 1123;
            default: return 0;
        }
    }

    private String extension(String oid) {
        byte[] v = cert.getExtensionValue(oid);
        return v == null ? null : hex(v);
    }

    private static String date(java.util.Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
