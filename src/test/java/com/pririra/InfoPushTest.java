package com.pririra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.belrelor.shopping.R;
import com.pririra.service.callquest.infopush.IPELockService;
import com.pririra.service.callquest.infopush.IPELockServiceActivity;
import com.pririra.service.callquest.infopush.IPEServicePopUp;
import com.pririra.service.callquest.visualLink.VLView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import app.stub.CallGateStubServer;
import ocs.LockInfo;

/** Info push: the popup (texts, colours, confirm, cancel), the lock-screen deferral and the expiry notification. */
@RunWith(RobolectricTestRunner.class)
public class InfoPushTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CallGateStubServer server;

    @Before
    public void setUp() throws Exception {
        server = CallGate.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private IPEServicePopUp popup(JSONObject service) throws Exception {
        return Robolectric.buildActivity(IPEServicePopUp.class,
                CallGate.screen(IPEServicePopUp.class, CallGate.payload(), service)).setup().get();
    }

    private Intent nextScreen(Activity from, Class<?> type) {
        for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void popupShowsColouredTextsAndConfirmOpensTheTarget() throws Exception {
        IPEServicePopUp popup = popup(CallGate.urlService("https://shop.example/today"));

        TextView title = popup.findViewById(R.id.pririra_popup_title);
        TextView message = popup.findViewById(R.id.pririra_popup_message);
        assertEquals("Delivery", title.getText().toString());
        assertEquals(Color.RED, title.getCurrentTextColor());
        assertEquals("Today  3 pm", message.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) message.getText()).getSpans(0, 5, ForegroundColorSpan.class);
        assertEquals(Color.GREEN, spans[0].getForegroundColor());

        popup.findViewById(R.id.pririra_popup_confirm).performClick();

        Intent link = nextScreen(popup, VLView.class);
        assertEquals("url", link.getStringExtra(VLView.actionExtraName));
        assertEquals("https://shop.example/today", link.getStringExtra(VLView.urlExtraName));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void spaceBetweenColouredSegmentsKeepsEachTextAndColour() throws Exception {
        IPEServicePopUp popup = popup(CallGate.urlService("https://shop.example/today")
                .put("message", "<color=00FF00>Today</color> <color=0000FF>3 pm</color>"));

        Spanned message = (Spanned) ((TextView) popup.findViewById(R.id.pririra_popup_message)).getText();
        assertEquals("Today 3 pm ", message.toString());
        assertEquals(Color.GREEN, message.getSpans(0, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.BLUE, message.getSpans(6, 10, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void oneCharacterAfterTheColouredTextIsShown() throws Exception {
        IPEServicePopUp popup = popup(CallGate.urlService("https://shop.example/today")
                .put("message", "<color=00FF00>Today</color>!"));

        assertEquals("Today !", ((TextView) popup.findViewById(R.id.pririra_popup_message)).getText().toString());
    }

    @Test
    public void cancelSendsTheFeedbackAndOpensNothing() throws Exception {
        IPEServicePopUp popup = popup(CallGate.urlService("https://shop.example/today"));

        popup.findViewById(R.id.pririra_popup_cancel).performClick();

        JSONObject feedback = new JSONObject(CallGate.awaitLast(server.feedback, 1));
        assertEquals("CANCEL", feedback.getString("code"));
        assertEquals("CQ1", feedback.getJSONObject("payload").getString("header"));
        assertNull(nextScreen(popup, VLView.class));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void payloadWithoutColoursOrTextsTakesTheDefaults() throws Exception {
        IPEServicePopUp popup = popup(new JSONObject().put("serviceCode", 2000).put("actionType", "url"));

        TextView title = popup.findViewById(R.id.pririra_popup_title);
        assertEquals(app.getString(R.string.pririra_popup_default_title), title.getText().toString());
        assertEquals(Color.BLACK, title.getCurrentTextColor());
        assertEquals(app.getString(R.string.pririra_popup_default_message),
                ((TextView) popup.findViewById(R.id.pririra_popup_message)).getText().toString());
    }

    @Test
    public void lockedPhoneDefersThePushUntilUnlock() throws Exception {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        IPELockServiceActivity lock = Robolectric.buildActivity(IPELockServiceActivity.class,
                CallGate.screen(IPELockServiceActivity.class, CallGate.payload(), CallGate.urlService("https://shop.example/l"))).setup().get();
        assertNull(shadowOf(lock).getNextStartedActivity());

        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        Intent link = shadowOf(lock).getNextStartedActivity();
        assertEquals(VLView.class.getName(), link.getComponent().getClassName());
        assertEquals("https://shop.example/l", link.getStringExtra(VLView.urlExtraName));
        assertTrue(lock.isFinishing());
    }

    private IPELockService lockService(Map<String, String> lock, Intent original) {
        Intent intent = new Intent(app, IPELockService.class).putExtra("lockInfo", new LockInfo(lock))
                .putExtra("startTime", System.currentTimeMillis()).putExtra("originalIntent", original);
        return Robolectric.buildService(IPELockService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void lockServiceOpensTheAppAfterUnlock() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        IPELockService service = lockService(Map.of("lockType", "app", "lockPackage", "com.example.tv",
                "lockClass", "com.example.tv.Main", "lockAction", Intent.ACTION_VIEW), new Intent());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.example.tv.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lockServiceRequestPastItsTimeGivesTheExpiryNotification() {
        Map<String, String> lock = Map.of("lockType", "app", "lockPackage", "com.example.tv", "lockClass", "com.example.tv.Main",
                "startTime", "20261219100000", "endTime", "20261219100030", "duration", "10");
        lockService(lock, new Intent("com.pririra.launcher.action.LOCK").putExtra("lockInfo", new LockInfo(lock)));

        assertNull(shadowOf(app).getNextStartedActivity());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3002);
        assertEquals(app.getString(R.string.pririra_expired_message), shadowOf(notification).getContentText().toString());
    }

    @Test
    public void expiredRequestGivesTheNotificationInsteadOfTheTarget() throws Exception {
        JSONObject service = CallGate.urlService("https://shop.example/late").put("endTime", "20261219100010").put("timer", "5");
        IPELockServiceActivity lock = Robolectric.buildActivity(IPELockServiceActivity.class,
                CallGate.screen(IPELockServiceActivity.class, CallGate.payload(), service)).setup().get();

        assertNull(shadowOf(lock).getNextStartedActivity());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(3001);
        assertNotNull(notification);
        assertEquals("pririra_notice", notification.getChannelId());
        assertEquals(app.getString(R.string.pririra_expired_message), shadowOf(notification).getContentText().toString());
        assertEquals("EXPIRED", new JSONObject(CallGate.awaitLast(server.feedback, 1)).getString("code"));
    }

    @Test
    public void requestInTimeOpensTheTargetAtOnce() throws Exception {
        JSONObject service = CallGate.urlService("https://shop.example/now").put("endTime", "20261219100010").put("timer", "60");
        IPELockServiceActivity lock = Robolectric.buildActivity(IPELockServiceActivity.class,
                CallGate.screen(IPELockServiceActivity.class, CallGate.payload(), service)).setup().get();

        Intent link = shadowOf(lock).getNextStartedActivity();
        assertEquals("https://shop.example/now", link.getStringExtra(VLView.urlExtraName));
        assertFalse(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size() > 0);
    }
}
