/*
 * Bundles what a request needs: the constructor stores the context, makes a new Prefs for it and
 * takes the shared PMSDB from getInstance, while apiManager and isComplete keep their defaults.
 */
package com.drataro.sdk.api.request;

import android.content.Context;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

public class BaseRequest implements IPMSConsts {
	public Context mContext;
	public Prefs mPrefs;
	public PMSDB mDB;
	public APIManager apiManager;
	public boolean isComplete; // 이 요청이 처리 되었는가

	public BaseRequest(Context context) {
		this.mContext = context;
		this.mPrefs = new Prefs(context);
		this.mDB = PMSDB.getInstance(context);
	}
}
