/*
 * Sends a batch of message click records to the server as clickMsg.m. getParam wraps the given
 * array under "clicks", and request passes it to the shared APIManager. When the reply arrives
 * with code "000", local handling runs first, and then the reply goes to the caller's callback if
 * one was given.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.APIManager.APICallback;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONArray;
import org.json.JSONObject;

public class ClickMsg implements IPMSConsts {
	@SuppressWarnings("unused")
	private Context mContext;
	@SuppressWarnings("unused")
	private APIManager apiManager;
	@SuppressWarnings("unused")
	private PMSDB mDB;
	@SuppressWarnings("unused")
	private Prefs mPrefs;

	public ClickMsg(Context context) {
		this.mContext = context;
		this.apiManager = APIManager.getInstance(context);
		this.mDB = apiManager.getPmsDb();
		this.mPrefs = apiManager.getPrefs();
	}

	public JSONObject getParam(JSONArray clickArray) {
		try {
			JSONObject result = new JSONObject();
			result.put("clicks", clickArray);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void request(JSONArray clickArray, final APICallback apiCallback) {
		try {
			// The reply is handled later through the anonymous callback; an exception thrown while
			// starting the call is only printed, so in that case no callback ever fires.
			apiManager.call("clickMsg.m", getParam(clickArray), new APICallback() {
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

		return true;
	}
}
