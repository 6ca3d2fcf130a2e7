/*
 * Registers this install with the server through zalreRen.m and applies the settings the server
 * returns. request first wipes the database when the customer id has changed, gets a push token if
 * none is stored, and then sends the device and app details built by getParam. On code "000",
 * requiredResultProc stores the returned ids, keys and flags, and stops or restarts MQTTService to
 * match them. It also resends pending read and click lists, and starts CollectLog through
 * setCollectLog unless both log flags are "N".
 */
package com.drataro.sdk.api.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.drataro.sdk.IPMSConsts;
import com.drataro.sdk.api.APIManager;
import com.drataro.sdk.api.APIManager.APICallback;
import com.drataro.sdk.common.util.CLog;
import com.drataro.sdk.common.util.DataKeyUtil;
import com.drataro.sdk.common.util.DateUtil;
import com.drataro.sdk.common.util.PMSUtil;
import com.drataro.sdk.common.util.PhoneState;
import com.drataro.sdk.common.util.Prefs;
import com.drataro.sdk.common.util.ProPertiesFileUtil;
import com.drataro.sdk.common.util.StringUtil;
import com.drataro.sdk.db.PMSDB;
import com.drataro.sdk.push.FCMRequestToken;
import com.drataro.sdk.push.FCMRequestToken.Callback;
import com.drataro.sdk.push.mqtt.MQTTService;
import com.drataro.sdk.push.mqtt.RestartReceiver;

