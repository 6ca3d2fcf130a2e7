package app.failure;

import com.google.android.gms.tasks.OnFailureListener;

import logging.AppLogger;

// Task failure listener that logs the failure (kind 11: the Block Store IV write).
public final class FailureHandler implements OnFailureListener {
    public final int kind;

    public FailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exc) {
        AppLogger.log("setIvToBlockStore failure : " + exc);
    }
}
