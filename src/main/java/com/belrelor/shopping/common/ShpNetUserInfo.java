package com.belrelor.shopping.common;

import android.os.Build;


import org.json.JSONException;
import org.json.JSONObject;

/** The common block every API request carries: screen, input code and OS. */
public final class ShpNetUserInfo {
    private static final ShpNetUserInfo INSTANCE = new ShpNetUserInfo();

    private ShpNetUserInfo() {
    }

    public static ShpNetUserInfo getInstance() {
        return INSTANCE;
    }

    public JSONObject getCommonObject(String scrId, String inputCd) throws JSONException {
        JSONObject common = new JSONObject();
        common.put("scrId", scrId);
        common.put("inputCd", inputCd);
        common.put("osType", "A");
        common.put("osVer", String.valueOf(Build.VERSION.SDK_INT));
        return common;
    }
}
