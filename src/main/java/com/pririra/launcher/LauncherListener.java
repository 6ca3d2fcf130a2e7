package com.pririra.launcher;

/** The app's listener for the SDK's results (missing from the first commit; written from LauncherPririRa.sendResult). */
public interface LauncherListener {
    void recvLauncherResult(int code, String message);
}
