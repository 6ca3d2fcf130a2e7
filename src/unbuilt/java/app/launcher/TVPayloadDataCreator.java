package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import app.tvplayer.TVPayloadData;

public class TVPayloadDataCreator implements Parcelable.Creator<TVPayloadData> {
    public TVPayloadDataCreator() {
    }

    @Override
    public TVPayloadData[] newArray(int size) {
        return new TVPayloadData[size];
    }

    @Override
    public TVPayloadData createFromParcel(Parcel in) {
        TVPayloadData data = new TVPayloadData(0);
        data.serviceId = in.readString();
        data.sessionId = in.readString();
        data.mdn = in.readString();
        data.callerNumber = in.readString();
        data.serviceCode = in.readString();
        data.title = in.readString();
        data.message = in.readString();
        data.imageUrl = in.readString();
        data.linkUrl = in.readString();
        data.buttonText = in.readString();
        data.videoUrl = in.readString();
        data.startTime = in.readString();
        data.endTime = in.readString();
        data.extraData = in.readString();
        return data;
    }
}
