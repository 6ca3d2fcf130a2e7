/*
 * Fetches the full content of one message, identified by its user message id, and writes it into
 * the row already stored locally. `request` posts the id to `newMsgContent.m`. On a `"000"`
 * callback code, `requiredResultProc` copies five content fields from the response into the stored
 * `Msg` and saves it. The caller's callback always receives the raw response afterwards.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgContent implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;

    public NewMsgContent(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    public JSONObject getParam(String reqUserMsgId) {
        try {
            JSONObject param = new JSONObject();

            // The returned instance is discarded; only the call itself happens here.
            PMS.getInstance(mContext);

            param.put("reqUserMsgId", reqUserMsgId);

            return param;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void request(final String reqUserMsgId, final APIManager.APICallback apiCallback) {
        try {
            // reqUserMsgId is captured by the callback so the matching local row can be looked up
            // when the response arrives.
            apiManager.call("newMsgContent.m", getParam(reqUserMsgId), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    if ("000".equals(code)) {
                        requiredResultProc(result, reqUserMsgId);
                    }

                    if (apiCallback != null) {
                        apiCallback.response(code, result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requiredResultProc(JSONObject result, String reqUserMsgId) {
        try {
            // The response body's own `code` field is checked as well as the callback code; a
            // missing `code` field throws and is caught below.
            if (result.getString("code").equals("000")) {
                if (result.has("msgContent")) {
                    JSONObject msgContent = result.getJSONObject("msgContent");

                    // update msg
                    Msg newMsg = mDB.selectMsgWhereUserMsgId(reqUserMsgId);
                    // Content is never inserted here; if the message is not already stored
                    // locally, the response is dropped and false is returned.
                    if (newMsg == null) {
                        CLog.d("newMsg is not found.");
                        return false;
                    } else {
                        // Each getString throws if its key is absent, so a missing field stops the
                        // copy before updateMsg and nothing is saved.
                        newMsg.appLink = msgContent.getString("appLink");
                        newMsg.pushMsg = msgContent.getString("pushMsg");
                        newMsg.pushImg = msgContent.getString("pushImg");
                        newMsg.msgText = msgContent.getString("msgText");
                        newMsg.msgType = msgContent.getString("msgType");
                        mDB.updateMsg(newMsg);
                        CLog.d("newMsg content update complete.");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns true even after a caught exception; the caller ignores the result.
        return true;
    }
}
