/*
 * Asks the FIDO client which authenticators are available on the device and hands back the
 * client's discoveryData string. The Activity constructor serves execute and setResult, and the
 * Context constructor serves executeForCallback through OxygenBridge.
 */
package com.samsung.sds.fido.uaf.client.sdk.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.sds.fido.uaf.client.common.message.DiscoveryData;

/**
 * {@link Operation} implementation used for obtaining the list of available Authenticators on this
 * device.
 */
class Discover extends AbstractOperation {
    private static final String TAG = Discover.class.getSimpleName();

    public Discover(Activity activity, OperationCallback callback) {
        super(activity, "DISCOVER");
        setCallback(callback);
    }

    public Discover(Context context, OperationCallback callback) {
        super(context, "DISCOVER");
        setCallback(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public String getUafIntentType() {
        // A reply with any other UAFIntentType is rejected with error 255 in the base class.
        return "DISCOVER_RESULT";
    }

    @Override
    public String getExtrasString(Intent intent) {
        String intentDump = "";

        if (intent == null) {
            Log.v(getTag(), "intent is null");
            return "";
        }

        try {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return "";
            }

            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value == null) {
                    continue;
                }

                // The discoveryData extra is parsed so the log shows the DiscoveryData text; if
                // parsing throws, that entry is left out of the dump and the loop goes on.
                if (key.equals("discoveryData")) {
                    DiscoveryData data;
                    try {
                        data = DiscoveryData.fromJson(value.toString());
                    } catch (IllegalArgumentException | IllegalStateException e) {
                        Log.d(getTag(), "DiscoveryData.fromJson(" + value.toString() + ") is failed", e);
                        continue;
                    }

                    intentDump += key + ": " + data + "\n";
                } else {
                    intentDump += key + ": " + value.toString() + "\n";
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "Message: " + e.getMessage());
            intentDump = "Intend dump failure";
        }

        return intentDump;
    }

    @Override
    public void handleSuccess(Intent data) {
        // Passes on the raw JSON string without parsing it; a reply without this extra gives
        // onComplete a null.
        invokeOnComplete(data.getStringExtra("discoveryData"));
    }
}
