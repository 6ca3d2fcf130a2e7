/*
 * Rebuilds a WVPayloadData from a Parcel by reading eighteen strings in a fixed order, and
 * allocates typed arrays of the requested size.
 */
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
        // Every field is cleared first and then overwritten by the reads below, so each field ends
        // up holding the parcel's value, which may itself be null.
        rv.actionData = null;
        rv.actionType = null;
        rv.serviceId = null;
        rv.serviceCode = null;
        rv.sessionKey = null;
        rv.mdn = null;
        rv.serverUrl = null;
        rv.host = null;
        rv.port = null;
        rv.accessToken = null;
        rv.secondaryId = null;
        rv.appKey = null;
        rv.account = null;
        rv.title = null;
        rv.message = null;
        rv.gpu = null;
        rv.webviewPreset = null;
        rv.extraOption = null;
        // Parcel strings carry no field names, so the read order must equal the write order.
        // Swapping two lines would silently put values into the wrong fields and shift every later
        // read.
        rv.actionData = source.readString();
        rv.actionType = source.readString();
        rv.serviceId = source.readString();
        rv.serviceCode = source.readString();
        rv.sessionKey = source.readString();
        rv.mdn = source.readString();
        rv.serverUrl = source.readString();
        rv.host = source.readString();
        rv.port = source.readString();
        rv.accessToken = source.readString();
        rv.secondaryId = source.readString();
        rv.appKey = source.readString();
        rv.account = source.readString();
        rv.title = source.readString();
        rv.message = source.readString();
        rv.gpu = source.readString();
        rv.webviewPreset = source.readString();
        rv.extraOption = source.readString();
        return rv;
    }
}
