package app.zalreren;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsLogger;
import app.notification.TmsPrefs;

/**
 * The answer to a readMsg.m: on "000" the sent reads leave the queue of unsent reads (pref read_list), otherwise they
 * are queued there for ReadMsgResendScheduler; then the caller's callback runs.
 */
public final class ReadListCallback implements NetworkClient.ResponseCallback {
    public final BaseRequest request;
    public final JSONArray reads;
    public final NetworkClient.ResponseCallback next;

    public ReadListCallback(BaseRequest request, JSONArray reads, NetworkClient.ResponseCallback next) {
        this.request = request;
        this.reads = reads;
        this.next = next;
    }

    public ReadListCallback(NetworkClient.ResponseCallback next, JSONArray reads) {
        this(null, reads, next);
    }

    @Override
    public void onResponse(String code, JSONObject json) {
        try {
            if (request != null) {
                TmsPrefs prefs = (TmsPrefs) request.d;
                JSONArray queued;
                try {
                    queued = new JSONArray(prefs.getString("read_list"));
                } catch (Exception e) {
                    queued = new JSONArray();
                }
                JSONArray kept = new JSONArray();
                for (int i = 0; i < queued.length(); i++) {
                    Object item = queued.get(i);
                    boolean sent = false;
                    for (int j = 0; j < reads.length(); j++) {
                        if (String.valueOf(reads.get(j)).equals(String.valueOf(item))) {
                            sent = true;
                        }
                    }
                    if (!"000".equals(code) || !sent) {
                        kept.put(item);
                    }
                }
                if (!"000".equals(code)) {
                    // not sent: queue them for ReadMsgResendScheduler
                    for (int j = 0; j < reads.length(); j++) {
                        boolean queuedAlready = false;
                        for (int i = 0; i < kept.length(); i++) {
                            if (String.valueOf(kept.get(i)).equals(String.valueOf(reads.get(j)))) {
                                queuedAlready = true;
                            }
                        }
                        if (!queuedAlready) {
                            kept.put(reads.get(j));
                        }
                    }
                }
                prefs.putString("read_list", kept.toString());
            }
        } catch (Exception e) {
            TmsLogger.error("[ReadMsg] " + e.getMessage());
        }
        if (next != null) {
            next.onResponse(code, json);
        }
    }
}
