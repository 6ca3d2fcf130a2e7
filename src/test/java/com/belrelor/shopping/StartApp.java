package com.belrelor.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import app.notification.PrefStore;
import app.stub.ApiStubServer;
import app.stub.TmsStubServer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (see README): starts the stub API server, launches the manifest's launcher activity under
 * Robolectric and prints what each screen shows and where the app goes next, for a first run and then a
 * returning run. With -Dstart.link=belrelorshopping://link?url=... the first run comes in through that deep link.
 * The user's answers are printed too: the startup permissions are allowed, the overlay dialog is passed with "next",
 * onboarding is ended with its start button. The TMS push stand-in server runs too (the start registers the device);
 * with -Dstart.push={"notiTitle":...,"notiMsg":...,"appLink":...} one push is then delivered, its notification printed
 * and a tap on it followed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device has an ANDROID_ID; Robolectric's is empty
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        ApiStubServer server = new ApiStubServer();
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        TmsStubServer tms = new TmsStubServer();
        tms.start(Uri.parse(app.getString(R.string.tms_server_url)).getPort());
        try {
            String link = System.getProperty("start.link", "");
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
            if (!link.isEmpty()) {          // to the activity whose link filter takes it, as Android routes a link
                view.setClassName(app, app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            }
            run("first run", link.isEmpty() ? AppRun.launcherIntent() : view);
            run("returning run", AppRun.launcherIntent());
            String push = System.getProperty("start.push", "");
            if (!push.isEmpty()) {
                push(app, tms, new JSONObject(push));
            }
        } finally {
            tms.stop();
            server.stop();
        }
    }

    /**
     * -Dstart.push={"notiTitle":..., "notiMsg":..., "appLink":..., other payload fields}: the TMS console sends it to
     * this device, Firebase delivers it; prints the notification and follows a tap on it.
     */
    private static void push(Application app, TmsStubServer tms, JSONObject push) throws Exception {
        if (PrefStore.getString(app, "app_user_id").isEmpty()) {
            // the application's own start ran its push setting job before this host's TMS server was up: run it again
            ((com.belrelor.shopping.application.ShpApplication) app).launchSettingJob();
        }
        PushHost.await(() -> !PrefStore.getString(app, "app_user_id").isEmpty(), 10000);
        TmsStubServer.Device device = tms.devices.values().iterator().next();
        Map<String, String> extra = new HashMap<>();
        for (Iterator<String> keys = push.keys(); keys.hasNext(); ) {
            String key = keys.next();
            extra.put(key, push.getString(key));
        }
        Map<String, String> data = tms.send(device, extra.remove("notiTitle"), extra.remove("notiMsg"), extra.containsKey("appLink") ? extra.remove("appLink") : "", extra);
        System.out.println("== push to app user " + device.appUserId + ", delivered by FCM: " + data);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PushHost.deliver(data);
        PushHost.await(() -> !shadowOf(manager).getAllNotifications().isEmpty(), 10000);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            System.out.println("  notification \"" + shown.extras.getCharSequence(Notification.EXTRA_TITLE) + "\" / \""
                    + shown.extras.getCharSequence(Notification.EXTRA_TEXT) + "\" channel " + shown.getChannelId()
                    + (shown.extras.getString(Notification.EXTRA_TEMPLATE) != null ? " style " + shown.extras.getString(Notification.EXTRA_TEMPLATE) : "")
                    + (shown.bigContentView != null ? " with expanded layout" : ""));
        }
        if (shadowOf(manager).getAllNotifications().isEmpty()) {
            System.out.println("  no notification");
            return;
        }
        PendingIntent tap = shadowOf(manager).getAllNotifications().get(0).contentIntent;
        Intent[] opened = shadowOf(tap).getSavedIntents();
        Intent target = opened[opened.length - 1];
        System.out.println("  the user taps it: starts " + target.getComponent().getClassName() + extras(target));
        run("push tap", target);
        System.out.println("== next start: the push setting job (ShpApplication's StartupJob) reports the tapped link");
        ((com.belrelor.shopping.application.ShpApplication) app).launchSettingJob();
        PushHost.await(() -> !tms.clicks.isEmpty(), 10000);
        System.out.println("  TMS server: calls " + tms.calls + ", clicks " + tms.clicks + ", message box " + tms.messages.get(device.appUserId));
    }

    private static void run(String title, Intent intent) {
        System.out.println("== " + title + ": " + intent);
        Activity activity = AppRun.launch(intent);
        ShadowActivity.PermissionsRequest answered = null;
        for (int step = 0; step < 12; step++) {
            Intent next = AppRun.awaitNext(activity, 5000);
            AppRun.describe(activity).forEach(System.out::println);
            if (next != null) {
                System.out.println("  -> starts " + next.getComponent().getClassName() + extras(next));
                activity = AppRun.launch(next);
                answered = null;
                continue;
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                System.out.println("  asks for " + Arrays.toString(request.requestedPermissions) + ": the user allows");
                shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                continue;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                Button button = button(dialog.getWindow().getDecorView(), activity.getString(R.string.alert_next));
                if (button == null) {
                    System.out.println("  (stays on this dialog)");
                    return;
                }
                System.out.println("  the user taps \"" + button.getText() + "\"");
                button.performClick();
                continue;
            }
            if (activity instanceof com.belrelor.shopping.view.OnBoardingVideoActivity) {
                System.out.println("  the user taps start");
                ((com.belrelor.shopping.view.OnBoardingVideoActivity) activity).getBinding().btnOnBoardingStart.performClick();
                continue;
            }
            return;
        }
    }

    private static String extras(Intent intent) {
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
