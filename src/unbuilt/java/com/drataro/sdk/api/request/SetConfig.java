/*
 * Sends the two flags to `setConfig.m`. On a `"000"` response, it stores the values the server
 * echoes back under the local `msg_flag` and `noti_flag` keys, then forwards the response to the
 * caller.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONObject;

public class SetConfig implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;

    public SetConfig(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    /**
     * Returns null if JSON building fails.
     */
    public JSONObject getParam(String msgFlag, String notiFlag) {
        try {
            JSONObject param = new JSONObject();

            param.put("msgFlag", msgFlag);
        	param.put("notiFlag", notiFlag);

            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void request(String msgFlag, String notiFlag, final APIManager.APICallback apiCallback) {
        try {
			apiManager.call("setConfig.m", getParam(msgFlag, notiFlag), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    // Local keys change only on success, so a failed call leaves the previously
                    // stored flags in place.
                    if("000".equals(code)) {
                        requiredResultProc(result);
                    }

                    if(apiCallback != null) {
                        apiCallback.response(code, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requiredResultProc(JSONObject result) {
        try {
            // pms 서버에 저장한 값은 sdk 내부적으로 저장해줌
            DataKeyUtil.setDBKey(mContext, "msg_flag", result.getString("msgFlag"));
            DataKeyUtil.setDBKey(mContext, "noti_flag", result.getString("notiFlag"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
