package app.launcher;

import android.annotation.SuppressLint;

import com.pririra.launcher.data.LauncherServiceConfigData;

/** Holds the one LauncherServiceConfigData (missing from the first commit; as TemporaryDataHolder). */
public class ServiceConfigDataHolder {
    @SuppressLint("StaticFieldLeak")
    private static final LauncherServiceConfigData instance = new LauncherServiceConfigData();

    public static LauncherServiceConfigData getInstance() {
        return instance;
    }

    private ServiceConfigDataHolder() {
    }
}
