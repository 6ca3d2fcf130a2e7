/*
 * Connection listener for FeedbackHost whose cancel, result and failure callbacks each only write
 * a debug log entry and ignore their arguments.
 */
package app.launcher;

import app.launcher.util.Logger;
import i4.FeedbackHost;
import i4.LauncherFeedbackHandler;
import app.payload.SessionCache;

public class LauncherFeedbackCallback implements FeedbackHost.ConnectionListener {
    public final LauncherFeedbackHandler handler;

    public void onCanceled() {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
    }

    /**
     * Neither param nor paramStr is inspected, so a result is logged the same way whether or not
     * it carries data.
     */
    public void onConnectionResult(SessionCache param, String paramStr) {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
    }

    public void onConnectionFail(String paramStr1, int paramInt, String paramStr2) {
        Logger.debug(StringDecryptor.decode(""), StringDecryptor.decode(""));
    }

    public LauncherFeedbackCallback(LauncherFeedbackHandler handler) {
        this.handler = handler;
    }
}
