package app.zalreren;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.notification.TmsLogger;
import app.startup.PushSetup;

/**
 * Gets the FCM token (production) and registers the device with it (PushSetup.registerDevice).
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            TmsLogger.warn("FCM token failed " + task.getException());
            return;
        }
        PushSetup.registerDevice(task.getResult());
    }
}
