/*
 * Exposes methods that a WebView's JavaScript can call. Each rich-link click is appended to a
 * stored click list, and a read request is sent for that message. The whole accumulated list is
 * then posted. The stored list is emptied only when the server answers with code "000", so unsent
 * clicks carry over to the next call.
 */
package com.drataro.sdk.push;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.request.ClickMsg;
import com.drataro.sdk.api.request.ReadMsg;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;

import org.json.JSONArray;
import org.json.JSONObject;

public class PMSWebViewBridge implements IPMSConsts {

    private final Context mContext;

	public PMSWebViewBridge(Context context) {
        this.mContext = context;
	}

    @JavascriptInterface
    public boolean isReplaceLink() {
        CLog.i("call isReplaceLink");
        return true;
    }

    @JavascriptInterface
    public void addRichClick(String _msgId, String _linkSeq, String _pushMsgId) {
        CLog.i("call onRichClick");

        // msgPushType is filled from _pushMsgId. If a put throws, the partly filled object is
        // still stored.
        JSONObject obj = new JSONObject();

        try{
            obj.put("msgId", _msgId);
            obj.put("linkSeq", _linkSeq);
            obj.put("msgPushType", _pushMsgId);
            obj.put("workday", DateUtil.getNowDate());
        }catch(Exception e){
            e.printStackTrace();
        }

        CLog.d(String.format("msgId:%s,linkSeq:%s,pushMsgId:%s",_msgId, _linkSeq, _pushMsgId));

        // Appends to the persisted list, so clicks pile up across calls until cleared.
        PMSUtil.arrayToPrefs(mContext, "click_list", obj);

        CLog.d("clickList:" + PMSUtil.arrayFromPrefs(mContext, "click_list"));

        JSONArray readList = new JSONArray();

        readList.put(PMSUtil.getReadParam(_msgId));

        //읽음처리
        ReadMsg reqR = new ReadMsg(mContext);

        // Reports only this one message, with a null callback, so the result is not checked.
        reqR.request(readList, null);

        ClickMsg req = new ClickMsg(mContext);

        // Posts the full stored list, not just this click. Any code other than "000" keeps the
        // list for resending.
        req.request(PMSUtil.arrayFromPrefs(mContext, "click_list"), new APIManager.APICallback() {

            @Override
            public void response(String code, JSONObject responseJson) {
                if ("000".equals(code))
                    new Prefs(mContext).putString("click_list", "");
            }
        });
    }
}
