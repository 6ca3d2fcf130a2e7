package app.notification;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra data a push can carry as one Parcelable extra (read by TMSNotiInterceptor).
 */
public final class ExtraPayload implements Parcelable {
    public final Bundle data;

    public ExtraPayload(Bundle data) {
        this.data = data == null ? new Bundle() : data;
    }

    protected ExtraPayload(Parcel in) {
        this.data = in.readBundle(ExtraPayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExtraPayload> CREATOR = new Creator<ExtraPayload>() {
        @Override
        public ExtraPayload createFromParcel(Parcel in) {
            return new ExtraPayload(in);
        }

        @Override
        public ExtraPayload[] newArray(int size) {
            return new ExtraPayload[size];
        }
    };
}
