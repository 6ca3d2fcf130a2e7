package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;

import app.messages.MessageDb;
import app.zalreren.FcmTokenListener;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.shadows.ShadowPowerManager;

import app.notification.PrefStore;
import app.stub.TmsStubServer;
import com.belrelor.shopping.application.ShpApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TMS push jobs, from the app's start or their host (Firebase, the system, the user) to their result, against the TMS stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final TmsStubServer server = new TmsStubServer();

    @Before
    public void startServer() throws Exception {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        server.start(Uri.parse(app.getString(R.string.tms_server_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The start's push setting job registers the device (zalreRen.m) and keeps what the server answered */
    private TmsStubServer.Device register() {
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> !PrefStore.getString(app, "app_user_id").isEmpty(), 10000));
        return server.devices.values().iterator().next();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private boolean hasMessageRow(String msgId) {
        android.database.Cursor cursor = MessageDb.getInstance(app).rawQuery("SELECT * FROM TBL_MSG WHERE MSG_ID='" + msgId + "'");
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    @Test
    public void fcmTokenAndStartRegisterDeviceAndKeepServerAnswerWithLicenceInForce() {
        new FcmTokenListener().onComplete(Tasks.forResult("fcm-token-1"));
        TmsStubServer.Device device = register();
        assertEquals("fcm-token-1", device.pushToken);
        assertEquals("belrelor-shopping-android", device.appKey);
        assertEquals(device.appUserId, PrefStore.getString(app, "app_user_id"));
        assertEquals("E", PrefStore.getString(app, "license_flag"));
        assertEquals("Y", PrefStore.getString(app, "private_flag"));
        assertEquals("Y", PrefStore.getString(app, "api_log_flag"));
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void plainPushShowsNotificationKeepsRowWakesScreenAndAppReceiverSyncsMessageBox() throws Exception {
        TmsStubServer.Device device = register();
        Map<String, String> data = server.send(device, "Sale today", "50% off everything", "http://localhost:18080/event", new HashMap<>());
        PushHost.deliver(data);
        assertTrue(PushHost.await(() -> !notifications().isEmpty(), 5000));
        Notification notification = notifications().get(0);
        assertEquals("Sale today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(hasMessageRow(data.get("i")));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        // the app's receiver syncs the message box: newMsg.m rows into TBL_MSG
        assertTrue(PushHost.await(() -> server.calls.contains("newMsg.m"), 5000));
        assertTrue(PushHost.await(() -> "1".equals(PrefStore.getString(app, "max_user_msg_id")), 5000));
    }
}
