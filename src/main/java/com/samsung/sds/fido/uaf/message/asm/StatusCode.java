package com.samsung.sds.fido.uaf.message.asm;

import java.util.HashMap;
import java.util.Map;

/**
 * Authenticator API.<br>
 * Supported UAF_ASM_MSG_RESPONSE.Status codes are defined respectively.
 */
@SuppressWarnings("SpellCheckingInspection")
public final class StatusCode {
    public static final short UAF_ASM_STATUS_OK = 0x00;
    public static final short UAF_ASM_STATUS_ERROR = 0x01;
    public static final short UAF_ASM_STATUS_ACCESS_DENIED = 0x02;
    public static final short UAF_ASM_STATUS_USER_CANCELLED = 0x03;
    private static Map<Short, String> sStatusCode = new HashMap<>();

    static {
        sStatusCode.put(UAF_ASM_STATUS_OK, "UAF_ASM_STATUS_OK");
        sStatusCode.put(UAF_ASM_STATUS_ERROR, "UAF_ASM_STATUS_ERROR");
        sStatusCode.put(UAF_ASM_STATUS_ACCESS_DENIED, "UAF_ASM_STATUS_ACCESS_DENIED");
        sStatusCode.put(UAF_ASM_STATUS_USER_CANCELLED, "UAF_ASM_STATUS_USER_CANCELLED");
    }

    private StatusCode() {
        throw new AssertionError();
    }

    /**
     * Test for the presence of a {@code statusCode} in the Registry.
     *
     * @param statusCode together with every message, status / error code, see {@code UafASMStatus}.
     * @return {@code true} on an exist; otherwise {@code false}
     * */
    public static boolean contains(Short statusCode) {
        return statusCode != null && StatusCode.sStatusCode.containsKey(statusCode);
    }

    public static String stringValueOf(Short statusCode) {
        if (statusCode != null && contains(statusCode)) {
            return sStatusCode.get(statusCode);
        }

        return "";
    }
}
