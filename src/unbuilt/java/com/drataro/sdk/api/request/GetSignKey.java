/*
 * Fetches a signing key and its password. The request carries only the application key. A "000"
 * reply saves signKey and signPw under ssl_sign_key and ssl_sign_pass through DataKeyUtil, and
 * then the caller's callback, if any, receives the reply.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.APIManager.APICallback;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * get ssl sign key
 * 
 */
public class GetSignKey implements IPMSConsts {
	private Context mContext;
	private Prefs mPrefs;
	private PMSDB mDB;
	private APIManager apiManager;

	public GetSignKey(Context context) {
		this.mContext = context;
		this.apiManager =  APIManager.getInstance(context);
		this.mPrefs = apiManager.getPrefs();
		this.mDB = apiManager.getPmsDb();
	}

	public JSONObject getParam(String path) {
		try {
			JSONObject params = new JSONObject();
			params.put("appKey", PMSUtil.getApplicationKey(mContext));
			return params;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void request(String path, final APICallback apiCallback) {
		try {
			apiManager.call("getSignKey.m", getParam(path), new APICallback() {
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
			// The two values are saved in order, so a missing signKey saves neither of them. A
			// missing signPw stores the new key while the previous password stays in place. Either
			// way the method returns true.
			DataKeyUtil.setDBKey(mContext, "ssl_sign_key", jsonData.getString("signKey"));
			DataKeyUtil.setDBKey(mContext, "ssl_sign_pass", jsonData.getString("signPw"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}
}
