package app.keypad2;

import android.os.Message;

/**
 * What WeakHandler hands its messages to (missing from the first commit under this name; KeypadBase implements it):
 * the keypad's repeat of a held delete key.
 */
public interface BaseFingerLoginActivity {
    void onMessage(Message message);
}
