package app.launcher;

import android.os.Parcel;
import android.os.Parcelable;

import u4.WVPayloadData;

public class WVPayloadDataCreator implements Parcelable.Creator<WVPayloadData> {
    public WVPayloadData[] newArray(int size) {
        return new WVPayloadData[size];
    }

    public WVPayloadData createFromParcel(Parcel source) {
        WVPayloadData rv = new WVPayloadData(0);
        rv.key = null;
        rv.message = null;
        rv.code = null;
        rv.value = null;
        rv.name = null;
        rv.subtitle = null;
        rv.url = null;
        rv.caption = null;
        rv.tag = null;
        rv.header = null;
        rv.note = null;
        rv.type = null;
        rv.status = null;
        rv.body = null;
        rv.label = null;
        rv.id = null;
        rv.extra = null;
        rv.footer = null;
        rv.key = source.readString();
        rv.message = source.readString();
        rv.code = source.readString();
        rv.value = source.readString();
        rv.name = source.readString();
        rv.subtitle = source.readString();
        rv.url = source.readString();
        rv.caption = source.readString();
        rv.tag = source.readString();
        rv.header = source.readString();
        rv.note = source.readString();
        rv.type = source.readString();
        rv.status = source.readString();
        rv.body = source.readString();
        rv.label = source.readString();
        rv.id = source.readString();
        rv.extra = source.readString();
        rv.footer = source.readString();
        return rv;
    }
}
