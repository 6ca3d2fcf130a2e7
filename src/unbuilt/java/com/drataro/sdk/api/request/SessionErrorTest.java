/*
 * Sends an empty body to `sessionErrorTest.m` and passes the response straight to the caller,
 * whatever the code. No prefs or database state is changed.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONObject;

public class SessionErrorTest implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;


    public SessionErrorTest(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    public void request(final APIManager.APICallback apiCallback) {
        try {
            // Both the no-op result step and the caller notification run for every response code;
            // an exception thrown by the call is only printed, and the callback then never fires.
            apiManager.call("sessionErrorTest.m", new JSONObject(), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    requiredResultProc(result);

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
        return true;
    }
}
