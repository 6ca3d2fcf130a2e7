/*
 * Builds the stored log collection as JSON, uploads it and prunes the log table. buildLogJson
 * reads type "A" rows into per-date arrays and type "P" rows into per-date hourly summaries. It
 * covers consecutive dates from a start date, as many as daysBetween counts up to getSeoulDate().
 * sendCollectLog posts that JSON to collectLog.m. A "000" reply runs clearOldLogs, which deletes
 * TBL_LOGS rows date by date from the stored "yesterday" date and then moves that preference to
 * today.
 */
package app.zalreren;

import android.content.Context;
import android.database.Cursor;

import app.zalreren.BaseRequest;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.messages.MessageDb;
import app.network.NetworkClient;
import app.notification.TmsUtils;
import app.messages.LogEntry;
import app.notification.PrefStore;

public final class LogRequest extends BaseRequest {

    /**
     * Deletes one date's rows per loop pass, starting from the stored "yesterday" date: a count of
     * 3 removes that date and the next two. A count of zero or less deletes nothing but still
     * updates both preferences. Exceptions are printed and swallowed, and one thrown mid-loop
     * leaves the preferences unchanged.
     */
    public static void clearOldLogs(LogRequest self) {
        Context ctx = (Context) self.a;
        try {
            String t = PrefStore.getString(ctx, "yesterday");
            long days = TmsUtils.daysBetween(t, TmsUtils.getSeoulDate());

            for (int i = 0; i < days; i++) {
                MessageDb db = (MessageDb) self.c;
                db.delete("TBL_LOGS", "_DATE=?", new String[]{t});
                t = TmsUtils.nextDay(t);
            }

            PrefStore.putString(ctx, "yesterday", TmsUtils.getSeoulDate());
            PrefStore.putString(ctx, "oneday_log", "N");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" for an empty map or when every value is negative, since maxVal starts at 0. The
     * <= test gives a tie to the key iterated last, and HashMap does not fix that order. Example:
     * {x=5, y=9} gives "y".
     */
    public static String findMaxKey(HashMap<String, Long> map) {
        String maxKey = "";
        long maxVal = 0L;

        for (String key : map.keySet()) {
            long val = map.get(key);
            if (maxVal <= val) {
                maxKey = key;
                maxVal = val;
            }
        }
        return maxKey;
    }

    /**
     * A stored 30 with a new 12 keeps 30, while a new 45 replaces it, so each key holds the
     * largest value it has been given.
     */
    public static void putMaxValue(HashMap<String, Long> map, long currentVal, String key) {
        if (map.containsKey(key)) {
            long cached = map.get(key);
            if (currentVal < cached) {
                currentVal = cached;
            }
        }
        map.put(key, currentVal);
    }

    // Collects the API logs (first pass) and private logs (second pass) per day from the start date until today.
    public final JSONObject buildLogJson(String start) {
        String separator = "";
        try {
            HashMap<String, Long> records = new HashMap<>();
            JSONObject root = new JSONObject();
            String endDate = TmsUtils.getSeoulDate();
            long length = TmsUtils.daysBetween(start, endDate);

            boolean hasData = false;
            // Pass 0 fills "apiLogs" and pass 1 fills "privateLogs", each keyed by date. hasData
            // turns true on any cursor row, even one that a disabled flag then skips; if it stays
            // false, the method returns null.
            for (int pass = 0; pass < 2; pass++) {
                JSONObject logObj = new JSONObject();
                JSONObject rowObj = new JSONObject();
                JSONArray arr = new JSONArray();

                StringBuilder cur = new StringBuilder(1024);
                StringBuilder merged = new StringBuilder(1024);
                String prevDate = "";
                String prevHour = "00";
                String currentDate = start;
                String lastId = "-1";
                int rowIndex = 0;

                Cursor cursor = null;
                for (int j = 0; j < length; j++) {
                    rowIndex = 0;
                    // each day's entry starts afresh: no hour, state or summary of the day before
                    cur.setLength(0);
                    merged.setLength(0);
                    records.clear();
                    prevHour = "00";
                    lastId = "-1";
                    if (pass == 0) {
                        cursor = ((MessageDb) this.c).queryLogs("A", currentDate);
                        separator = "apiLogs";
                    } else if (pass == 1) {
                        cursor = ((MessageDb) this.c).queryLogs("P", currentDate);
                        separator = "privateLogs";
                    }

                    while (cursor.moveToNext()) {
                        hasData = true;
                        LogEntry entry = new LogEntry(cursor);
                        Context ctx = (Context) this.a;

                        // API rows are kept only while "api_log_flag" is "Y". A new rowObj is made
                        // for each row so the array never holds the same object twice.
                        if ("A".equals(entry.logType) && "Y".equals(PrefStore.getString(ctx, "api_log_flag"))) {
                            rowObj.put("time", entry.time);
                            rowObj.put("api", entry.api);
                            rowObj.put("param", entry.param);
                            rowObj.put("result", entry.result);
                            arr.put(rowObj);
                            rowObj = new JSONObject();
                        } else if ("P".equals(entry.logType) && "Y".equals(PrefStore.getString(ctx, "private_log_flag"))) {
                            String streamTime = entry.time;
                            // The first two characters of the time form the hour key; a shorter
                            // time throws an exception that is not caught here.
                            String hourKey = streamTime.substring(0, 2);
                            // The gap in seconds from the previous private entry to this one,
                            // credited in records to that previous entry's value (lastId).
                            long diffSeconds = TmsUtils.secondsBetween(prevDate, streamTime, currentDate);

                            // When the hour changes, the finished hour is stored under its key as
                            // the last 10 characters of its joined privateLog values, and the
                            // value with the longest gap is appended to merged with "|". A day's
                            // first entry outside hour 00 therefore writes key "00" with an empty
                            // string.
                            if (!hourKey.equals(prevHour)) {
                                String trimmed = cur.toString();
                                if (trimmed.length() >= 10) {
                                    trimmed = trimmed.substring(trimmed.length() - 10, trimmed.length());
                                }
                                putMaxValue(records, diffSeconds, lastId);
                                rowObj.put(prevHour, trimmed);
                                cur.delete(0, cur.length());
                                cur.append(entry.privateLog);
                                merged.append(findMaxKey(records) + "|");
                                records.clear();
                            } else {
                                cur.append(entry.privateLog);
                                if (!lastId.equals("-1")) {
                                    putMaxValue(records, diffSeconds, lastId);
                                }
                            }

                            // rowIndex counts the private entries handled, so this matches the
                            // cursor's last row. It flushes the current hour and stores under "S"
                            // the per-hour winners without the final "|", such as "a|b" for two
                            // hours.
                            if (cursor.getCount() - 1 == rowIndex) {
                                String trimmed = cur.toString();
                                if (trimmed.length() >= 10) {
                                    trimmed = trimmed.substring(trimmed.length() - 10, trimmed.length());
                                }
                                merged.append(findMaxKey(records) + "|");
                                rowObj.put(hourKey, trimmed);
                                rowObj.put("S", merged.toString().substring(0, merged.length() - 1));
                            }

                            prevDate = streamTime;
                            prevHour = hourKey;
                            lastId = entry.privateLog;
                            rowIndex++;
                        }
                    }
                    cursor.close();

                    // Each day's array or hour object is stored under its date and replaced with a
                    // fresh one before moving to the next day.
                    if (pass == 0) {
                        logObj.put(currentDate, arr);
                        arr = new JSONArray();
                        currentDate = TmsUtils.nextDay(currentDate);
                    } else if (pass == 1) {
                        logObj.put(currentDate, rowObj);
                        rowObj = new JSONObject();
                        currentDate = TmsUtils.nextDay(currentDate);
                    }
                }
                root.put(separator, logObj);
            }

            if (!hasData) {
                return null;
            }
            return root;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null data sends nothing. Codes other than "000" leave the table and preferences as they are,
     * and exceptions raised while starting the request are printed, not rethrown.
     */
    public final void sendCollectLog(JSONObject data) {
        if (data == null) {
            return;
        }
        try {
            ((NetworkClient) this.b).request("collectLog.m", data, new NetworkClient.ResponseCallback() {
                @Override
                public final void onResponse(String code, JSONObject json) {
                    if ("000".equals(code)) {
                        LogRequest.clearOldLogs(LogRequest.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LogRequest(Context context) {
        super(context);
    }
}
