package app.remote;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionParams implements Parcelable {
    public static final Creator<ConnectionParams> CREATOR = new Creator<ConnectionParams>() {
        @Override // android.os.Parcelable.Creator
        public final ConnectionParams createFromParcel(Parcel parcel) {
            ConnectionParams connectionParams = new ConnectionParams(0);
            connectionParams.timestamp = parcel.readLong();
            connectionParams.type = parcel.readInt();
            connectionParams.code = parcel.readInt();
            connectionParams.packageName = parcel.readString();
            connectionParams.token = parcel.readString();
            return connectionParams;
        }

        @Override // android.os.Parcelable.Creator
        public final ConnectionParams[] newArray(int size) {
            return new ConnectionParams[size];
        }
    };
    public int code;
    public String packageName;
    public long timestamp;
    public String token;
    public int type;

    public ConnectionParams() {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeLong(this.timestamp);
        parcel.writeInt(this.type);
        parcel.writeInt(this.code);
        parcel.writeString(this.packageName);
        parcel.writeString(this.token);
    }

    public ConnectionParams(int i) {
    }
}
