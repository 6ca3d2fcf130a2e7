package com.fendetra.fidota.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** UAF ASM token and KHAccessToken (FIDO UAF ASM spec: hash of AppID, ASMToken, PersonaID/caller and user). */
public class TokenGenerator {

    /** The ASM token must stay the same for the life of the installation (key handles are bound to it). */
    public static String generateASMToken() {
        return "fendetra.fidota.asm";
    }

    public static byte[] generateKHAccessToken(String appId, String packageName, String asmToken, String userName) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            for (String part : new String[] {appId, asmToken, packageName, userName}) {
                if (part != null) {
                    md.update(part.getBytes(StandardCharsets.UTF_8));
                }
            }
            return md.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
