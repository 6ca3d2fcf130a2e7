package com.fendetra.exception;

/** The toolkit was not initialised (no licence, no library). */
public class InitializeException extends USToolkitException {
    public InitializeException() {
        super(-1, "toolkit not initialised");
    }
}
