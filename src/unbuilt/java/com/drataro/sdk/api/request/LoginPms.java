/*
 * Logs a customer in on the server and keeps the local message store tied to one customer.
 * `request` saves the id under the `cust_id` key and compares it with the `logined_cust_id` key;
 * if they differ, it wipes the local database. It then posts to `loginPms.m`. Only a `"000"`
 * response records `logined_cust_id`, which is the value the next login is compared against.
 * Whatever the code, the response then goes on to the caller's callback.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPms implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;

    public LoginPms(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    /**
     * Returns null if JSON building fails; when userData is null the key is left out entirely
     * rather than sent as null.
     */
    public JSONObject getParam(String custId, JSONObject userData) {
        try {
            JSONObject param = new JSONObject();

            param.put("custId", custId);

            if (userData != null) {
                param.put("userData", userData);
            }

            return param;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void request(final String custId, final JSONObject userData, final APIManager.APICallback apiCallback) {
        try {
            // The id is stored before the comparison, and a null custId makes the equals call
            // throw, which the catch only prints, so no request is sent and the callback never
            // fires.
            DataKeyUtil.setDBKey(mContext, "cust_id", custId);

            // new user check
            if (!custId.equals(DataKeyUtil.getDBKey(mContext, "logined_cust_id"))) {
                CLog.i("LoginPms:new user");
                // Clears rows belonging to the previously logged-in customer, so a different id
                // never sees them; this runs before the server answers, so it happens even if the
                // login then fails.
                mDB.deleteAll();
            }

            apiManager.call("loginPms.m", getParam(custId, userData), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    if("000".equals(code)) {
                        // Because `logined_cust_id` is only written on success, a failed login
                        // leaves the old value, and retrying with the same new id wipes the
                        // database again.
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

        // An empty id from `PMSUtil.getCustId` skips the write; the method always returns true and
        // no caller reads the result.
        if (!StringUtil.isEmpty(PMSUtil.getCustId(mContext))) {
            DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));
        }

        return true;
    }
}
