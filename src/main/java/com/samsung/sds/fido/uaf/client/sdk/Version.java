package com.samsung.sds.fido.uaf.client.sdk;

import checks.ArgumentChecks;

/**
 * The `Version` class encapsulates version information of each data structure that defines the FIDO Specification.
 */
public class Version {
    private final com.samsung.sds.fido.uaf.message.common.Version version;

    public Version(com.samsung.sds.fido.uaf.message.common.Version version) {
        ArgumentChecks.checkArgument("version is null", version != null);

        this.version = version;
    }

    /**
     * Returns the major version.
     *
     * @return the major version
     */
    public short getMajor() {
        return version.getMajor();
    }

    /**
     * Returns the minor version.
     *
     * @return the minor version
     */
    public short getMinor() {
        return version.getMinor();
    }

    @Override
    public String toString() {
        return "Version{" +
                "major=" + version.getMajor() +
                ", minor=" + version.getMinor() +
                '}';
    }
}
