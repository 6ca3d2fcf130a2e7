package app.messages;

import android.database.Cursor;

/**
 * One row of the SDK log table TBL_LOGS: an API log ("A") or a private-connection log ("P").
 */
public final class LogEntry {
    public String date;
    public String time;
    public String logType;
    public String api;
    public String param;
    public String result;
    public String privateLog;

    public LogEntry() {
    }

    public LogEntry(Cursor cursor) {
        this.date = column(cursor, "_DATE");
        this.time = column(cursor, "_TIME");
        this.logType = column(cursor, "LOG_TYPE_FLAG");
        this.api = column(cursor, "API");
        this.param = column(cursor, "PARAM");
        this.result = column(cursor, "RESULT");
        this.privateLog = column(cursor, "PRIVATELOG");
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 ? null : cursor.getString(index);
    }
}
