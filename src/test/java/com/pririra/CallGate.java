package com.pririra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belrelor.shopping.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.stub.CallGateStubServer;
import l4.CallQuestPayloadData;
import l4.CallQuestServiceData;

/** Test driver for the call-gate SDK: its stand-in server on the setting's port, push payloads, waiting for the server. */
final class CallGate {
    private CallGate() {
    }

    static CallGateStubServer startServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CallGateStubServer server = new CallGateStubServer();
        server.start(Uri.parse(app.getString(R.string.pririra_server_url)).getPort());
        return server;
    }

    /** Waits (running the main looper) until the server kept count bodies, and returns the last one. */
    static String awaitLast(List<String> received, int count) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (received.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (received.size() < count) {
            throw new AssertionError("server received " + received.size() + " of " + count);
        }
        return received.get(received.size() - 1);
    }

    static JSONObject payload() throws Exception {
        return new JSONObject().put("header", "CQ1").put("option", "01").put("sendTime", "20261219100000");
    }

    static JSONObject urlService(String url) throws Exception {
        return new JSONObject().put("serviceCode", 2000).put("title", "Delivery").put("titleColor", "FF0000")
                .put("message", "<color=00FF00>Today</color> 3 pm").put("actionType", "url").put("actionData", url)
                .put("actionCode", "T-1").put("serviceType", "url").put("target", "T-1").put("content", url);
    }

    /** A push as the cloud delivers it: strings only. */
    static Intent push(String type, JSONObject payload, JSONObject service) {
        return new Intent().putExtra("fcc_service", type).putExtra("payload", payload.toString())
                .putExtra("service", service.toString());
    }

    /** The intent the SDK opens a screen with. */
    static Intent screen(Class<?> type, JSONObject payload, JSONObject service) {
        return new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("payload", new CallQuestPayloadData(payload))
                .putExtra("service", new CallQuestServiceData(service))
                .putExtra("timestamp", System.currentTimeMillis());
    }
}
