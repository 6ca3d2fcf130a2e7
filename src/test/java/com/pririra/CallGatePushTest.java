package com.pririra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.belrelor.shopping.noti.TMSNotiInterceptor;
import com.pririra.launcher.LauncherPririRa;
import com.pririra.service.callquest.infopush.IPEServicePopUp;
import com.pririra.service.callquest.infopush.IPPService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import app.stub.CallGateStubServer;
import crypto.CryptoUtils;

/** A non-TMS push: interceptor -> LauncherLinker -> LauncherPririRa -> ServiceStarter; behind it, IPPService. */
@RunWith(RobolectricTestRunner.class)
public class CallGatePushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Integer> results = new ArrayList<>();
    private CallGateStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CallGate.startServer();
        LauncherPririRa.getInstance().init(app, (code, message) -> results.add(code));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void receivePush(Intent push) {
        new TMSNotiInterceptor().onReceive(app, push);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pushReachesTheSdkAndIsRefusedByTheAllianceCheck() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);

        receivePush(CallGate.push("IPP", CallGate.payload(), CallGate.urlService("https://shop.example/a")));

        assertEquals(List.of(-241), results);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void pushWithoutPermissionsIsRefusedAndOtherPushesAreNotHandedOn() throws Exception {
        receivePush(CallGate.push("IPP", CallGate.payload(), CallGate.urlService("https://shop.example/a")));
        assertEquals(List.of(-300), results);

        receivePush(new Intent().putExtra("fcc_service", "OTHER"));
        receivePush(new Intent().putExtra("title", "plain"));
        assertEquals(List.of(-300), results);
    }

    @Test
    public void initRefusesWithoutArgumentsAndAtTheAllianceCheck() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);

        LauncherPririRa.getInstance().initPririRaSDK("", "http://localhost/config");
        LauncherPririRa.getInstance().initPririRaSDK("client-1", "http://localhost/config");

        assertEquals(List.of(-214, -241), results);
    }

    @Test
    public void infoPushServiceGoesForegroundAndShowsThePopup() throws Exception {
        Intent push = CallGate.push("IPP", CallGate.payload(), CallGate.urlService("https://shop.example/a"));
        ServiceController<IPPService> controller = Robolectric.buildService(IPPService.class, push).create().startCommand(0, 1);
        IPPService service = controller.get();

        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertNotNull(foreground);
        assertEquals("pririra_service", foreground.getChannelId());
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(IPEServicePopUp.class.getName(), popup.getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());

        JSONObject request = new JSONObject(CryptoUtils.decrypt(CallGate.awaitLast(server.callQuestRequests, 1), "", "", ""));
        assertEquals("callquest", request.getString("type"));
        assertEquals("01", request.getString("option"));
        assertEquals("CQ1", CryptoUtils.decrypt(request.getString("header"), "", "", ""));
    }
}
