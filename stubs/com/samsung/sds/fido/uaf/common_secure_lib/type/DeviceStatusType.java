package com.samsung.sds.fido.uaf.common_secure_lib.type;

/** Stand-in for Samsung's secure storage library: TEE states of the device. */
public enum DeviceStatusType {
    TEE_SUPPORTED, TEE_NOT_SUPPORTED, TEE_ACTIVATED, TEE_NOT_ACTIVATED, FIRMWARE_UPDATE_REQUIRED,
    SECURITY_POLICY_UPDATE_REQUIRED
}
