package parcel;

import android.content.Intent;
import android.os.Parcelable;

/** Intent.getParcelableExtra as the call-gate SDK's build outlined it (missing from the first commit). */
public final class IntentHelper {
    private IntentHelper() {
    }

    public static Parcelable getParcelable(Intent intent, String key) {
        return intent.getParcelableExtra(key);
    }
}
