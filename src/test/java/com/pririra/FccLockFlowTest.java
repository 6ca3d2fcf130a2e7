package com.pririra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.pririra.launcher.fcc.FCCEmptyActivity;
import com.pririra.launcher.fcc.FCCLockService;
import com.pririra.launcher.fcc.FCCLockServiceActivity;
import com.pririra.launcher.view.LauncherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import ocs.FccRequest;

/** The older FCC lock flow, each part from its own intent: service, lock screen, empty activity. */
@RunWith(RobolectricTestRunner.class)
public class FccLockFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private Intent request(Class<?> type, Map<String, String> fields) {
        return new Intent(app, type).putExtra("request", new FccRequest(fields)).putExtra("startTime", System.currentTimeMillis())
                .putExtra("launchIntent", new Intent(Intent.ACTION_VIEW).putExtra("lastEventDateTime", "20261219100000"));
    }

    private String shownText() {
        Notification notification = shadowOf(notifications).getNotification(3002);
        return notification == null ? null : shadowOf(notification).getBigText().toString();
    }

    @Test
    public void serviceShowsTheCallAtOnceWhenTheScreenIsUsable() {
        FCCLockService service = Robolectric.buildService(FCCLockService.class, request(FCCLockService.class, Map.of(
                "requestKey", "CALL", "title", "Shop", "callNumber", "0212345678", "callName", "Shop center", "callInfo", "Order 42")))
                .create().startCommand(0, 1).get();

        assertEquals("Shop center (0212345678)\nOrder 42", shownText());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void lockScreenWaitsForUnlockAndKeepsALockMessage() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(true);
        FCCLockServiceActivity lock = Robolectric.buildActivity(FCCLockServiceActivity.class, request(FCCLockServiceActivity.class,
                Map.of("requestKey", "LOCK", "title", "Shop", "lockMessage", "Call us back", "lockMode", "PLAIN", "flags", "1"))).setup().get();
        assertNull(shownText());

        shadowOf(app.getSystemService(KeyguardManager.class)).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Call us back", shownText());
        assertTrue((shadowOf(notifications).getNotification(3002).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void expiredRequestGivesTheExpiryNotification() {
        Robolectric.buildService(FCCLockService.class, request(FCCLockService.class, Map.of("requestKey", "CALL",
                "callNumber", "0212345678", "serverDateTime", "20261219100030", "expireTime", "10"))).create().startCommand(0, 1);

        assertEquals("The information for your call has expired.", shownText());
    }

    @Test
    public void emptyActivityHandsTheRequestOnWhenTheCallEnds() {
        FCCEmptyActivity empty = Robolectric.buildActivity(FCCEmptyActivity.class,
                request(FCCEmptyActivity.class, Map.of("requestKey", "CALL"))).setup().get();

        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(empty).getNextStartedActivity();
        assertEquals(FCCLockServiceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("CALL", ((FccRequest) next.getSerializableExtra("request")).getRequestKey());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void launcherViewVibratesOnItsExtraAndClosesWhenStopped() {
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        Robolectric.buildActivity(LauncherView.class,
                new Intent(app, LauncherView.class).putExtra(LauncherView.vibrateExtra, true)).setup().get();
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(300L, shadowOf(vibrator).getMilliseconds());

        LauncherView stopped = Robolectric.buildActivity(LauncherView.class, new Intent(app, LauncherView.class)).setup().stop().get();
        assertTrue(stopped.isFinishing());
    }
}
