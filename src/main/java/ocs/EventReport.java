package ocs;

import android.content.Context;

import org.json.JSONObject;

import app.launcher.util.Logger;
import u4.WVPayloadData;

/**
 * One tap-pay event for the call-gate server's feedback path (missing from the first commit; written from its
 * callers): set() takes its eight fields, send() posts them with the payload's app scheme.
 */
public class EventReport {
    public final Context context;
    public final WVPayloadData payload;
    public final JSONObject json = new JSONObject();

    public EventReport(Context context, WVPayloadData payload) {
        this.context = context;
        this.payload = payload;
    }

    public void set(String service, String screen, String event, String detail, String action, String code,
                    String data, String extra) {
        try {
            json.put("service", service).put("screen", screen).put("event", event).put("detail", detail)
                    .put("action", action).put("code", code).put("data", data).put("extra", extra)
                    .put("appScheme", payload == null ? null : payload.appScheme);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }

    public void send() {
        EventReporter.post(context, "feedback", json.toString());
    }
}
