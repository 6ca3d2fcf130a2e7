/*
 * Maps UAF policy names to bit codes and back through one Guava BiMap, filled once in a static
 * block. Names and codes must both stay unique, because a BiMap rejects a value that is already
 * present.
 */
package com.samsung.sds.uma.common.constants;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

public class PolicyConstants {
    public static final String POLICY_UAF_FINGERPRINT = "uaf-fingerprint";
    public static final String POLICY_UAF_PASSCODE = "uaf-passcode";
    public static final String POLICY_UAF_FACE = "uaf-face";
    public static final String POLICY_UAF_VOICE = "uaf-voice";
    public static final String POLICY_UAF_IRIS = "uaf-iris";

    /**
     * Each code is a distinct single bit, so codes can be combined with OR.
     */
    public static final int FINGERPRINT_VERIFICATION = 0x02;
    public static final int PASSCODE_VERIFICATION = 0x04;
    public static final int FACE_VERIFICATION = 0x10;
    public static final int VOICE_VERIFICATION = 0x08;
    public static final int IRIS_VERIFICATION  = 0x40;

    private static BiMap<String, Integer> mapper = HashBiMap.create();

    static {
        mapper.put(POLICY_UAF_FINGERPRINT, FINGERPRINT_VERIFICATION);
        mapper.put(POLICY_UAF_PASSCODE, PASSCODE_VERIFICATION);
        mapper.put(POLICY_UAF_FACE, FACE_VERIFICATION);
        mapper.put(POLICY_UAF_VOICE, VOICE_VERIFICATION);
        mapper.put(POLICY_UAF_IRIS, IRIS_VERIFICATION);
    }

    public static boolean isUaf(String policyName) {
        return mapper.containsKey(policyName);
    }

    public static int toCode(String policyName) {
        // Unboxing throws NullPointerException for an unknown name, so check isUaf(String) first.
        return mapper.get(policyName);
    }

    public static String toName(int policyCode) {
        // inverse() is a view of the same map, so no second map is kept, and an unknown code gives
        // null.
        return mapper.inverse().get(policyCode);
    }

    public static boolean isUaf(int policyCode) {
        return mapper.inverse().containsKey(policyCode);
    }
}
