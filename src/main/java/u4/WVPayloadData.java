package u4;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The visual-ARS push payload (missing from the first commit). Only what the tap-pay screens read is here: the
 * host app's link scheme. The payload's other fields belong to the visual-ARS overlay.
 */
public class WVPayloadData implements Parcelable {
    public String appScheme;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appScheme);
    }
}