import java.net.URI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZalreRen implements IPMSConsts {
	private Context mContext;
	private Prefs mPrefs;
	private PMSDB mDB;
	private APIManager apiManager;

	public ZalreRen(Context context) {
		this.mContext = context;
		this.apiManager = APIManager.getInstance(context);
		this.mPrefs = apiManager.getPrefs();
		this.mDB = apiManager.getPmsDb();
	}

	public JSONObject getParam(JSONObject userData) {
		try {
			JSONObject params = new JSONObject();
			params.put("appKey", PMSUtil.getApplicationKey(mContext));
			String uuid = PMSUtil.getUUID(mContext);
			String androidId = PhoneState.generateUUID(mContext);

			if (TextUtils.isEmpty(uuid)) {
				// if user don't have uuid, it create uuid and save default
				// uuid
				CLog.i("this user has not uuid, so it create uuid by androidId");

				uuid = androidId;
				PMSUtil.setUUID(mContext, uuid);
			} else {
				CLog.i("this user has uuid (" + uuid + ")");
			}
			// androidId is sent as its own field even when a stored uuid differs from it.
			params.put("uuid", uuid);
			params.put("androidId", androidId);
			params.put("pushToken", PMSUtil.getGCMToken(mContext));
			params.put("custId", PMSUtil.getCustId(mContext));
			params.put("appVer", PhoneState.getAppVersion(mContext));
			params.put("sdkVer", "3.0.44");
			params.put("os", "A");
			params.put("osVer", PhoneState.getOsVersion());
			params.put("device", PhoneState.getDeviceName());
			params.put("sessCnt", "1");
			if (userData != null)
				params.put("userData", userData);
			return params;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void request(final JSONObject userData, final APICallback apiCallback) {
		// A customer id that differs from the one saved after the last successful registration
		// clears the whole database first. The saved id is updated only after a "000" reply that
		// carries a non-empty id.
		if (!PMSUtil.getCustId(mContext).equals(DataKeyUtil.getDBKey(mContext, "logined_cust_id"))) {
			CLog.i("ZalreRen:new user");
			mDB.deleteAll();
		}

		// With no token, or with the "noToken" marker, a token is requested first. The zalreRen.m
		// call is then made in its callback whether or not that request succeeded, so getParam
		// reads pushToken only after the attempt finishes.
		if (StringUtil.isEmpty(PMSUtil.getGCMToken(mContext)) || "noToken".equals(PMSUtil.getGCMToken(mContext))) {
			CLog.i("ZalreRen:no push token");
			DataKeyUtil.setDBKey(mContext, "registration_id", "noToken");

			new FCMRequestToken(mContext, ProPertiesFileUtil.getString(mContext, "gcm_project_id"), new Callback() {
				
				@Override
				public void callback(boolean isSuccess, String message) {
					CLog.i("FCMRequestToken() isSuccess ? " + isSuccess + " message " + message);
					try {
						apiManager.call("zalreRen.m", getParam(userData), new APICallback() {
							@Override
							public void response(String code, JSONObject jsonData) {
								if ("000".equals(code)) {
									PMSUtil.setZalreRenStatus(mContext, "zalreren_complete");
									requiredResultProc(jsonData);
								}
								// apiCallback is used here without a null check, so callers of
								// request must pass one.
								apiCallback.response(code, jsonData);
							}
						});
					} catch (Exception e) {
						CLog.e(e.toString());
					}
				}
				
			}).execute();

		} else {
			try {
				apiManager.call("zalreRen.m", getParam(userData), new APICallback() {
					@Override
					public void response(String code, JSONObject jsonData) {
						if ("000".equals(code)) {
							PMSUtil.setZalreRenStatus(mContext, "zalreren_complete");
							requiredResultProc(jsonData);
						}
						apiCallback.response(code, jsonData);
					}
				});
			} catch (Exception e) {
				CLog.e(e.toString());
			}
		}
	}

	@SuppressLint("DefaultLocale")
	private boolean requiredResultProc(JSONObject jsonData) {
		try {
			// appUserId, encKey and the flag keys below are read with getString. A reply missing
			// any of them ends processing at that point and returns false, so the settings after
			// it are not applied.
			PMSUtil.setAppUserId(mContext, jsonData.getString("appUserId"));
			PMSUtil.setEncKey(mContext, jsonData.getString("encKey"));

			if (jsonData.has("license")) {
				PMSUtil.setLicenseFlag(mContext, jsonData.getString("license"));
				// A license flag of "E" or "P" stops MQTTService, and so does an sdkHalt value of
				// "Y".
				if ("E".equals(PMSUtil.getLicenseFlag(mContext)) || "P".equals(PMSUtil.getLicenseFlag(mContext))) {
					Intent intent = new Intent(mContext, MQTTService.class);
					mContext.stopService(intent);
				}
			}
			if (jsonData.has("sdkHalt")) {
				PMSUtil.setSDKLockFlag(mContext, jsonData.getString("sdkHalt"));
				if ("Y".equals(PMSUtil.getSDKLockFlag(mContext))) {
					Intent intent = new Intent(mContext, MQTTService.class);
					mContext.stopService(intent);
				}
			}
			
			// CollectLog checks these two values for "Y" before it includes each kind of row.
			DataKeyUtil.setDBKey(mContext, "api_log_flag", jsonData.getString("collectApiLogFlag"));
			DataKeyUtil.setDBKey(mContext, "private_log_flag", jsonData.getString("collectPrivateLogFlag"));
			
			if (!StringUtil.isEmpty(PMSUtil.getCustId(mContext))) {
				// Only a non-empty customer id is remembered, so an empty id leaves the previous
				// one in place for the comparison at the start of request.
				DataKeyUtil.setDBKey(mContext, "logined_cust_id", PMSUtil.getCustId(mContext));
			}
			DataKeyUtil.setDBKey(mContext, "noti_flag", jsonData.getString("notiFlag"));
			DataKeyUtil.setDBKey(mContext, "msg_flag", jsonData.getString("msgFlag"));

			// 읽음 처리할 메시지가 있을경우
			final JSONArray readArray = PMSUtil.arrayFromPrefs(mContext, "read_list");
			// Pending reads are sent once. On "000" the saved list is emptied. On "104", every
			// entry that is not already a JSONObject is replaced in place by PMSUtil.getReadParam,
			// and the list is sent one more time.
			if (readArray.length() > 0) {
				new ReadMsg(mContext).request(readArray, new APICallback() {
					@Override
					public void response(String code, JSONObject errorArray) {
						if ("000".equals(code)) {
							new Prefs(mContext).putString("read_list", "");
						}
						if ("104".equals(code)) {
							for (int i = 0; i < readArray.length(); i++) {
								try {
									if (!(readArray.get(i) instanceof JSONObject)) {
										readArray.put(i, PMSUtil.getReadParam(readArray.getString(i)));
									}
								} catch (JSONException e1) {
									e1.printStackTrace();
								}
							}
							new ReadMsg(mContext).request(readArray, new APICallback() {
								@Override
								public void response(String code, JSONObject jsonData) {
									if ("000".equals(code)) {
										new Prefs(mContext).putString("read_list", "");
									}
								}
							});
						}

					}
				});
			} else {
				CLog.i("readArray is null");
			}
			// 클릭 처리할 메시지가 있을경우
			final JSONArray clickArray = PMSUtil.arrayFromPrefs(mContext, "click_list");
			// Pending clicks get a single attempt, and the saved list is emptied only on "000", so
			// any other code keeps it for the next registration.
			if (clickArray.length() > 0) {
				new ClickMsg(mContext).request(clickArray, new APICallback() {
					@Override
					public void response(String code, JSONObject jsonData) {
						if ("000".equals(code)) {
							new Prefs(mContext).putString("click_list", "");
						}
					}
				});
			} else {
				CLog.i("clickArray is null");
			}
			if ("Y".equals(PMSUtil.getMQTTFlag(mContext))) {
				
				String private_flag = jsonData.getString("privateFlag");
				DataKeyUtil.setDBKey(mContext, "private_flag", private_flag);
				
				if ("Y".equals(private_flag)) {
					// The one-letter protocol is turned into a URI scheme: "T" gives "tcp" and "S"
					// gives "ssl", and any other letter leaves the scheme empty.
					String privateProtocol = jsonData.getString("privateProtocol");
					String protocol 	   = "";
					try {
						URI rabbitURI = new URI(PMSUtil.getMQTTServerUrl(mContext));
						if(privateProtocol.equals("T")) {
							protocol = privateProtocol.toLowerCase() + "cp";
						}
						else if(privateProtocol.equals("S")) {
							protocol = privateProtocol.toLowerCase() + "sl";
						}
						// If the scheme differs from the one in the configured server URL, the
						// running service is stopped before the MQTT.START broadcast below. In
						// both branches the letter is saved under private_protocol.
						if(!rabbitURI.getScheme().equals(protocol)) {
							DataKeyUtil.setDBKey(mContext, "private_protocol", "" + privateProtocol);
							Intent intent = new Intent(mContext, MQTTService.class);
							mContext.stopService(intent);
						}
						else {
							DataKeyUtil.setDBKey(mContext, "private_protocol", "" + privateProtocol);
						}
					} catch(NullPointerException e) {
						DataKeyUtil.setDBKey(mContext, "private_protocol", "" + privateProtocol);
					}
					Intent intent = new Intent(mContext, RestartReceiver.class);
					intent.setAction("MQTT.START");
					mContext.sendBroadcast(intent);
				} else {
					Intent intent = new Intent(mContext, MQTTService.class);
					mContext.stopService(intent);
				}
			}
			// Collection runs unless both flags are exactly "N"; a missing value or any other
			// value counts as enabled.
			boolean api_log_flag 	 = "N".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"));
			boolean private_log_flag = "N".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"));
			if(!(api_log_flag && private_log_flag)) {
				setCollectLog();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	// 저장된 날짜가 오늘 이후이면 로그 전송을 요청하지 않도록 처리
	private void setCollectLog() {

		String yesterday = DataKeyUtil.getDBKey(mContext, "yesterday");
		String today = DateUtil.getNowDateMo();
		boolean dateCompare = false;
		try {
			// If the comparison throws, dateCompare stays false, so the log request can still go
			// out.
			dateCompare = DateUtil.isDateAfter(yesterday, today);
		} catch (Exception e) {
		}

		if (dateCompare) {
			DataKeyUtil.setDBKey(mContext, "oneday_log", "N");
		}

		if (!"N".equals(DataKeyUtil.getDBKey(mContext, "oneday_log"))) {
			// On first use no start date is saved yet, so today is stored and used as the start
			// date.
			if (yesterday.equals("")) {
				yesterday = DateUtil.getNowDateMo();
				DataKeyUtil.setDBKey(mContext, "yesterday", yesterday);
			}
			// A null callback is accepted here because CollectLog checks for null before it
			// forwards the reply.
			new CollectLog(mContext).request(yesterday, null);
		}
	}
}
