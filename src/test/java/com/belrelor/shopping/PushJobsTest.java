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

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.os.Bundle;

import app.messages.LogEntry;
import app.network.NetworkClient;
import app.messages.MessageDb;
import app.notification.TmsUtils;
import app.notification.TmsPrefs;
import app.notification.PushJson;
import app.notification2.AnimatedNotificationService;
import app.notification2.NotificationSlideService;
import app.prefs.AppPrefs;
import com.tms.sdk.push.PushReceiver;
import com.tms.sdk.push.mqtt.RestartReceiver;
import io.moquette.broker.config.MemoryConfig;
import java.util.Properties;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import static org.junit.Assert.assertFalse;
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
        // the SDK's singletons outlive a test's application: each test starts with its own message DB, API client and MQTT client
        MessageDb.instance = null;
        com.tms.sdk.push.mqtt.MqttManager.instance = null;
        com.tms.sdk.push.mqtt.MqttManager.connection = null;
        java.lang.reflect.Field client = NetworkClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        server.start(Uri.parse(app.getString(R.string.tms_server_url)).getPort());
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // the API calls still under way answer on the main looper: let them end in this test, not in the next one
        java.lang.reflect.Field http = NetworkClient.class.getDeclaredField("httpClient");
        http.setAccessible(true);
        okhttp3.OkHttpClient client = (okhttp3.OkHttpClient) http.get(null);
        assertTrue(client == null || PushHost.await(() -> client.dispatcher().runningCallsCount() == 0
                && shadowOf(android.os.Looper.getMainLooper()).isIdle(), 30000));
    }

    /** The start's push setting job registers the device (zalreRen.m) and keeps what the server answered */
    private TmsStubServer.Device register() {
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> !PrefStore.getString(app, "app_user_id").isEmpty(), 10000));
        return server.devices.values().iterator().next();
    }

    /** Waits until the app's receiver has synced the message box past this push, so that the next push is no duplicate of a synced row */
    private void awaitSynced(Map<String, String> data) {
        String userMsgId = data.get("i").substring(1);
        assertTrue(PushHost.await(() -> userMsgId.equals(PrefStore.getString(app, "max_user_msg_id")), 10000));
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Notification shown(String title) {
        return notifications().stream().filter(n -> title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE))))
                .findFirst().orElse(null);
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
        assertTrue(PushHost.await(() -> !notifications().isEmpty(), 10000));
        Notification notification = notifications().get(0);
        assertEquals("Sale today", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertTrue(hasMessageRow(data.get("i")));
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(wakeLock);
        // the app's receiver syncs the message box: newMsg.m rows into TBL_MSG
        assertTrue(PushHost.await(() -> server.calls.contains("newMsg.m"), 10000));
        assertTrue(PushHost.await(() -> "1".equals(PrefStore.getString(app, "max_user_msg_id")), 10000));
    }

    @Test
    public void bigPicturePushFetchesItsImageFromServer() throws Exception {
        TmsStubServer.Device device = register();
        Map<String, String> extra = new HashMap<>();
        extra.put("notiImg", "http://localhost:18090/img/banner.png");
        Map<String, String> first = server.send(device, "New arrivals", "See the spring collection", "", extra);
        PushHost.deliver(first);
        assertTrue(PushHost.await(() -> !notifications().isEmpty(), 10000));
        awaitSynced(first);
        assertTrue(server.calls.contains("img/banner.png"));
        Notification notification = notifications().get(0);
        assertTrue(notification.extras.containsKey(Notification.EXTRA_PICTURE) || notification.bigContentView != null);

        // the other image styles: full image (rcfsType F, custom layout) and messaging (C, the image shared through the FileProvider)
        extra.put("rcfsType", "F");
        Map<String, String> full = server.send(device, "Full image", "Banner", "", extra);
        PushHost.deliver(full);
        assertTrue(PushHost.await(() -> notifications().size() == 2, 10000));
        awaitSynced(full);
        assertNotNull(shown("Full image").bigContentView);
        extra.put("rcfsType", "C");
        PushHost.deliver(server.send(device, "Messaging", "From the shop", "", extra));
        assertTrue(PushHost.await(() -> notifications().size() == 3, 10000));
        assertEquals("android.app.Notification$MessagingStyle", shown("Messaging").extras.getString(Notification.EXTRA_TEMPLATE));
    }

    @Test
    public void alertSettingShowsPopupDialogOrToast() throws Exception {
        TmsStubServer.Device device = register();
        PrefStore.putString(app, "alert_flag", "Y");
        PrefStore.putString(app, "push_popup_activity", com.tms.sdk.DefaultDialog.class.getName());
        Map<String, String> coupon = server.send(device, "Coupon", "A coupon is waiting", "", new HashMap<>());
        PushHost.deliver(coupon);
        awaitSynced(coupon);
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(com.tms.sdk.DefaultDialog.class.getName(), popup.getComponent().getClassName());
        android.app.Activity dialog = Robolectric.buildActivity(com.tms.sdk.DefaultDialog.class, popup).setup().get();
        assertEquals("Coupon", String.valueOf(((android.widget.TextView) dialog.findViewById(R.id.dialog_textview_title)).getText()));

        PrefStore.putString(app, "notiorpopup_setting", "Y");
        PushHost.deliver(server.send(device, "Coupon 2", "Another coupon", "", new HashMap<>()));
        assertEquals("Another coupon", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private Intent richStart;

    private Service runRichService(Class<? extends Service> type) {
        // the app's other components start services too: take the rich push's
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !type.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        richStart = started;
        assertNotNull(started);
        Service service = Robolectric.buildService(type, started).create().startCommand(0, 1).get();
        assertTrue(PushHost.await(() -> shadowOf(service).getLastForegroundNotification() != null, 10000));
        return service;
    }

    @Test
    public void richPushesRunAnimatedAndSlideServicesWithServerImages() throws Exception {
        // normal permissions the manifest declares, granted at install
        shadowOf(app).grantPermissions(android.Manifest.permission.FOREGROUND_SERVICE, android.Manifest.permission.FOREGROUND_SERVICE_SPECIAL_USE);
        TmsStubServer.Device device = register();
        Map<String, String> extra = new HashMap<>();
        extra.put("richPushType", "A");
        extra.put("img", "[\"http://localhost:18090/img/a1.png\",\"http://localhost:18090/img/a2.png\"]");
        extra.put("frameDelayTime", "300");
        Map<String, String> animatedPush = server.send(device, "Flash deal", "Tap to see", "", extra);
        PushHost.deliver(animatedPush);
        Service animated = runRichService(AnimatedNotificationService.class);
        awaitSynced(animatedPush);
        assertEquals(236, shadowOf(animated).getLastForegroundNotificationId());

        extra.put("richPushType", "S");
        extra.put("img", "[\"http://localhost:18090/img/s1.png\",\"http://localhost:18090/img/s2.png\"]");
        PushHost.deliver(server.send(device, "Lookbook", "Swipe through", "", extra));
        Service slide = runRichService(NotificationSlideService.class);
        assertEquals(235, shadowOf(slide).getLastForegroundNotificationId());
        assertTrue(PushHost.await(() -> server.calls.stream().anyMatch(c -> c.startsWith("img/s")), 10000));
        // the slide notification's next and stop buttons
        // the buttons turn through the images the service has loaded
        assertTrue(PushHost.await(() -> ((NotificationSlideService) slide).bitmaps.size() == 2, 10000));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification first = shadowOf(manager).getNotification(235);
        slide.onStartCommand(slideButton(2, "NotificationSlideService.ACTION_NEXT"), 0, 2);
        assertTrue(PushHost.await(() -> shadowOf(manager).getNotification(235) != null && shadowOf(manager).getNotification(235) != first, 10000));
        slide.onStartCommand(slideButton(3, "NotificationSlideService.ACTION_STOP"), 0, 3);
        assertTrue(shadowOf(slide).isStoppedBySelf());

        // a next tap reaching a service that holds no image yet returns and loads them
        NotificationSlideService fresh = Robolectric.buildService(NotificationSlideService.class).create().get();
        Thread tap = new Thread(() -> fresh.onStartCommand(slideButton(4, "NotificationSlideService.ACTION_NEXT"), 0, 4));
        tap.setDaemon(true);
        tap.start();
        tap.join(5000);
        assertFalse("the next button hangs", tap.isAlive());
        assertTrue(PushHost.await(() -> fresh.bitmaps.size() == 2, 10000));
    }

    @Test
    public void quietHoursOverMidnightHoldOnTheLastDayOfAMonth() {
        java.util.Date start = new java.util.Date(126, 0, 31, 22, 0);
        java.util.Date end = new java.util.Date(126, 0, 31, 7, 0);
        assertTrue(TmsUtils.isInDoNotDisturb(start, end, new java.util.Date(126, 0, 31, 1, 0)));
        assertFalse(TmsUtils.isInDoNotDisturb(new java.util.Date(126, 0, 31, 22, 0), new java.util.Date(126, 0, 31, 7, 0), new java.util.Date(126, 0, 31, 12, 0)));
    }

    /** What the slide notification's button sends: its action with the push's extras */
    private Intent slideButton(int requestCode, String action) {
        return new Intent(app, NotificationSlideService.class).setAction(action).putExtras(richStart.getExtras());
    }

    @Test
    public void tapOpensSplashWithMessageAndStartReportsClick() throws Exception {
        TmsStubServer.Device device = register();
        Map<String, String> data = server.send(device, "Your order shipped", "Track it", "http://localhost:18080/order/77", new HashMap<>());
        PushHost.deliver(data);
        assertTrue(PushHost.await(() -> shown("Your order shipped") != null, 10000));
        PendingIntent tap = shown("Your order shipped").contentIntent;
        Intent opened = shadowOf(tap).getSavedIntents()[shadowOf(tap).getSavedIntents().length - 1];
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(data.get("i"), opened.getStringExtra("i"));
        Intent delete = shadowOf(shown("Your order shipped").deleteIntent).getSavedIntent();
        assertEquals(1, delete.getIntExtra("pushreceiver.badge.type", 0));
        AppRun.launch(opened);
        assertEquals("http://localhost:18080/order/77", ShpApplication.pendingUrl);
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> server.clicks.stream().anyMatch(c -> "http://localhost:18080/order/77".equals(c.optString("link"))), 10000));
        // badge action 4 (clear, over received) takes the notifications away
        app.sendBroadcast(new Intent(app, PushReceiver.class).setAction("pushreceiver.badge.action")
                .putExtra("pushreceiver.badge.type", 4).putExtra("pushreceiver.badge.extra", true));
        assertTrue(PushHost.await(() -> notifications().isEmpty(), 10000));
    }

    @Test
    public void queuedReadIsResentAfterServerWasDown() throws Exception {
        new TmsPrefs(app).putString("read_list", new JSONArray().put(PushJson.fromMsgId("M9")).toString());
        register();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(PushHost.await(() -> alarms.peekNextScheduledAlarm() != null, 10000));
        server.down = true;
        alarms.getNextScheduledAlarm().operation.send();
        assertTrue(PushHost.await(() -> server.calls.contains("readMsg.m") && new TmsPrefs(app).getInt("PREF_READMSG_RESEND_COUNT", 0) == 1, 10000));
        assertTrue(server.reads.isEmpty());
        server.down = false;
        // the next start schedules the resend again; this time the read reaches the server and leaves the queue
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> alarms.peekNextScheduledAlarm() != null, 10000));
        alarms.getNextScheduledAlarm().operation.send();
        assertTrue(PushHost.await(() -> !server.reads.isEmpty(), 10000));
        assertEquals("M9", server.reads.get(0).getString("msgId"));
        assertTrue(PushHost.await(() -> "[]".equals(new TmsPrefs(app).getString("read_list")), 10000));
    }

    @Test
    public void pushForLoggedInMemberRunsMessageJobUnderMemberAndSyncsBox() throws Exception {
        TmsStubServer.Device device = register();
        ShpApplication.setup();
        AppPrefs.putString(((ShpApplication) app).getPrefs().getPreferences(), AppPrefs.KEY_CUST_ID, "01012345678");
        ShpApplication.isLoggedIn = true;
        try {
            server.send(device, "Earlier message", "kept on the server", "", new HashMap<>());
            PushHost.deliver(server.send(device, "Points added", "500 points", "", new HashMap<>()));
            assertTrue(PushHost.await(() -> "01012345678".equals(device.custId), 10000));
            assertTrue(PushHost.await(() -> hasMessageRow("M1") && hasMessageRow("M2"), 10000));
        } finally {
            ShpApplication.isLoggedIn = false;
        }
    }

    @Test
    public void messagesWithoutIdOrJsonShowNothing() {
        register();
        Map<String, String> other = new HashMap<>();
        other.put("notiTitle", "no id");
        other.put("notiMsg", "a message without msgId");
        PushHost.deliver(other);
        // no msgId: the receiver asks the private push to reconnect instead of showing it
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "MQTT.FORCE_START".equals(i.getAction())));
        Intent malformed = new Intent(app, PushReceiver.class).setAction("com.google.android.fcm.intent.RECEIVE")
                .putExtra("org.mosquitto.android.mqtt.MSG", "{not json");
        app.sendBroadcast(malformed);
        PushHost.await(() -> false, 300);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void privatePushOverMqttBrokerShowsNotification() throws Exception {
        TmsStubServer.Device device = register();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", "18830");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("websocket_port", "disabled");
        io.moquette.broker.Server broker = new io.moquette.broker.Server();
        broker.startServer(new MemoryConfig(props));
        try {
            app.sendBroadcast(new Intent(app, RestartReceiver.class).setAction("MQTT.START"));
            assertTrue(PushHost.await(() -> broker.listConnectedClients().stream().anyMatch(c -> device.appUserId.equals(c.getClientID())), 10000));
            PushHost.await(() -> false, 500);
            Map<String, String> data = server.send(device, "Members only", "Private sale", "", new HashMap<>());
            MqttClient console = new MqttClient("tcp://127.0.0.1:18830", "console", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
            console.connect();
            console.publish(device.appKey, new JSONObject(data).toString().getBytes("UTF-8"), 1, false);
            console.disconnect();
            assertTrue(PushHost.await(() -> !notifications().isEmpty(), 10000));
            assertEquals("Members only", String.valueOf(notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        } finally {
            broker.stopServer();
        }
    }

    @Test
    public void startUploadsEarlierDaysLogsAndClearsThem() throws Exception {
        register();
        String yesterday = TmsUtils.getSeoulDate().equals("") ? "" : java.time.LocalDate.now(java.time.ZoneId.of("Asia/Seoul")).minusDays(1)
                .format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        LogEntry entry = new LogEntry();
        entry.date = yesterday;
        entry.time = "101500";
        entry.logType = "A";
        entry.api = "newMsg";
        entry.param = "{}";
        entry.result = "{\"code\":\"000\"}";
        MessageDb.getInstance(app).insertLog(entry);
        PrefStore.putString(app, "yesterday", yesterday);
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> !server.logs.isEmpty(), 10000));
        JSONObject uploaded = server.logs.get(0);
        assertEquals("newMsg", uploaded.getJSONObject("apiLogs").getJSONArray(yesterday).getJSONObject(0).getString("api"));
        assertTrue(PrefStore.getString(app, "yesterday"), PushHost.await(() -> TmsUtils.getSeoulDate().equals(PrefStore.getString(app, "yesterday")), 10000));
        android.database.Cursor left = MessageDb.getInstance(app).queryLogs("A", yesterday);
        assertEquals(0, left.getCount());
        left.close();
    }

    private void insertPrivateLog(String date, String time, String state) {
        LogEntry entry = new LogEntry();
        entry.date = date;
        entry.time = time;
        entry.logType = "P";
        entry.privateLog = state;
        MessageDb.getInstance(app).insertLog(entry);
    }

    @Test
    public void startUploadsEachDaysLogsUnderThatDayOnly() throws Exception {
        server.collectPrivateLogFlag = "Y";
        register();
        java.time.LocalDate today = java.time.LocalDate.now(java.time.ZoneId.of("Asia/Seoul"));
        String first = today.minusDays(2).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        String second = today.minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        insertPrivateLog(first, "101500", "a");
        insertPrivateLog(first, "103000", "b");
        insertPrivateLog(second, "111500", "c");
        LogEntry api = new LogEntry();
        api.date = first;
        api.time = "101500";
        api.logType = "A";
        api.api = "newMsg";
        MessageDb.getInstance(app).insertLog(api);
        PrefStore.putString(app, "yesterday", first);
        ((ShpApplication) app).launchSettingJob();
        assertTrue(PushHost.await(() -> !server.logs.isEmpty(), 10000));
        JSONObject days = server.logs.get(0).getJSONObject("privateLogs");
        assertEquals("ab", days.getJSONObject(first).getString("10"));
        // the summary names each hour's longest-held state: "a", held from 10:15 to 10:30
        assertTrue(days.getJSONObject(first).getString("S").endsWith("a"));
        assertEquals(0, server.logs.get(0).getJSONObject("apiLogs").getJSONArray(second).length());
        JSONObject secondDay = days.getJSONObject(second);
        assertEquals("c", secondDay.getString("11"));
        // the first day's last hour and its states stay in the first day's entry
        assertFalse(secondDay.toString(), secondDay.has("10") || secondDay.toString().contains("a") || secondDay.toString().contains("b"));
    }
}
