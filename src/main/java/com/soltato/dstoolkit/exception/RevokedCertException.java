package com.soltato.dstoolkit.exception;

/**
 * <p>Thrown by CertPathValidator when the certificate is revoked (or held).</p>
 */
public class RevokedCertException extends DSToolkitException {
    public RevokedCertException(String message) {
        super(message);
    }
}
