package com.fendetra.fidota.model.uafresponse;

/** Summary of the user's signing certificate (K-FIDO), as Fido.getCertificateInfo returns it. */
public class CertInfo {
    private final String version;
    private final String serial;
    private final String signatureAlgorithm;
    private final String issuerDN;
    private final String notBefore;
    private final String notAfter;
    private final String subjectDN;
    private final String publicKeyAlgorithm;
    private final String publicKeyInfo;
    private final String subjectAltName;
    private final String authorityKeyIdentifier;
    private final String authorityKeyIdentifierInfo;
    private final String keyUsage;
    private final String certPolicy;
    private final String certCPS;
    private final String certUserNotice;
    private final String algorithmName;

    public CertInfo(String version, String serial, String signatureAlgorithm, String issuerDN, String notBefore,
                    String notAfter, String subjectDN, String publicKeyAlgorithm, String publicKeyInfo,
                    String subjectAltName, String authorityKeyIdentifier, String authorityKeyIdentifierInfo,
                    String keyUsage, String certPolicy, String certCPS, String certUserNotice, String algorithmName) {
        this.version = version;
        this.serial = serial;
        this.signatureAlgorithm = signatureAlgorithm;
        this.issuerDN = issuerDN;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.subjectDN = subjectDN;
        this.publicKeyAlgorithm = publicKeyAlgorithm;
        this.publicKeyInfo = publicKeyInfo;
        this.subjectAltName = subjectAltName;
        this.authorityKeyIdentifier = authorityKeyIdentifier;
        this.authorityKeyIdentifierInfo = authorityKeyIdentifierInfo;
        this.keyUsage = keyUsage;
        this.certPolicy = certPolicy;
        this.certCPS = certCPS;
        this.certUserNotice = certUserNotice;
        this.algorithmName = algorithmName;
    }
}
