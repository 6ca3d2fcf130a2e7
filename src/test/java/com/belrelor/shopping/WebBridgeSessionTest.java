package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.webkit.CookieManager;

import app.dto.AppImageItem;
import app.dto.LoginResDTO;
import app.prefs.AppPrefs;
import app.stub.ApiStubServer;
import com.belrelor.shopping.application.ShpApplication;
import dialog.AppCloseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The web shell's data and session actions through the bridge, and the app-close sheet of the home page. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeSessionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiStubServer server = new ApiStubServer();
    private WebShell shell;

    @Before
    public void openShell() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        ShpApplication.extraImageItems.clear();
        shell = new WebShell();
    }

    @After
    public void stopServer() {
        ShpApplication.extraImageItems.clear();
        server.stop();
    }

    @Test
    public void dataActionsAnswerThePageWithTheirData() {
        assertEquals("window.$flex.__ret(1,true,[\"** 네이티브로부터 전달받은 데이터 **\\n[shoes 2 ]\"][0]);",
                shell.call("getAsyncDataWithParams", "[\"shoes\",2]", 3000));
        assertEquals("window.$flex.__ret(2,true,[{\"userHash\":\"ABCDE12345\",\"currentDateTime\":\"1980-01-01 00:00:00\","
                + "\"userId\":\"kim\",\"pw\":\"secret\"}][0]);", shell.call("requestLogin", "[\"kim\",\"secret\"]", 3000));
    }

    @Test
    public void logoutClearsTheSavedLoginAndAutoLogin() {
        AppPrefs prefs = shell.activity.getPrefStore();
        ShpApplication.instance.saveSession(new LoginResDTO("ok", "", null, null, "N", "0000", "", "", "", null, null,
                null, null, "M100", "C200", "tok", "dev-key"));
        prefs.setAutoLoginEnabled(true);
        AppPrefs.putString(prefs.getPreferences(), AppPrefs.KEY_USER_ID, "kim");
        prefs.setLoggedIn(true);
        CookieManager.getInstance().setCookie(ShpApplication.DEV_SERVER_URL, "JSESSIONID=s1");
        assertTrue(CookieManager.getInstance().getCookie(ShpApplication.DEV_SERVER_URL).contains("JSESSIONID"));
        assertEquals("M100", AppPrefs.getString(prefs.getPreferences(), "pref_member_id"));
        assertEquals("C200", prefs.getCustId());
        assertEquals("tok", AppPrefs.getString(prefs.getPreferences(), "pref_token"));
        assertEquals("window.$flex.__ret(1,true,[true][0]);", shell.call("sessionAutoLogin", "[]", 3000));

        assertEquals("window.$flex.__ret(2,true,[true][0]);", shell.call("appLogout", "[]", 3000));

        assertFalse(ShpApplication.isLoggedIn);
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(ShpApplication.DEV_SERVER_URL)).contains("JSESSIONID"));
        assertFalse(prefs.isLoggedIn());
        assertFalse(prefs.isAutoLogin());
        assertEquals("", prefs.userId());
        assertEquals("", prefs.getCustId());
        assertEquals("", prefs.getDeviceKey());
        assertEquals("", AppPrefs.getString(prefs.getPreferences(), "pref_member_id"));
        assertEquals("", AppPrefs.getString(prefs.getPreferences(), "pref_token"));
        assertEquals("window.$flex.__ret(3,true,[false][0]);", shell.call("sessionAutoLogin", "[]", 3000));
    }

    @Test
    public void backOnHomeShowsCloseSheetWhoseCloseButtonEndsTheApp() {
        AppCloseDialog sheet = pressBackOnHome();

        // terminate() does not return on a device (the process is killed); the first commit's `throw null` follows it
        assertThrows(NullPointerException.class, sheet.binding.btnAppClosePositive::performClick);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(shell.activity.isFinishing());
    }

    @Test
    public void closeSheetCancelKeepsTheApp() {
        AppCloseDialog sheet = pressBackOnHome();

        sheet.binding.tvAppClose.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sheet.isShowing());
        assertFalse(shell.activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void closeSheetImageOpensItsLinkInTheShell() {
        String link = ShpApplication.DEV_SERVER_URL + "event/7";
        ShpApplication.extraImageItems.add(new AppImageItem("01", "", "12", "1", link));
        AppCloseDialog sheet = pressBackOnHome();
        assertEquals(View.VISIBLE, sheet.binding.appCloseImage2.getVisibility());

        sheet.binding.appCloseImage2.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(link, shell.webView.getUrl());
        assertFalse(sheet.isShowing());
        assertFalse(shell.activity.isFinishing());
    }

    @Test
    public void appCloseEndsTheShell() {
        assertEquals("window.$flex.__ret(1,true,[null][0]);", shell.call("appClose", "[]", 3000));
        assertTrue(shell.activity.isFinishing());
    }

    private AppCloseDialog pressBackOnHome() {
        assertEquals(ShpApplication.DEV_SERVER_URL, shell.webView.getUrl());
        shell.activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AppCloseDialog sheet = shell.activity.getCloseDialog();
        assertTrue(sheet.isShowing());
        assertFalse(shell.activity.isFinishing());
        return sheet;
    }
}
