package com.belrelor.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.tms.sdk.push.FCMPushService;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** Plays Firebase for the push jobs: delivers an FCM data message to the app's FCMPushService; runs the main looper until a job's result is there. */
public final class PushHost {
    /** The FCM sender of the app's pushes (tms.properties gcm_project_id) */
    public static final String SENDER = "482915730116";

    private PushHost() {
    }

    public static void deliver(Map<String, String> data) {
        Bundle message = new Bundle();
        message.putString("from", SENDER);
        data.forEach(message::putString);
        Robolectric.buildService(FCMPushService.class).create().get().onMessageReceived(new RemoteMessage(message));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (false after the time is up) */
    public static boolean await(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }
}
