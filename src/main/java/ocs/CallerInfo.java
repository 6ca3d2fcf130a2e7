package ocs;

import android.content.Context;

import com.pririra.launcher.data.LauncherServiceConfigData;

/**
 * The caller shown when the web-voice intent names none (missing from the first commit): the notification
 * message and its detail from the service configuration.
 */
public class CallerInfo {
    private final String name;
    private final String number;

    public CallerInfo(Context context) {
        LauncherServiceConfigData config = new LauncherServiceConfigData();
        config.init(context);
        name = config.getNotificationMessage();
        number = config.getNotificationMessageDetail();
    }

    public String name() {
        return name;
    }

    public String number() {
        return number;
    }
}
