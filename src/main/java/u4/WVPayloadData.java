package u4;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.launcher.WVPayloadDataCreator;

/**
 * The visual-ARS push payload (missing from the first commit; written from PayloadReader, WVPayloadDataCreator and
 * their readers): the service and session the call belongs to, the socket server it is served from, the texts of the
 * service's notification and the web view's options. Parcelled in the order WVPayloadDataCreator reads.
 */
public class WVPayloadData implements Parcelable {
    public static final Parcelable.Creator<WVPayloadData> CREATOR = new WVPayloadDataCreator();

    public String actionData;
    public String actionType;
    public String serviceId;
    public String serviceCode;
    public String sessionKey;
    public String mdn;
    public String serverUrl;
    public String host;
    public String port;
    public String accessToken;
    public String secondaryId;
    public String appKey;
    public String account;
    public String title;
    public String message;
    public String gpu;
    public String webviewPreset;
    public String extraOption;
    /** The host app's link scheme that the tap-pay screens read; the first commit's creator does not parcel it. */
    public String appScheme;

    public WVPayloadData() {
    }

    public WVPayloadData(int unused) {
    }

    private String[] values() {
        return new String[]{actionData, actionType, serviceId, serviceCode, sessionKey, mdn, serverUrl, host, port,
                accessToken, secondaryId, appKey, account, title, message, gpu, webviewPreset, extraOption};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        for (String value : values()) {
            dest.writeString(value);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("serviceId", serviceId).put("serviceCode", serviceCode).put("mdn", mdn)
                    .put("serverUrl", serverUrl).put("host", host).put("port", port).put("title", title);
        } catch (Exception ignored) {
        }
        return json.toString();
    }
}
