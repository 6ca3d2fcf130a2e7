package ocs;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONObject;

import app.launcher.util.StringUtils;

/**
 * The device data the NFC page gets (missing from the first commit; written from its callers): the device's id,
 * model and OS, the app and the SDK's client id; verified when the SDK holds a client id.
 */
public class DeviceInfo {
    public final Context context;

    public DeviceInfo(Context context) {
        this.context = context;
    }

    private String clientId() {
        PrefStore store = PrefStore.getInstance();
        store.init(context);
        return store.getCQClientID();
    }

    public boolean isVerified() {
        return !StringUtils.isEmpty(clientId());
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getDeviceData() throws Exception {
        return new JSONObject().put("deviceId", getDeviceId()).put("model", Build.MODEL)
                .put("os", Build.VERSION.RELEASE).put("packageName", context.getPackageName())
                .put("clientId", clientId()).toString();
    }
}
