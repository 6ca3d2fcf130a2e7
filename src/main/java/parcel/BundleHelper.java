package parcel;

import android.os.Bundle;
import android.os.Parcelable;

/** Bundle.getParcelable as the call-gate SDK's build outlined it (missing from the first commit). */
public final class BundleHelper {
    private BundleHelper() {
    }

    public static Parcelable getParcelable(Bundle bundle, String key) {
        return bundle.getParcelable(key);
    }
}
