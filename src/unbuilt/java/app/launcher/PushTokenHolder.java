package app.launcher;

import android.annotation.SuppressLint;

import com.pririra.launcher.PushTokenThread;

public class PushTokenHolder {
    @SuppressLint({"StaticFieldLeak"})
    private static final PushTokenThread pushTokenThread = new PushTokenThread();

    public static PushTokenThread getPushTokenThread() {
        return pushTokenThread;
    }

    private PushTokenHolder() {
    }
}
