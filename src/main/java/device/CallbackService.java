package device;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ab.StringHelper;
import app.nlogger.NLoggerSession;
import wa.NLoggerConfig;
import xa.AppInfo;
import xa.Storage;

/**
 * The nlogger logger: started with its context (LifecycleService), it opens the nlogger session
 * (assets/nlogger.json, app/device/session stores) and logs each activity the user sees; the install
 * referrer is kept in the app store and logged. A log goes by GET to nth_logging_url_base_http with the
 * service id, the event, the values of the three stores and the event's values.
 */
public final class CallbackService implements Application.ActivityLifecycleCallbacks {
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	private static NLoggerSession session;
	private static Map<String, String> pendingReferrer;

	private final WrappedContext context;

	public CallbackService(WrappedContext context) {
		this.context = context;
		NLoggerSession started = new NLoggerSession(context, null);
		Map<String, String> referrer;
		synchronized (CallbackService.class) {
			session = started;
			referrer = pendingReferrer;
			pendingReferrer = null;
		}
		if (referrer != null)
			logReferrer(started, referrer);
	}

	/** The install referrer's values; kept until a session is open when none is yet. */
	public static void handleInstallReferrer(Map<String, String> referrer) {
		NLoggerSession current;
		synchronized (CallbackService.class) {
			current = session;
			if (current == null) {
				pendingReferrer = referrer;
				return;
			}
		}
		logReferrer(current, referrer);
	}

	private static void logReferrer(NLoggerSession session, Map<String, String> referrer) {
		AppInfo appInfo = (AppInfo) session.appStorage;
		for (Map.Entry<String, String> entry : referrer.entrySet())
			appInfo.putString(entry.getKey(), entry.getValue());
		send(session, "install", referrer);
	}

	@Override
	public void onActivityResumed(Activity activity) {
		NLoggerSession current;
		synchronized (CallbackService.class) {
			current = session;
		}
		send(current, "view", Map.of("nth_page", activity.getClass().getName()));
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	private static void send(NLoggerSession session, String event, Map<String, String> values) {
		NLoggerConfig config = (NLoggerConfig) session.config;
		if (config.nth_logging_url_base_http == null || config.nth_logging_url_base_http.isEmpty())
			return;
		StringBuilder query = new StringBuilder();
		append(query, "nth_service_id", config.nth_service_id);
		append(query, "nth_event", event);
		for (Object store : new Object[] { session.appStorage, session.deviceStorage, session.sessionStorage }) {
			for (Map.Entry<String, ?> entry : ((Storage) store).preferences.getAll().entrySet())
				append(query, entry.getKey(), String.valueOf(entry.getValue()));
		}
		for (Map.Entry<String, String> entry : values.entrySet())
			append(query, entry.getKey(), entry.getValue());
		String base = config.nth_logging_url_base_http;
		final String url = base + (base.contains("?") ? "&" : "?") + query;
		sender.execute(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					int code = connection.getResponseCode();
					connection.disconnect();
					if (code != HttpURLConnection.HTTP_OK)
						StringHelper.logError("nlogger log refused: " + code);
				} catch (IOException e) {
					StringHelper.logError("nlogger log not sent: " + e);
				}
			}
		});
	}

	private static void append(StringBuilder query, String key, String value) {
		try {
			if (query.length() > 0)
				query.append('&');
			query.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
