/*
 * Marks messages as read on the server through `readMsg.m` and mirrors the change in the local
 * database. One range variant covers a group and its first-to-last user message ids. Two array
 * variants take `msgId` objects or plain user message id strings. After updating read flags, each
 * variant recomputes the new-message count. The range variant does this for any response code; the
 * array variants only on `"000"`. The caller's callback always receives the response.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * description : 읽음 처리
 */
public class ReadMsg implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;

    public ReadMsg(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    /**
     * Builds the range body; any failure returns null, and that null is still passed to the call.
     */
    public JSONObject getParam(String msgGrpCode, String firstMsgId, String lastMsgId) {
        try {
            JSONObject param = new JSONObject();

            param.put("msgGrpCd", msgGrpCode);
            param.put("firstUserMsgId", firstMsgId);
            param.put("lastUserMsgId", lastMsgId);

            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each element of reads is expected to be an object carrying `msgId`, since the response
     * handler reads that key for the local update.
     */
    public JSONObject getParam(JSONArray reads) {
        try {
            JSONObject param = new JSONObject();

            param.put("reads", reads);

            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Sends the array under `userMsgIds`; elements are expected to be strings, matching how
     * `requestUserId` reads them.
     */
    public JSONObject getParamUserId(JSONArray reads) {
        try {
            JSONObject param = new JSONObject();

            param.put("userMsgIds", reads);

            return param;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void request(final String msgGrpCode, final String firstMsgId, final String lastMsgId, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParam(msgGrpCode, firstMsgId, lastMsgId), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    // marks messages read regardless of the result code
                    PMSDB pmsDB = PMSDB.getInstance(mContext);

                    // Read flags are updated before the count is recomputed so the new count
                    // reflects this change; `PMSDB.getInstance` is used here instead of the `mDB`
                    // field.
                    pmsDB.updateReadMsg(msgGrpCode, firstMsgId, lastMsgId);
                    pmsDB.updateNewMsgCnt();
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

    public void request(final JSONArray reads, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParam(reads), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    // 일단 success일때만 처리하는걸로
                    if ("000".equals(code)) {
                        PMSDB pmsDB = PMSDB.getInstance(mContext);

                        // A failure on one element is printed and skipped, so the remaining
                        // elements are still marked read.
                        for (int i = 0; i < reads.length(); i++) {
                            try {
                                pmsDB.updateReadMsgWhereMsgId(reads.getJSONObject(i).getString("msgId"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The count is recomputed once after the loop rather than per element.
                        pmsDB.updateNewMsgCnt();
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

    public void requestUserId(final JSONArray reads, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParamUserId(reads), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    // 일단 success일때만 처리하는걸로
                    if ("000".equals(code)) {
                        PMSDB pmsDB = PMSDB.getInstance(mContext);

                        for (int i = 0; i < reads.length(); i++) {
                            try {
                                // An element that is not a string is skipped by the per-item
                                // catch, leaving that message unread locally.
                                pmsDB.updateReadMsgWhereUserMsgId(reads.getString(i));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        pmsDB.updateNewMsgCnt();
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
        // Does nothing beyond returning true; all three variants call it only for symmetry with
        // the other request classes.
        return true;
    }
}
