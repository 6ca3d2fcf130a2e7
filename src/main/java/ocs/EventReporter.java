package ocs;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrelor.shopping.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.launcher.util.Logger;

/**
 * Reports the SDK's events (registration, delete user, service agreement) to the call-gate server (missing from the
 * first commit; written from LauncherPririRa): report() takes the event with the saved values, send() posts what is
 * queued. The server's address is the setting pririra_server_url. Also the SDK's one HTTP client.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final List<JSONObject> queue = new ArrayList<>();
    private Context context;

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public synchronized void report(Context context, ReportEvent event) {
        this.context = context.getApplicationContext();
        SharedPreferences prefs = PrefStore.open(context);
        JSONObject json = new JSONObject();
        try {
            json.put("event", event.name())
                    .put("packageName", context.getPackageName())
                    .put("clientId", prefs.getString(PrefStore.KEY_CLIENT_ID, ""))
                    .put("fccReceiver", prefs.getString(PrefStore.KEY_FCC_RECEIVER, ""))
                    .put("deleteUser", prefs.getString(PrefStore.KEY_DELETE_USER, ""))
                    .put("agreementFirst", prefs.getString(PrefStore.KEY_AGREEMENT_FIRST, ""))
                    .put("agreementSecond", prefs.getString(PrefStore.KEY_AGREEMENT_SECOND, ""))
                    .put("agreementFlag", prefs.getString(PrefStore.KEY_AGREEMENT_FLAG, ""));
        } catch (Exception e) {
            Logger.exception(e);
        }
        queue.add(json);
    }

    public synchronized void send() {
        for (JSONObject json : queue) {
            post(context, "event", json.toString());
        }
        queue.clear();
    }

    /** Posts a body to a path of the call-gate server, off the calling thread. */
    public static void post(Context context, String path, String body) {
        String url = context.getString(R.string.pririra_server_url) + path;
        EXECUTOR.execute(() -> request(url, body));
    }

    /** GET (body null) or POST; returns the answer's body, null on failure. */
    public static String request(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buffer.write(chunk, 0, n);
                }
                return buffer.toString("UTF-8");
            }
        } catch (Exception e) {
            Logger.exception(e);
            return null;
        }
    }
}
