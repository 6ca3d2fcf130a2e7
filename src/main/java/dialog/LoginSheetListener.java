package dialog;

import android.content.Intent;

/**
 * Gets the intent of the login screen chosen on the LoginSheet (ClickDispatcher case 1 calls it as SheetListener;
 * missing from the first commit).
 */
public interface LoginSheetListener {
    void onIntent(Intent intent);
}
