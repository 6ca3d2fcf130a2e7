package com.samsung.sds.fido.uaf.authenticator.util;

/**
 * Holds the four strings read for one partner client. It cannot be changed after construction.
 * ClientOrderer also builds a placeholder with package name " " to signal that no partner client
 * is installed.
 */
public class PartnerClientInfo {
    private final String aaId;
    private final String vendorId;
    private final String packageName;
    private final String activityName;

    public PartnerClientInfo(String aaId, String vendorId, String packageName, String activityName) {
        this.aaId = aaId;
        this.vendorId = vendorId;
        this.packageName = packageName;
        this.activityName = activityName;
    }

    public String getAaId() {
        return this.aaId;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVendorId() {
        return this.vendorId;
    }
}
