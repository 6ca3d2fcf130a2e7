package com.samsung.sds.fido.uaf.client.sdk;

import android.util.Log;

import checks.ArgumentChecks;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the discovery data of the UAF client: supported UAF versions, client vendor and version, and available authenticators.
 * The implementation is based on {@link com.samsung.sds.fido.uaf.client.common.message.DiscoveryData}.
 */
public class DiscoveryData {
    private static final String TAG = DiscoveryData.class.getSimpleName();

    private final com.samsung.sds.fido.uaf.client.common.message.DiscoveryData discoveryData;

    /**
     * Instantiates a new DiscoveryData with the specified discoveryData.
     *
     * @param discoveryData the discoveryData
     * @throws IllegalArgumentException if the discoveryData is {@code null}
     */
    public DiscoveryData(com.samsung.sds.fido.uaf.client.common.message.DiscoveryData discoveryData) {
        ArgumentChecks.checkArgument("discoveryData is null", discoveryData != null);

        this.discoveryData = discoveryData;
    }

    /**
     * Returns a list of available authenticator.
     *
     * @return the list of available authenticator
     */
    public List<Authenticator> getAvailableAuthenticatorList() {
        List<com.samsung.sds.fido.uaf.client.common.message.Authenticator> availableAuthenticatorList = discoveryData.getAvailableAuthenticatorList();
        if (availableAuthenticatorList == null) {
            return null;
        }

        List<Authenticator> authenticators = new ArrayList<>();
        for (com.samsung.sds.fido.uaf.client.common.message.Authenticator authenticator : availableAuthenticatorList) {
            try {
                authenticators.add(new Authenticator(authenticator));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "getAvailableAuthenticatorList is failed. authenticator is null.", e);
            }
        }
        return authenticators;
    }

    /**
     * Returns a client vendor name.
     *
     * @return the client vendor name
     */
    public String getClientVendor() {
        return discoveryData.getClientVendor();
    }

    /**
     * Returns a client version.
     *
     * @return the client version, or {@code null} if it is not available
     */
    public Version getClientVersion() {
        try {
            return new Version(discoveryData.getClientVersion());
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "getClientVersion is failed. version is null.", e);
            return null;
        }
    }

    /**
     * Returns a list of UAF version.
     *
     * @return the list of UAF version
     */
    public List<Version> getSupportedUAFVersionList() {
        List<com.samsung.sds.fido.uaf.message.common.Version> versionList = discoveryData.getSupportedUAFVersionList();
        if (versionList == null) {
            return null;
        }

        List<Version> supportedUafVersions = new ArrayList<>();
        for (com.samsung.sds.fido.uaf.message.common.Version version : versionList) {
            try {
                supportedUafVersions.add(new Version(version));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "getSupportedUAFVersionList is failed. version is null.", e);
            }
        }
        return supportedUafVersions;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("DiscoveryData{")
                .append("supportedUAFVersions=").append(discoveryData.getSupportedUAFVersionList())
                .append(", clientVendor='").append(discoveryData.getClientVendor()).append('\'')
                .append(", clientVersion=").append(discoveryData.getClientVersion())
                .append(", availableAuthenticators=").append(discoveryData.getAvailableAuthenticatorList())
                .append('}');
        return builder.toString();
    }
}
