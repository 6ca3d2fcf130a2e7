package com.fendetra.fidota.util;

import android.content.Context;
import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the Fendetra FIDO licence verifier (vendor code, not available here).
 * The check stays in force: no licence key exists for this build, so every licence is refused
 * ("Result" = "FAIL", no "CompanyCode"), and Fido.initFidoLib answers FIDO_LICENSE_CHECK_ERROR.
 */
public class LicenseCheck {

    public Map verifyLicense(Context context, String license, String platform, String appId, int action) {
        Map<String, String> result = new HashMap<>();
        result.put("Result", "FAIL");
        result.put("Reason", license == null || license.isEmpty() ? "no licence" : "licence not verifiable");
        return result;
    }
}
