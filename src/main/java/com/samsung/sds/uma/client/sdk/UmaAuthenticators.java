/*
 * Serializable wrapper around a list of UmaAuthenticator. The list is kept by reference and handed
 * back by the getter, so changes made through either side are shared.
 */
package com.samsung.sds.uma.client.sdk;

import java.io.Serializable;
import java.util.List;

public class UmaAuthenticators implements Serializable {
    /**
     * Determine object's serialisation compatibility with the current version
     */
    @SuppressWarnings("unused")
    public static final long serialVersionUID = 101664367076117085L;
    private final List<UmaAuthenticator> authenticators;

    public UmaAuthenticators(final List<UmaAuthenticator> authenticators) {
        this.authenticators = authenticators;
    }

    public List<UmaAuthenticator> getUmaAuthenticators() {
        return authenticators;
    }
}
