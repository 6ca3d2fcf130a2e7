package ocs;

import android.content.Intent;

/** The NFC page screen's launch parameters (missing from the first commit): its type, page and request. */
public class LaunchParams {
    public final Intent intent;

    public LaunchParams(Intent intent) {
        this.intent = intent;
    }

    public LaunchType getType() {
        return "app".equalsIgnoreCase(intent.getStringExtra("type")) ? LaunchType.APP : LaunchType.WEB;
    }

    public String getUrl() {
        return intent.getStringExtra("url");
    }

    public String getServiceCode() {
        return intent.getStringExtra("serviceCode");
    }

    public String getRequestKey() {
        return intent.getStringExtra("requestKey");
    }
}
