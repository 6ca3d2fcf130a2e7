/*
 * Logs the customer out. All local state is cleared first: the customer id, the `logined_cust_id`
 * key, the `max_user_msg_id` key (reset to `"-1"`) and every database row. Only then is
 * `logoutPms.m` called with an empty body. Since clearing comes before the network call, the
 * device is logged out locally even if the server call fails. The response goes to the caller
 * unchanged.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONObject;

public class LogoutPms implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;


    public LogoutPms(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    public void request(final APIManager.APICallback apiCallback) {
        try {
            // 1. set empty cust id.
            PMSUtil.setCustId(mContext, "");

            // 2.1. 기존 custid 비우기
            DataKeyUtil.setDBKey(mContext, "logined_cust_id", "");

            // 2. 기존 max msg id 비우기.
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", "-1");

            // 3. delete db
            mDB.deleteAll();

            // The clearing steps above are not undone on a non-`"000"` code, so the local and
            // server views can differ after a failed call.
            apiManager.call("logoutPms.m", new JSONObject(), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    if("000".equals(code)) {
                        requiredResultProc(result);
                    }

                    // The caller is notified for every response code; `requiredResultProc` itself
                    // does nothing beyond returning true.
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
