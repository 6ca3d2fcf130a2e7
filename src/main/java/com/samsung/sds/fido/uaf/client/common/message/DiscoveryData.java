package com.samsung.sds.fido.uaf.client.common.message;

import static checks.ArgumentChecks.checkArgument;

import com.samsung.sds.fido.uaf.message.Message;
import com.samsung.sds.fido.uaf.message.common.Version;
import com.samsung.sds.fido.uaf.message.util.GsonHelper;

import java.util.List;

/**
 * What a FIDO UAF client reports on discovery: the UAF versions it supports, its vendor and version, and the
 * authenticators available to it (UAF Application API, DiscoveryData).
 */
public class DiscoveryData implements Message {

    private final List<Version> supportedUAFVersions;
    private final String clientVendor;
    private final Version clientVersion;
    private final List<Authenticator> availableAuthenticators;

    public DiscoveryData(List<Version> supportedUAFVersions, String clientVendor, Version clientVersion,
            List<Authenticator> availableAuthenticators) {
        this.supportedUAFVersions = supportedUAFVersions;
        this.clientVendor = clientVendor;
        this.clientVersion = clientVersion;
        this.availableAuthenticators = availableAuthenticators;
    }

    public static DiscoveryData fromJson(String json) {
        DiscoveryData data = GsonHelper.fromJson(json, DiscoveryData.class);
        checkArgument("gson.fromJson() return NULL", data != null);
        data.validate();
        return data;
    }

    public List<Version> getSupportedUAFVersionList() {
        return supportedUAFVersions;
    }

    public String getClientVendor() {
        return clientVendor;
    }

    public Version getClientVersion() {
        return clientVersion;
    }

    public List<Authenticator> getAvailableAuthenticatorList() {
        return availableAuthenticators;
    }

    @Override
    public String toJson() {
        return GsonHelper.toJson(this);
    }

    @Override
    public void validate() {
        checkArgument("supportedUAFVersions is NULL", supportedUAFVersions != null && !supportedUAFVersions.isEmpty());
        for (Version version : supportedUAFVersions) {
            checkArgument("supportedUAFVersions has NULL", version != null);
            version.validate();
        }
        checkArgument("clientVendor is NULL", clientVendor != null && !clientVendor.isEmpty());
        checkArgument("clientVersion is NULL", clientVersion != null);
        clientVersion.validate();
        checkArgument("availableAuthenticators is NULL", availableAuthenticators != null);
        for (Authenticator authenticator : availableAuthenticators) {
            checkArgument("availableAuthenticators has NULL", authenticator != null);
            authenticator.validate();
        }
    }
}
