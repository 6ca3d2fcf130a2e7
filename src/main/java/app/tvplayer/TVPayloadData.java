package app.tvplayer;

import android.os.Parcel;
import android.os.Parcelable;

/** The TV socket session's push payload, the fields MultiSocketConnection reads (missing from the first commit). */
public class TVPayloadData implements Parcelable {
    public String host;
    public String port;
    public String account;
    public String sessionKey;
    public String appKey;
    public String accessToken;
    public String secondaryId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : new String[]{host, port, account, sessionKey, appKey, accessToken, secondaryId}) {
            dest.writeString(value);
        }
    }
}
