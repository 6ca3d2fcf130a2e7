package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.widget.TextView;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import app.dto.LoginResDTO;
import app.prefs.AppPrefs;
import app.startup.AppSettingMemberToggleTask;
import app.startup.FidoCallbackData;
import app.startup.RequestState;
import app.stub.ApiStubServer;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppSettingMemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The member settings screen, opened from the web shell's settingPage with a saved session: each switch and link. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingMemberTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiStubServer server = new ApiStubServer();
    private AppPrefs prefs;
    private ActivityController<AppSettingMemberActivity> controller;

    @Before
    public void login() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        prefs = new AppPrefs(app);
        // a member session as the login callbacks save it
        ShpApplication.instance.saveSession(new LoginResDTO("ok", "", null, null, "N", "0000", "", "", "", null, null,
                null, null, "M100", "C200", "tok", "dev-key"));
        server.cartCounts.put("M100", 3);
    }

    @After
    public void stop() {
        ShpApplication.isLoggedIn = false;
        server.stop();
    }

    /** settingPage from the shell, the settings screen it starts created as Android does, its first calls answered. */
    private AppSettingMemberActivity openSettings() {
        WebShell shell = new WebShell();
        shell.call("navigateTo", "[\"settingPage\"]", 500);
        controller = Robolectric.buildActivity(AppSettingMemberActivity.class, shadowOf(shell.activity).getNextStartedActivity()).setup();
        await(() -> controller.get().getBinding().cartLayout.cartCountText.getText().length() > 0); // its first answers have come
        settle();
        return controller.get();
    }

    private static void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(25_000_000L); // real time: the answers come on OkHttp threads
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the server's answer has shown (the calls are asynchronous). */
    private static void await(java.util.function.BooleanSupplier shown) {
        for (int i = 0; i < 20 && !shown.getAsBoolean(); i++) {
            settle();
        }
    }

    private void tap(View view) {
        long now = SystemClock.uptimeMillis();
        synchronized (server.answers) { // the switch's own click is queued before the answer to the request that the touch sends
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        settle();
    }

    /** The installed package's version name. */
    static String versionName() {
        try {
            Application app = RuntimeEnvironment.getApplication();
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void memberInfoAndCartCountComeFromTheServer() {
        AppSettingMemberActivity screen = openSettings();

        await(() -> screen.getBinding().cartLayout.cartCountText.getText().length() > 0);
        assertEquals("3", screen.getBinding().cartLayout.cartCountText.getText().toString());
        assertEquals(app.getString(R.string.app_setting_text13, versionName()), screen.getBinding().versionText.getText().toString());
        assertTrue(screen.getBinding().memberNm.getText().toString().startsWith("M")); // masked
    }

    @Test
    public void marketingPushYThenNReachesTheServerAndShowsBack() {
        AppSettingMemberActivity screen = openSettings();
        assertFalse(screen.getBinding().pushSwitch.isChecked());

        tap(screen.getBinding().pushSwitch);
        await(() -> "Y".equals(server.marketingConsent.get("M100")) && screen.getBinding().pushSwitch.isChecked());
        settle(); // the server's answer
        assertEquals("Y", server.marketingConsent.get("M100"));
        assertTrue(screen.getBinding().pushSwitch.isChecked());
        dialog().dismiss();

        tap(screen.getBinding().pushSwitch);
        await(() -> "N".equals(server.marketingConsent.get("M100")) && !screen.getBinding().pushSwitch.isChecked());
        settle();
        assertEquals("N", server.marketingConsent.get("M100"));
        assertFalse(screen.getBinding().pushSwitch.isChecked());

        // stored on the server: a new visit shows it, whatever the device kept
        server.marketingConsent.put("M100", "Y");
        prefs.setMarketingPush(false);
        AppSettingMemberActivity again = openSettings();
        await(() -> again.getBinding().pushSwitch.isChecked());
        assertTrue(again.getBinding().pushSwitch.isChecked());
    }

    @Test
    public void notificationSwitchOpensTheSystemSettingsAndReadsTheStateBack() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).setNotificationsEnabled(false);
        AppSettingMemberActivity screen = openSettings();
        assertEquals(View.VISIBLE, screen.getBinding().pushGuideLayout.getVisibility());

        tap(screen.getBinding().pushSwitch);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals(null, server.marketingConsent.get("M100"));

        // the user allows notifications there and comes back
        shadowOf(manager).setNotificationsEnabled(true);
        controller.pause().resume();
        settle();
        assertEquals(View.GONE, screen.getBinding().pushGuideLayout.getVisibility());
        assertTrue(screen.getBinding().pushSwitch.isEnabled());
    }

    @Test
    public void autoLoginOffClearsTheSavedAutoLogin() {
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceSecure(true);
        prefs.setAutoLoginEnabled(true);
        prefs.setAutoLoginUkeyName("ukey-1");
        AppSettingMemberActivity screen = openSettings();
        assertTrue(screen.getBinding().preferenceSwitch.isChecked());

        tap(screen.getBinding().preferenceSwitch);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();

        assertFalse(prefs.isAutoLoginEnabled());
        assertEquals("", AppPrefs.getString(prefs.getPreferences(), AppPrefs.KEY_AUTO_LOGIN_UKEY));
        assertFalse(screen.getBinding().preferenceSwitch.isChecked());
    }

    @Test
    public void autoLoginNeedsALockScreen() {
        AppSettingMemberActivity screen = openSettings();

        tap(screen.getBinding().preferenceSwitch);

        assertEquals(app.getString(R.string.app_setting_auto_login_lock_screen),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(prefs.isAutoLoginEnabled());
    }

    @Test
    public void biometricSwitchIsRefusedByTheFidoLicence() {
        AppSettingMemberActivity screen = openSettings();

        tap(screen.getBinding().biometricSwitch);

        assertFalse(screen.getBinding().biometricSwitch.isChecked());
        assertFalse(prefs.isFingerPrintPinEnabled());
    }

    @Test
    public void registrationResultSetsTheBiometricSwitch() {
        AppSettingMemberActivity screen = openSettings();
        // behind the licence check: the FIDO library's answer to the registration launchSubWebView asks for
        new AppSettingMemberToggleTask(screen, "M100", "5c3a9e1f20b7d4e8")
                .invoke(new FidoCallbackData(RequestState.SUCCESS, "registered"));

        assertTrue(screen.getBinding().biometricSwitch.isChecked());
        assertTrue(prefs.isFingerPrintPinEnabled());

        // and off again: the saved registration goes
        tap(screen.getBinding().biometricSwitch);
        assertFalse(screen.getBinding().biometricSwitch.isChecked());
        assertFalse(prefs.isFingerPrintPinEnabled());
    }

    @Test
    public void changePasswordOpensItsPageInTheShell() {
        AppSettingMemberActivity screen = openSettings();

        screen.getBinding().btnChangePwd.performClick();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.main_page_url) + "member/changePwd",
                SplashFlowTest.loadedUrl(AppRun.launch(shadowOf(screen).getNextStartedActivity())));
    }
}
