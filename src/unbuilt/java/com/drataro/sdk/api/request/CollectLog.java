/*
 * Builds stored device logs into one JSON object, one day at a time from a given start date, and
 * uploads them as collectLog.m. getParam makes two passes: the first turns "A" rows into per-day
 * arrays of time, api, param and result under "apiLogs", and the second turns "P" rows into
 * per-hour summaries under "privateLogs". A row counts only when its flag key in DataKeyUtil is
 * "Y". On reply code "000", requiredResultProc deletes the saved days from the database and moves
 * the saved "yesterday" key to today.
 */
package com.drataro.sdk.api.request;

import android.content.Context;
import android.database.Cursor;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.APIManager.APICallback;
import com.drataro.sdk.bean.Logs;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.db.PMSDB;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectLog implements IPMSConsts {
	private Context mContext;
	private Prefs mPrefs;
	private PMSDB mDB;
	private APIManager apiManager;

	public CollectLog(Context context) {
		this.mContext = context;
		this.apiManager = APIManager.getInstance(context);
		this.mPrefs = apiManager.getPrefs();
		this.mDB = apiManager.getPmsDb();
	}

	public JSONObject getParam(String yesterday) {
		try {
			HashMap<String, Long> timeHashmap = new HashMap<String, Long>();
			JSONObject resultobj = new JSONObject();
			String key = "";
			String today = DateUtil.getNowDateMo();
			String tWorkDate = yesterday;
			// Number of days to walk per log type; zero or negative gives no inner passes, so no
			// rows are read and the result is null.
			long calDiff = DateUtil.diffOfDate(yesterday, today);
			// Set once any row is read, for either type and on any day; if none is read, getParam
			// returns null.
			Boolean isLoop = false;
			for (int i = 0; i < 2; i++) {
				JSONObject obj = new JSONObject();
				JSONObject o = new JSONObject();
				JSONArray logArray = new JSONArray();
				StringBuilder strBatteryLog = new StringBuilder(1024);
				StringBuilder maxBatteryLog = new StringBuilder(1024);

				String tempTime = "000000";
				String tempHour = "00";
				String tempBatteryLog = "-1";

				Cursor c = null;
				int j = 0;
				for (int k = 0; k < calDiff; k++) {
					j = 0;
					// each day's entry starts afresh: no hour, state or summary of the day before
					strBatteryLog.setLength(0);
					maxBatteryLog.setLength(0);
					timeHashmap.clear();
					tempHour = "00";
					tempBatteryLog = "-1";
					// api log
					if (i == 0) {
						key = "apiLogs";
						c = mDB.selectLog("A", tWorkDate);
					}
					// battery log
					else if (i == 1) {
						key = "privateLogs";
						c = mDB.selectLog("P", tWorkDate);
					}
					while (c.moveToNext()) {
						isLoop = true;
						Logs logs = new Logs(c);
						if ("A".equals(logs.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"))) {
							// apiCode
							o.put("time", logs.time);
							o.put("api", logs.api);
							o.put("param", logs.param);
							o.put("result", logs.result);
							logArray.put(o);
							o = new JSONObject();
						} else if ("P".equals(logs.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"))) {
							String lBatteryTime = logs.time;
							// Rows are grouped by the first two characters of their time, so
							// "083015" falls in hour "08"; tempHour holds the hour currently being
							// gathered.
							String lBatteryHour = lBatteryTime.substring(0, 2); // 시간

							// This is the gap from the previous row's time to this one, and it is
							// credited below to the previous row's state, because that state
							// lasted until this row.
							long tempCalDiff = DateUtil.diffOfTime(tempTime, lBatteryTime, tWorkDate);
							if (lBatteryHour.equals(tempHour)) {
								strBatteryLog.append(logs.privateLog);
								if (!tempBatteryLog.equals("-1")) {
									setHashMapDate(timeHashmap, tempCalDiff, tempBatteryLog);
								}
							} else {
								String strBatteryLogToString = strBatteryLog.toString();
								// Only the last ten characters of an hour's joined states are
								// kept, so "123456789012" becomes "3456789012".
								if (strBatteryLogToString.length() >= 10) {
									int strLogLen = strBatteryLogToString.length();
									strBatteryLogToString = strBatteryLogToString.substring(strLogLen - 10, strLogLen);
								}

								setHashMapDate(timeHashmap, tempCalDiff, tempBatteryLog);

								o.put(tempHour, strBatteryLogToString);
								strBatteryLog.delete(0, strBatteryLog.length());
								strBatteryLog.append(logs.privateLog);

								// Each finished hour adds the state with the longest credited gap
								// followed by '|', and the map is then cleared so the next hour is
								// measured on its own.
								maxBatteryLog.append(getMaxTime(timeHashmap) + "|");
								timeHashmap.clear();
							}

							// j counts the private rows handled so far, so this fires on the
							// cursor's last index: the open hour is flushed, and "S" receives the
							// '|'-joined longest states with the trailing '|' cut off.
							if (c.getCount() - 1 == j) {
								String strBatteryLogToString = strBatteryLog.toString();
								if (strBatteryLogToString.length() >= 10) {
									int strLogLen = strBatteryLogToString.length();
									strBatteryLogToString = strBatteryLogToString.substring(strLogLen - 10, strLogLen);
								}

								maxBatteryLog.append(getMaxTime(timeHashmap) + "|");

								o.put(lBatteryHour, strBatteryLogToString);
								o.put("S", maxBatteryLog.toString().substring(0, maxBatteryLog.length() - 1));
							}
							tempBatteryLog = logs.privateLog;
							tempTime = lBatteryTime;
							tempHour = lBatteryHour;
							j++;
						}
					}
					// The cursor is closed, the day's container is stored under its date and then
					// replaced with an empty one, and tWorkDate moves one day ahead.
					c.close();
					if (i == 0) {
						obj.put(tWorkDate, logArray);
						logArray = new JSONArray();
						tWorkDate = DateUtil.getTomorrowDate(tWorkDate);
					} else if (i == 1) {
						obj.put(tWorkDate, o);
						o = new JSONObject();
						tWorkDate = DateUtil.getTomorrowDate(tWorkDate);
					}
				}
				resultobj.put(key, obj);
			}
			return isLoop ? resultobj : null;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void request(String yesterday, final APICallback apiCallback) {
		try {
			JSONObject param = getParam(yesterday);
			// When getParam returns null, no call is made and apiCallback never fires.
			if (param == null)
				return;
			apiManager.call("collectLog.m", param, new APICallback() {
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

	/**
	 * Deletes stored logs one day at a time, starting from the saved "yesterday" date and covering
	 * as many days as lie before today. It then sets "yesterday" to today and oneday_log to "Y",
	 * which ZalreRen's setCollectLog reads. An exception in the date or delete steps returns false
	 * before either key is updated.
	 */
	private boolean requiredResultProc(JSONObject jsonData) {
		try {
			String startDate = DataKeyUtil.getDBKey(mContext, "yesterday");
			String today = DateUtil.getNowDateMo();
			long calDiff = DateUtil.diffOfDate(startDate, today);
			
			for (int i = 0; i < calDiff; i++) {
				mDB.deleteLog(startDate);
				startDate = DateUtil.getTomorrowDate(startDate);
			}
			DataKeyUtil.setDBKey(mContext, "yesterday", DateUtil.getNowDateMo());
			DataKeyUtil.setDBKey(mContext, "oneday_log", "Y");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the key with the largest value. Because of the <= test, a zero value can still win,
	 * and a tie goes to whichever key HashMap iterates last. An empty map returns an empty string.
	 */
	private String getMaxTime(HashMap<String, Long> m) {
		long max = 0;
		String maxTime = "";
		Iterator iter = m.keySet().iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			long val = m.get(key);

			if (max <= val) {
				maxTime = key;
				max = val;
			}
		}
		return maxTime;
	}

	/**
	 * Stores the gap for the state unless a larger one is already recorded, so 30 then 10 leaves
	 * 30, and 10 then 30 leaves 30.
	 */
	private void setHashMapDate(HashMap<String, Long> hashMap, long calDiff, String batteryStatus) {
		if (hashMap.containsKey(batteryStatus)) {
			long cal = hashMap.get(batteryStatus);
			if (calDiff < cal) {
				calDiff = cal;
			}
		}
		hashMap.put(batteryStatus, calDiff);
	}
}
