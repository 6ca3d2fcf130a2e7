package dialog;

import android.content.Context;

/** Title and message of the lock flow's dialog (missing from the first commit; written from IPELockService). */
public class LockDialogBuilder {
    public final Context context;
    public String title;
    public String message;

    public LockDialogBuilder(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
