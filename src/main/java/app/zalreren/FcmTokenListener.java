package app.zalreren;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.notification.TmsLogger;
import app.prefs.AppPrefs;
import app.startup.AppContextProvider;
import app.startup.PushSetup;

/**
 * Gets the FCM token (production), keeps it where PushSetup.registerFcm reads it (AppPrefs "pref_fb_key") and
 * registers the device with it (PushSetup.registerDevice).
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            TmsLogger.warn("FCM token failed " + task.getException());
            return;
        }
        AppPrefs.putString(AppContextProvider.getApplication().getPrefs().getPreferences(), "pref_fb_key", task.getResult());
        PushSetup.registerDevice(task.getResult());
    }
}
