package com.pririra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.belrelor.shopping.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pririra.launcher.LauncherPririRa;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.launcher.data.LauncherTemporaryData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.stub.CallGateStubServer;
import crypto.CryptoUtils;
import ocs.CfgLoader;

/** SDK housekeeping: config load into LauncherServiceConfigData, the stores' keys, the events the SDK reports. */
@RunWith(RobolectricTestRunner.class)
public class CallGateSdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallGateStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CallGate.startServer();
        LauncherPririRa.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void configLoadStoresTheServersValues() throws Exception {
        JsonObject visualVoice = new JsonObject();
        visualVoice.addProperty("wakeupDelay", "7");
        visualVoice.addProperty("connectRetryCount", "4");
        server.config.addProperty("visualVoice", visualVoice.toString());
        server.config.addProperty("paymentLogUrl", "http://localhost:18095/paylog");
        JsonArray browsers = new JsonArray();
        browsers.add("com.android.chrome");
        server.config.add("webBrowserSequence", browsers);
        server.config.addProperty("notification", CryptoUtils.encrypt("{\"message\":\"Call ended\"}", null, "", "", false));

        assertTrue(new CfgLoader(app, app.getString(R.string.pririra_server_url) + "config").loadNow());

        LauncherServiceConfigData config = new LauncherServiceConfigData();
        config.init(app);
        assertEquals(7000, config.getVVWakeupDelay());
        assertEquals(4, config.getVVConnectRetryCount());
        assertEquals(5, config.getVVKeepaliveCount());
        assertEquals("http://localhost:18095/paylog", config.getPaymentLogUrl());
        assertEquals(new JSONArray().put("com.android.chrome").toString(), config.getWebBrowserSequence());
        assertEquals("Call ended", config.getNotificationMessage());
    }

    @Test
    public void configSavedThenChangedKeepsItsValues() throws Exception {
        LauncherServiceConfigData config = new LauncherServiceConfigData();
        config.init(app);
        config.setServiceConfig("{\"paymentLogUrl\":\"http://localhost:18095/paylog\"}");
        config.setDate("20261220");
        config.saveData();
        assertEquals("http://localhost:18095/paylog", config.getPaymentLogUrl());
        assertEquals("20261220", new JSONObject(config.readData()).getString("date"));
    }

    @Test
    public void peakTimeSetIsReadBack() {
        LauncherServiceConfigData config = new LauncherServiceConfigData();
        config.init(app);
        config.setServiceConfig("{}");
        config.setASPeakTime("[\"0900-1000\",\"1800-1900\"]");
        assertEquals("1800-1900", config.getPeakTime().optString(1));
    }

    @Test
    public void temporaryDataKeepsEachValueAndTheMdnEncrypted() {
        LauncherTemporaryData data = new LauncherTemporaryData();
        data.init(app);
        data.setTempBoinenServer("10.0.0.2");
        data.setTempDeleteMdn("01012345678");
        data.setTempLauncherID("L-1");
        data.setTempPNSToken("token-1");
        data.saveData();

        assertEquals("10.0.0.2", data.getTempBoinenServer());
        assertEquals("01012345678", data.getTempDeleteMdn());
        assertEquals("L-1", data.getTempLauncherID());
        assertEquals("token-1", data.getTempPNSToken());
        String stored = app.getSharedPreferences(app.getPackageName() + ".launcher.temporary", 0).getString("tempDeleteMdn", null);
        assertNotEquals("01012345678", stored);
    }

    @Test
    public void registrationAndAgreementChangesAreReportedToTheServer() throws Exception {
        LauncherPririRa sdk = LauncherPririRa.getInstance();
        sdk.requestFCCRegistration("client-1", "com.example.FccReceiver");
        JSONObject event = new JSONObject(CallGate.awaitLast(server.events, 1));
        assertEquals("FCC_REGISTER", event.getString("event"));
        assertEquals("client-1", event.getString("clientId"));

        sdk.requestFCCRegistration("com.example.FccReceiver");
        sdk.requestFCCRegistration("com.example.OtherReceiver");
        event = new JSONObject(CallGate.awaitLast(server.events, 2));
        assertEquals("FCC_UPDATE", event.getString("event"));
        assertEquals("com.example.OtherReceiver", event.getString("fccReceiver"));

        sdk.setServiceAgreement("terms-1", "privacy-1", true);
        sdk.setServiceAgreement("terms-1", "privacy-1", true);
        sdk.setServiceAgreement("terms-1", "privacy-1", false);
        event = new JSONObject(CallGate.awaitLast(server.events, 3));
        assertEquals("SERVICE_AGREEMENT", event.getString("event"));
        assertEquals("N", event.getString("agreementFlag"));

        sdk.requestDeleteUser("01012345678");
        event = new JSONObject(CallGate.awaitLast(server.events, 4));
        assertEquals("DELETE_USER", event.getString("event"));
        assertEquals("01012345678", event.getString("deleteUser"));
        Thread.sleep(200);
        assertEquals(4, server.events.size());
    }
}
