/*
 * Fetches the count of new messages. The request carries the highest user message id that the PMS
 * singleton reports, sent as reqUserMsgId. A "000" reply stores newMsgCount under the
 * new_msg_count key, and then the caller's callback, if any, receives the reply unchanged.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.PMS;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.APIManager.APICallback;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCount implements IPMSConsts {
	@SuppressWarnings("unused")
	private Context mContext;
	@SuppressWarnings("unused")
	private APIManager apiManager;
	@SuppressWarnings("unused")
	private PMSDB mDB;
	@SuppressWarnings("unused")
	private Prefs mPrefs;

	public GetCount(Context context) {
		this.mContext = context;
		this.apiManager = APIManager.getInstance(context);
		this.mPrefs = apiManager.getPrefs();
		this.mDB = apiManager.getPmsDb();
	}

	public JSONObject getParam() {
		try {
			JSONObject result = new JSONObject();
			result.put("reqUserMsgId", PMS.getInstance(mContext).getMaxUserMsgId());
			return result;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void request(final APICallback apiCallback) {
		try {
			// getParam runs before the call is made, so the message id it reports is read at that
			// moment and not when the reply arrives.
			apiManager.call("getCount.m", getParam(), new APICallback() {
				@Override
				public void response(String code, JSONObject jsonData) {
					if ("000".equals(code)) {
						requiredResultProc(jsonData);
					}
					if(apiCallback != null) {
						apiCallback.response(code, jsonData);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean requiredResultProc(JSONObject jsonData) {
		try {
			// If the reply lacks newMsgCount, getString throws, and the key is set to "0" instead
			// of keeping an older count.
			DataKeyUtil.setDBKey(mContext, "new_msg_count", jsonData.getString("newMsgCount"));
		} catch (JSONException e) {
			e.printStackTrace();
			DataKeyUtil.setDBKey(mContext, "new_msg_count", "0");
		}
		return true;
	}
}
