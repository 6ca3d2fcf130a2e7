/*
 * Downloads the message inbox page by page and mirrors it into the local database. `request`
 * stores its arguments in the `p*` fields and calls `newMsgList.m`. On each success
 * `requiredResultProc` inserts unexpired, unseen messages, refreshes each group's latest message
 * and decides whether paging is done. If not done, the callback calls `request` again with the
 * next page number. The caller's callback fires once, with the final page's response. The `p*`
 * fields and `isComplete` are shared across the chain, so starting another `request` on the same
 * instance overwrites them mid-chain.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.bean.Msg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMsgList implements IPMSConsts {

    private Context mContext = null;
    private Prefs mPrefs = null;
    private PMSDB mDB = null;
    private APIManager apiManager = null;

    /**
     * These copies of the arguments let the response callback reissue the request for the next
     * page.
     */
    private String pType;
    private String pReqUserMsgId;
    private String pMsgGrpCode;
    private String pPageNum;
    private String pPageSize;
    private APIManager.APICallback pApiCallback;

    // for infinite scroll
    private boolean isComplete;

    public NewMsgList(Context context) {
        this.mContext = context;
        this.apiManager = APIManager.getInstance(context);
        this.mPrefs = apiManager.getPrefs();
        this.mDB = apiManager.getPmsDb();
    }

    /**
     * Page number and size are sent as strings inside a nested `pageInfo` object under the keys
     * `page` and `row`.
     */
    public JSONObject getParam(String type, String reqUserMsgId, String msgGrpCode, String pageNum, String pageSize) {
        try {
            JSONObject param = new JSONObject();

            PMS.getInstance(mContext);

            param.put("type", type);
            param.put("reqUserMsgId", reqUserMsgId);
            param.put("msgGrpCd", msgGrpCode);

            JSONObject pageInfo = new JSONObject();
            pageInfo.put("page", pageNum);
            pageInfo.put("row", pageSize);

            param.put("pageInfo", pageInfo);

            return param;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public void request(String type, String reqUserMsgId, String msgGrpCode, String pageNum, String pageSize, final APIManager.APICallback apiCallback) {
        // Reset so that a new chain does not inherit the finished state of a previous one.
        this.isComplete = false;
        this.pType = type;
        this.pReqUserMsgId = reqUserMsgId;
        this.pMsgGrpCode = msgGrpCode;
        this.pPageNum = pageNum;
        this.pPageSize = pageSize;
        this.pApiCallback = apiCallback;

        try {
            apiManager.call("newMsgList.m", getParam(type, reqUserMsgId, msgGrpCode, pageNum, pageSize), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject result) {
                    if("000".equals(code)) {
                        requiredResultProc(result);
                    }
                    else {
                        isComplete = true;
                    }

                    // Example: with pageSize `"20"` and pages returning 20, 20 and then 7
                    // messages, three calls are made and only the third response reaches
                    // apiCallback; with a null apiCallback the chain still runs but reports
                    // nothing.
                    if(apiCallback != null && isComplete) {
                        apiCallback.response(code, result);
                    } else if (!isComplete) {
                        // Re-requests with the page incremented, for example `"1"` becoming `"2"`,
                        // reusing the stored arguments.
                        request(pType, pReqUserMsgId, pMsgGrpCode, String.valueOf(Integer.parseInt(pPageNum) + 1), pPageSize, pApiCallback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requiredResultProc(JSONObject result) {
        try {
            // group msgs
            Map<String, Msg> childMsgs = new HashMap<String, Msg>();

            // save last user msg id
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", result.getString("maxUserMsgId"));

            // `maxUserMsgId` is saved before the list is read, so a response missing `msgs` still
            // updates that key before the exception ends paging.
            JSONArray msgs = result.getJSONArray("msgs");
            int msgListSize = msgs.length();

            CLog.i("msgListSize=" + msgListSize);

            // An empty page ends paging without touching groups.
            if (msgListSize < 1) {
                isComplete = true;
            } else {
                for (int i = 0; i < msgListSize; i++) {
                    Msg msg = new Msg(msgs.getJSONObject(i));

                    // expire 된 메시지는 걍 패스
                    if (Long.parseLong(msg.expireDate) / 1000000 >= Long.parseLong(DateUtil.getNowDate()) / 1000000) {

                        // insert message
                        if (mDB.selectMsgWhereUserMsgId(msg.userMsgId) == null) {
                            // Only messages not already stored are inserted, so an existing row is
                            // left unchanged when the server resends it.
                            msg.delYn = "N";

                            // 메시지 타입별 처리 add script
                            if ("H".equals(msg.msgType) || "L".equals(msg.msgType)) {
                                // For message types `"H"` and `"L"`, any configured add script is
                                // appended to the text before insert; re-sent messages skip this
                                // because they are not reinserted.
                                String addScript = PMSUtil.getAddScript(mContext);
                                if (!StringUtil.isEmpty(addScript)) {
                                    msg.msgText += addScript;
                                }
                            }

                            mDB.insertMsg(msg);
                        }

                        // group 으로 묶는 작업
                        if (!childMsgs.containsKey(msg.msgGrpCd) ||
                                (childMsgs.containsKey(msg.msgGrpCd) &&
                                        (Long.parseLong(childMsgs.get(msg.msgGrpCd).regDate) <= (Long.parseLong(msg.regDate))) &&
                                        (Long.parseLong(childMsgs.get(msg.msgGrpCd).msgId) < Long.parseLong(msg.msgId)))) {
                            childMsgs.put(msg.msgGrpCd, msg);
                        }
                    }
                }

                // db update msg group
                for (String key : childMsgs.keySet()) {
                    // Each group row is updated if it exists, or created otherwise, with its
                    // chosen newest message.
                    Msg value = childMsgs.get(key);
                    if (mDB.selectMsgGrp(key) != null) {
                        mDB.updateRecentMsgGrp(value);
                    } else {
                        mDB.insertMsgGrp(value);
                    }
                }

                // for infinite scroll
                try {
                    // A page shorter than the page size is the last one; if pPageSize is not a
                    // number the error is printed, and paging continues until an empty page
                    // arrives.
                    if (msgListSize < Integer.parseInt(pPageSize)) {
                        isComplete = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse or database error stops paging so the chain cannot loop on a bad response.
            isComplete = true;
            // The finally block still purges expired messages and empty groups before this return,
            // as it does on every path.
            return false;
        } finally {
            // 만료 메시지는 delete 시킴.
            mDB.deleteExpireMsg();

            // 비었을 때 삭제시킴
            mDB.deleteEmptyMsgGrp();
        }

        return true;
    }
}
