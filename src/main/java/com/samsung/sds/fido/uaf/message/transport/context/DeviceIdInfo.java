package com.samsung.sds.fido.uaf.message.transport.context;

import static checks.ArgumentChecks.checkArgument;

/**
 * Holds device identification information; the value must not be null.
 */
public class DeviceIdInfo {
    
    private final String devIdInfo;
    
    public DeviceIdInfo(String deviceIdInfo) {
        checkArgument("deviceIdInfo is NULL", deviceIdInfo != null);
        this.devIdInfo = deviceIdInfo;
    }
    
    public String getDeviceIdInfo() {
        return this.devIdInfo;
    }
}
