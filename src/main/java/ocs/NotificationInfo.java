package ocs;

import android.content.Context;

/** Title, text and lock state of a notification the FCC flow posts (missing from the first commit). */
public class NotificationInfo {
    public final Context context;
    public String title;
    public String message;
    public boolean ongoing;

    public NotificationInfo(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
