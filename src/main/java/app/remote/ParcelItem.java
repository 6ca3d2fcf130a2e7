package app.remote;

import android.os.Parcel;
import android.os.Parcelable;

/** One entry of the list V3 Mobile Plus sends to the result listeners (callback code 2): its text. */
public final class ParcelItem implements Parcelable {
    public static final Creator<ParcelItem> CREATOR = new Creator<ParcelItem>() {
        @Override
        public ParcelItem createFromParcel(Parcel parcel) {
            return new ParcelItem(parcel.readString());
        }

        @Override
        public ParcelItem[] newArray(int size) {
            return new ParcelItem[size];
        }
    };

    public final String value;

    public ParcelItem(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(value);
    }
}
