/*
 * On result code "000", empties the "click_list" entry in the TmsPrefs held by the owner; any
 * other code changes nothing, and the reply is not forwarded.
 */
package app.zalreren;

import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsPrefs;

public final class ClickListCallback implements NetworkClient.ResponseCallback {

    public final ZalreRenRequest owner;

    public ClickListCallback(ZalreRenRequest owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(String code, JSONObject json) {
        if ("000".equals(code)) {
            TmsPrefs prefs = (TmsPrefs) owner.d;
            prefs.putString("click_list", "");
        }
    }
}
