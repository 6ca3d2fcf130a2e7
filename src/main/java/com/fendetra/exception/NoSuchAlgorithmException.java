package com.fendetra.exception;

/** The toolkit does not know the algorithm id it was given. */
public class NoSuchAlgorithmException extends USToolkitException {
    public NoSuchAlgorithmException(String algorithm) {
        super(algorithm);
    }
}
