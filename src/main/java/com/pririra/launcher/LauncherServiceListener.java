package com.pririra.launcher;

/** The app's listener for the SDK's service launches (missing from the first commit; written from its callers). */
public interface LauncherServiceListener {
    void reset();

    void onLaunch(String targetId);

    void onService();
}
