package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.prefs.AppPrefs;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The page's navigateTo / navigateTo2 actions (mirenia.PageNavigateComponent) called through the bridge:
 * "loginPage" / "loginPage2" open the screen of the saved login type, "settingPage" the member or non-member
 * settings; the handler answers the page nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeNavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPrefs prefs;

    @Before
    public void start() {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        // a screen missing from the manifest fails to start, as on a device
        shadowOf(app).checkActivities(true);
        prefs = new AppPrefs(app);
        ShpApplication.isLoggedIn = false;
    }

    @After
    public void stop() {
        ShpApplication.isLoggedIn = false;
    }

    /** The screen the shell started, created and shown as Android would (null when none was started). */
    private static String opened(WebShell shell) {
        Intent next = shadowOf(shell.activity).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Activity screen = AppRun.launch(next);
        assertFalse(screen.isFinishing());
        return screen.getClass().getName();
    }

    @Test
    public void loginPageOpensTheScreenOfTheSavedLoginType() {
        prefs.setFlag(true); // fingerprint login registered in the member settings
        WebShell shell = new WebShell();

        assertNull(shell.call("navigateTo", "[\"loginPage\"]", 500));
        assertEquals(FingerLoginActivity.class.getName(), opened(shell));
    }

    @Test
    public void loginPage2KeepsThePagesReturnUrlAndOpensLogin() {
        app.getSharedPreferences(AppPrefs.PREFS_NAME, 0).edit().putBoolean(AppPrefs.KEY_MONIMO_PAY_LOGIN, true).commit();
        WebShell shell = new WebShell();

        assertNull(shell.call("navigateTo2", "[\"loginPage2\",\"/mypage/order\"]", 500));
        assertEquals(MonimoPayLoginActivity.class.getName(), opened(shell));
        assertEquals("/mypage/order", prefs.getLoginUrl());
    }

    @Test
    public void settingPageOpensMemberSettingsWhenLoggedIn() {
        ShpApplication.isLoggedIn = true; // as ShpApplication.saveSession leaves it after a login
        WebShell shell = new WebShell();

        assertNull(shell.call("navigateTo", "[\"settingPage\"]", 500));
        assertEquals(AppSettingMemberActivity.class.getName(), opened(shell));
    }

    @Test
    public void unknownTargetOpensNothing() {
        WebShell shell = new WebShell();

        assertNull(shell.call("navigateTo", "[\"login\"]", 500));
        assertNull(opened(shell));
    }
}
