package l4;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A CallQuest service the server pushed: popup texts and styles, the action of its confirm button, the lock-screen
 * texts and timer (missing from the first commit; its fields are those its callers read), kept as the push's JSON.
 */
public class CallQuestServiceData implements Parcelable {
    public final JSONObject json;
    public final int serviceCode;
    public final byte callState;
    public final String title;
    public final String message;
    public final String titleColor;
    public final String titleSize;
    public final String titleBold;
    public final String messageColor;
    public final String messageSize;
    public final String messageBold;
    public final String actionType;
    public final String actionTarget;
    public final String actionExtra;
    public final String actionLabel;
    public final String actionParam;
    public final String actionCode;
    public final String config;
    public final String serviceType;
    public final String mainText;
    public final String extraInfo;
    public final String subText;
    public final String detailText;
    public final String target;
    public final String endTime;
    public final String timer;

    public CallQuestServiceData(JSONObject json) {
        this.json = json;
        serviceCode = json.optInt("serviceCode");
        callState = (byte) json.optInt("callState");
        title = json.optString("title", null);
        message = json.optString("message", null);
        titleColor = json.optString("titleColor", null);
        titleSize = json.optString("titleSize", null);
        titleBold = json.optString("titleBold", null);
        messageColor = json.optString("messageColor", null);
        messageSize = json.optString("messageSize", null);
        messageBold = json.optString("messageBold", null);
        actionType = json.optString("actionType", "");
        actionTarget = json.optString("actionTarget", null);
        actionExtra = json.optString("actionExtra", null);
        actionLabel = json.optString("actionLabel", null);
        actionParam = json.optString("actionParam", null);
        actionCode = json.optString("actionCode", null);
        config = json.optString("config", null);
        serviceType = json.optString("serviceType", "");
        mainText = json.optString("mainText", null);
        extraInfo = json.optString("extraInfo", null);
        subText = json.optString("subText", null);
        detailText = json.optString("detailText", null);
        target = json.optString("target", null);
        endTime = json.optString("endTime", null);
        timer = json.optString("timer", null);
    }

    public String getActionData() {
        return json.optString("actionData", null);
    }

    public String getContent() {
        return json.optString("content", null);
    }

    public static final Creator<CallQuestServiceData> CREATOR = new Creator<CallQuestServiceData>() {
        @Override
        public CallQuestServiceData createFromParcel(Parcel in) {
            try {
                return new CallQuestServiceData(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Override
        public CallQuestServiceData[] newArray(int size) {
            return new CallQuestServiceData[size];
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
