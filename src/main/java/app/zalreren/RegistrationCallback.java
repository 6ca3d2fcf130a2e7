/*
 * Handles completion of a String-producing Play services Task, then sends the zalreRen.m request.
 * When the Task succeeds, its result is stored under "registration_id". In either case the owner
 * builds the request body and it is sent. On code "000" the reply handler records
 * "zalreren_complete" and calls handleLoginResponse, and it passes every reply on to the supplied
 * callback when one exists.
 */
package app.zalreren;

import android.content.Context;

import org.json.JSONObject;

import app.network.NetworkClient;
import app.notification.TmsLogger;
import app.notification.UserInfo;
import app.notification.PrefStore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RegistrationCallback implements OnCompleteListener<String> {

    public final ZalreRenRequest owner;
    public final JSONObject certJson;
    public final NetworkClient.ResponseCallback callback;

    public RegistrationCallback(NetworkClient.ResponseCallback callback, ZalreRenRequest requester) {
        this.owner = requester;
        this.certJson = null;
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task<String> task) {
        ZalreRenRequest requester = this.owner;
        // A failed task only skips storing the result; the request below is still built and sent.
        if (task.isSuccessful()) {
            String token = task.getResult();
            Context ctx = (Context) requester.a;
            PrefStore.putString(ctx, "registration_id", token);
        }

        try {
            NetworkClient client = (NetworkClient) requester.b;
            JSONObject body = requester.buildRequestBody(this.certJson);
            final NetworkClient.ResponseCallback cb = this.callback;
            final ZalreRenRequest certReq = requester;

            client.request("zalreRen.m", body, new NetworkClient.ResponseCallback() {
                @Override
                public final void onResponse(String code, JSONObject response) {
                    if ("000".equals(code)) {
                        Context ctx = (Context) certReq.a;
                        UserInfo.saveFlag(ctx, "zalreren_complete");
                        ZalreRenRequest.handleLoginResponse(certReq, response);
                    }
                    if (cb != null) {
                        cb.onResponse(code, response);
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions while building or sending are logged at info level, and the callback is
            // not invoked from here.
            TmsLogger.info(e.toString());
        }
    }
}
