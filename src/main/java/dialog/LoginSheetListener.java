package dialog;

import android.content.Intent;

import app.base.PresenterCallback;

/**
 * Gets the intent of the login screen chosen on the LoginSheet (ClickDispatcher case 1 calls it as SheetListener;
 * missing from the first commit) and hands it to the presenter's callback.
 */
public class LoginSheetListener {
    public final PresenterCallback callback;

    public LoginSheetListener(PresenterCallback callback) {
        this.callback = callback;
    }

    public void onIntent(Intent intent) {
        this.callback.onIntent(intent);
    }
}
