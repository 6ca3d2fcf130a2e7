/*
 * Builds a logging session: the first constructor lays a JSON configuration over built-in
 * defaults, taking the JSON from its argument or from the nlogger.json asset. It then creates
 * application, device and session stores, updates launch counters, makes sure two persistent ids
 * exist and opens a new session id. The other two constructors, and bind, put view references into
 * the same Object fields instead. bind requires four text views under a LinearLayout root.
 */
package app.nlogger;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.belrelor.shopping.R;

import ab.StringHelper;

import ag.LevelUtil;

import device.DeviceInfo;
import device.WrappedContext;

import wa.NLoggerConfig;

import xa.AppInfo;
import xa.DeviceStore;
import xa.SessionStore;
import xa.Storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public final class NLoggerSession {
	/**
	 * Typed Object because the first constructor puts stores and the config here while the other
	 * two put views, so callers must cast according to how the instance was built.
	 */
	public final Object sessionStorage;
	public final Object deviceInfo;
	public final Object appStorage;
	public final Object deviceStorage;
	public final Object config;

	public NLoggerSession(WrappedContext appContext, String nloggerConfigString) {
		this.deviceInfo = new DeviceInfo(appContext);

		// These defaults hold for any key the JSON lacks or never reaches; the session timeout is
		// 24*60*60*1000 = 86,400,000 ms, one day.
		NLoggerConfig nloggerConfig = new NLoggerConfig();
		nloggerConfig.nth_retry_logging = false;
		nloggerConfig.nth_retry_delay = 3000;
		nloggerConfig.nth_queue_size = 100;
		nloggerConfig.nth_session_timeout = 24 * 60 * 60 * 1000;

		try {
			// With no string given, the asset is read whole in 4096-byte chunks and decoded as
			// UTF-8; an IOException leaves an empty string, which the JSONObject parse then
			// rejects, landing in the outer catch.
			if(nloggerConfigString == null) {
				try {
					InputStream is = appContext.getAssets().open("nlogger.json");
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = is.read(buffer)) != -1) {
						bos.write(buffer, 0, n);
					}
					is.close();

					nloggerConfigString = new String(bos.toByteArray(), "UTF-8");
				} catch (IOException e) {
					StringHelper.logError(e.getMessage());
					nloggerConfigString = "";
				}
			}

			// If this parse fails, every key below is skipped and the config keeps only its
			// defaults, with no service id, hosts or id keys.
			JSONObject obj = new JSONObject(nloggerConfigString);

			// The six getString calls throw on a missing key, which stops all reads after it: keys
			// read earlier stay set, later ones keep their defaults.
			try {
				nloggerConfig.nth_service_id = obj.getString("nth_service_id");
				nloggerConfig.nth_logging_url_base_http = obj.getString("nth_logging_url_base_http");
				nloggerConfig.nth_logging_url_base_https = obj.getString("nth_logging_url_base_https");
				nloggerConfig.nth_host = obj.getString("nth_host");
				nloggerConfig.nth_pcid = obj.getString("nth_pcid");
				nloggerConfig.nth_uid = obj.getString("nth_uid");

				if(obj.has("nth_cid"))
					nloggerConfig.nth_cid = obj.getString("nth_cid");
				// only read for validation, the value is not kept
				if(obj.has("nth_allow_inquire_adid"))
					obj.getBoolean("nth_allow_inquire_adid");
				if(obj.has("nth_retry_logging"))
					nloggerConfig.nth_retry_logging = obj.getBoolean("nth_retry_logging");
				if(obj.has("nth_retry_delay"))
					nloggerConfig.nth_retry_delay = obj.getInt("nth_retry_delay");
				if(obj.has("nth_queue_size"))
					nloggerConfig.nth_queue_size = obj.getInt("nth_queue_size");
				if(obj.has("nth_session_timeout"))
					nloggerConfig.nth_session_timeout = obj.getLong("nth_session_timeout");
			} catch (Exception e) {
				// Logged only when the current log level ranks at or above level 1; the config is
				// still used as filled so far.
				if(LevelUtil.rank(StringHelper.logLevel) >= LevelUtil.rank(1))
					android.util.Log.e("nlogger", "nlogger.json 파일을 읽는중 오류가 발생하였습니다. 누락된 설정이 없는지 확인해주시기 바랍니다.");
			}
		} catch (Exception e) {
			if(LevelUtil.rank(StringHelper.logLevel) >= LevelUtil.rank(1))
				android.util.Log.e("nlogger", "nlogger.json 파일을 찾을 수 없습니다.");
		}

		// Assigned whether or not parsing succeeded; the stores below get application, device and
		// session scope, the device store pointing back at this session and the session store
		// sharing this config.
		this.config = nloggerConfig;

		AppInfo appInfo = new AppInfo(appContext, Storage.Scope.APPLICATION);
		appInfo.packageName = appContext.getPackageName();
		appInfo.startTime = System.currentTimeMillis();
		this.appStorage = appInfo;
		DeviceStore deviceStore = new DeviceStore(appContext, Storage.Scope.DEVICE);
		deviceStore.session = this;
		this.deviceStorage = deviceStore;
		SessionStore sessionStore = new SessionStore(appContext, Storage.Scope.SESSION);
		sessionStore.config = (NLoggerConfig)this.config;
		this.sessionStorage = sessionStore;

		((AppInfo)appStorage).putString("nth_app_package", ((AppInfo)appStorage).packageName);
		// The launch count is stored as a string and defaults to "0", so the first launch stamps
		// both the previous-launch and install times with now.
		int exec_cnt = Integer.parseInt(((AppInfo)appStorage).preferences.getString("nth_exec_cnt", "0"));
		if(exec_cnt == 0) {
			long now = new Date().getTime();
			((AppInfo)appStorage).put("nth_prev_exec", now);
			((AppInfo)appStorage).put("nth_install_date", now);
		}
		((AppInfo)appStorage).put("nth_exec_cnt", exec_cnt + 1);
		// The interval must be computed before nth_prev_exec is overwritten; both elapsed values
		// are whole hours, e.g. a previous launch 7,200,000 ms ago gives 7,200,000 / 3,600,000 =
		// 2, and a first launch gives 0.
		long time = Long.valueOf(((AppInfo)appStorage).get("nth_prev_exec"));
		((AppInfo)appStorage).put("nth_exec_interval", (new Date().getTime() - time) / (1000 * 60 * 60));
		((AppInfo)appStorage).put("nth_prev_exec", new Date().getTime());
		time = Long.valueOf(((AppInfo)appStorage).get("nth_install_date"));
		((AppInfo)appStorage).put("nth_exec_hlt", (new Date().getTime() - time) / (1000 * 60 * 60));
		((AppInfo)appStorage).putString("nth_app_state", "Foreground");

		// The device store's session was set to this instance above, so these reads use this
		// object's own device store and config.
		NLoggerSession nLoggerSession = (NLoggerSession)(((DeviceStore)deviceStorage).session);
		// The persistent id sits in the device store under the key named by nth_pcid; an absent,
		// empty or all-zero UUID value is replaced by a random UUID and saved.
		String uid = (String)(((Storage)(nLoggerSession.deviceStorage)).get(((NLoggerConfig)(nLoggerSession.config)).nth_pcid));
		if(uid == null || uid.isEmpty() || uid.equals("00000000-0000-0000-0000-000000000000")) {
			uid = UUID.randomUUID().toString();
			((Storage)(nLoggerSession.deviceStorage)).putString(((NLoggerConfig)(nLoggerSession.config)).nth_pcid, uid);
		}
		// The same rule applies to the id keyed by nth_cid, with an empty key when the config has
		// none; afterwards the session store is cleared before a fresh nth_session UUID is
		// written, so values from earlier sessions are dropped.
		String cid = (String)(((Storage)(nLoggerSession.deviceStorage)).get((((NLoggerConfig)(nLoggerSession.config)).nth_cid == null) ? "" : ((NLoggerConfig)(nLoggerSession.config)).nth_cid));
		if(cid == null || cid.isEmpty() || cid.equals("00000000-0000-0000-0000-000000000000")) {
			cid = UUID.randomUUID().toString();
			((Storage)(nLoggerSession.deviceStorage)).putString(((((NLoggerConfig)(nLoggerSession.config)).nth_cid == null) ? "" : ((NLoggerConfig)(nLoggerSession.config)).nth_cid), cid);
		}

		((SessionStore)sessionStorage).editor.clear().apply();
		((SessionStore)sessionStorage).putString("nth_session", UUID.randomUUID().toString());
	}

	/**
	 * bind passes clazz, date, message and tag, which land in sessionStorage, deviceInfo,
	 * deviceStorage and config, while the root goes to appStorage.
	 */
	public NLoggerSession(LinearLayout linearLayout2, TextView tv1, TextView tv2, TextView tv3, TextView tv4) {
		this.appStorage = linearLayout2;
		this.sessionStorage = tv1;
		this.deviceInfo = tv2;
		this.deviceStorage = tv3;
		this.config = tv4;
	}

	/**
	 * Reuses the same fields for a coordinator layout, a nested session object, a title, a toolbar
	 * and another text view; bind does not call it.
	 */
	public NLoggerSession(CoordinatorLayout coordinatorLayout, NLoggerSession rootContainer, TextView bookmarkTitle, MaterialToolbar toolbar, TextView tv11) {
		this.appStorage = coordinatorLayout;
		this.deviceStorage = rootContainer;
		this.sessionStorage = bookmarkTitle;
		this.config = toolbar;
		this.deviceInfo = tv11;
	}

	/**
	 * Looks up clazz, date, message and tag in turn; id holds the id of the latest lookup, so the
	 * exception names the first missing view. The root is cast to LinearLayout, so another root
	 * type fails with ClassCastException.
	 */
	public static NLoggerSession bind(View rootView) {
		int id;

		id = R.id.clazz;

		{
			TextView clazz = (TextView)(rootView.findViewById(id));
			if(clazz != null) {
				id = R.id.date;

				{
					TextView date = (TextView)(rootView.findViewById(id));
					if(date != null) {
						id = R.id.message;

						{
							TextView message = (TextView)(rootView.findViewById(id));
							if(message != null) {
								id = R.id.tag;

								{
									TextView tag = (TextView)(rootView.findViewById(id));
									if(tag != null)
										return new NLoggerSession((LinearLayout)(rootView), clazz, date, message, tag);
								}
							}
						}
					}
				}
			}
		}

		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
	}
}
