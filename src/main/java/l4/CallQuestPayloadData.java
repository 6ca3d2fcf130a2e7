package l4;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The CallQuest push payload (missing from the first commit; its fields are those its callers read): carried from
 * the push to the SDK's screens as a Parcelable, kept as the push's JSON.
 */
public class CallQuestPayloadData implements Parcelable {
    public final JSONObject json;
    public final String header;
    public final String option;
    public final String subOption;
    public final String logData;
    public final String extraData;
    public final String sendTime;
    public final String linkHandler;
    public final String graphicMode;
    public final String tag;

    public CallQuestPayloadData(JSONObject json) {
        this.json = json;
        header = json.optString("header", null);
        option = json.optString("option", null);
        subOption = json.optString("subOption", null);
        logData = json.optString("logData", null);
        extraData = json.optString("extraData", null);
        sendTime = json.optString("sendTime", null);
        linkHandler = json.optString("linkHandler", null);
        graphicMode = json.optString("graphicMode", null);
        tag = json.optString("tag", null);
    }

    public static final Creator<CallQuestPayloadData> CREATOR = new Creator<CallQuestPayloadData>() {
        @Override
        public CallQuestPayloadData createFromParcel(Parcel in) {
            try {
                return new CallQuestPayloadData(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public CallQuestPayloadData[] newArray(int size) {
            return new CallQuestPayloadData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json.toString());
    }
}
