/*
 * Holds one eagerly created LauncherPririRa for the process and returns that same instance to
 * every caller. The private constructor prevents instances of the holder.
 */
package app.launcher;

import android.annotation.SuppressLint;

import com.pririra.launcher.LauncherPririRa;

public class LauncherPririRaHolder {
    @SuppressLint("StaticFieldLeak")
    private static final LauncherPririRa instance = new LauncherPririRa();

    public static LauncherPririRa getInstance() {
        return instance;
    }

    private LauncherPririRaHolder() {
    }
}
