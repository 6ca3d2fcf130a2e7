/*
 * Keeps a single LauncherTemporaryData created at class load and returns that same object to every
 * caller. The holder itself cannot be instantiated.
 */
package app.launcher;

import android.annotation.SuppressLint;

import com.pririra.launcher.data.LauncherTemporaryData;

public class TemporaryDataHolder {
    @SuppressLint("StaticFieldLeak")
    private static final LauncherTemporaryData instance = new LauncherTemporaryData();

    public static LauncherTemporaryData getInstance() {
        return instance;
    }

    private TemporaryDataHolder() {
    }
}
