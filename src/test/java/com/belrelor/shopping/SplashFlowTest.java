package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import app.prefs.AppPrefs;
import app.stub.ApiStubServer;
import com.belrelor.shopping.view.OnBoardingVideoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The start: manifest launcher -> SplashActivity (against the stub API server) -> onboarding or the main web shell. */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiStubServer server = new ApiStubServer();
    private final String[] startPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.POST_NOTIFICATIONS};

    @Before
    public void startServer() throws Exception {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void firstRunGoesThroughPermissionsOverlayDialogAndOnboardingToMainShell() {
        Activity splash = AppRun.launch(AppRun.launcherIntent());
        assertNull(AppRun.awaitNext(splash, 5000));
        answerPermissions(splash, PackageManager.PERMISSION_GRANTED);

        assertNull(AppRun.awaitNext(splash, 5000));
        assertDialogSays(R.string.alert_pririra_msg);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();

        Intent onboarding = AppRun.awaitNext(splash, 5000);
        assertEquals(OnBoardingVideoActivity.class.getName(), onboarding.getComponent().getClassName());
        OnBoardingVideoActivity intro = (OnBoardingVideoActivity) AppRun.launch(onboarding);
        assertEquals(3, intro.getBinding().vpOnBoarding.getAdapter().getItemCount());
        intro.getBinding().btnOnBoardingStart.performClick();
        assertTrue(intro.getAppPrefs().isIntroFinish());
        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(SCWebViewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(app.getString(R.string.main_page_url), loadedUrl(AppRun.launch(main)));
        assertTrue(server.devices.size() == 1);
    }

    @Test
    public void returningRunGoesStraightToMainShell() {
        returningUser();
        Activity splash = AppRun.launch(AppRun.launcherIntent());
        Intent main = AppRun.awaitNext(splash, 5000);
        assertEquals(SCWebViewActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(app.getString(R.string.main_page_url), loadedUrl(AppRun.launch(main)));
    }

    @Test
    public void deepLinkHandsTargetUrlAndInflowPathToMainShell() {
        returningUser();
        String target = "http://localhost:18080/display/event?no=7";
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("belrelorshopping://link?url=" + Uri.encode(target))).putExtra("inflowPath", "naver");
        link.setClassName(app, app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity dispatcher = AppRun.launch(link);
        Intent toSplash = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), toSplash.getComponent().getClassName());

        Activity splash = AppRun.launch(toSplash);
        Intent main = AppRun.awaitNext(splash, 5000);
        assertEquals("naver", new AppPrefs(app).preferences().getString(AppPrefs.KEY_INFLOW_PATH, ""));
        assertEquals(target, loadedUrl(AppRun.launch(main)));
    }

    @Test
    public void healthCheckFailureShowsServerDownDialogAndExits() {
        server.down = true;
        Activity splash = AppRun.launch(AppRun.launcherIntent());
        assertNull(AppRun.awaitNext(splash, 5000));
        assertDialogSays(R.string.error_message_server_down);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void deniedPermissionsShowSettingsOrTerminateDialog() {
        Activity splash = AppRun.launch(AppRun.launcherIntent());
        assertNull(AppRun.awaitNext(splash, 5000));
        answerPermissions(splash, PackageManager.PERMISSION_DENIED);
        assertDialogSays(R.string.app_access_rights_text22);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    private void returningUser() {
        new AppPrefs(app).preferences().edit().putBoolean(AppPrefs.KEY_INTRO_FINISH, true)
                .putBoolean(AppPrefs.KEY_OVERLAY_CHECKED, true).commit();
        shadowOf(app).grantPermissions(startPermissions);
    }

    private void answerPermissions(Activity splash, int answer) {
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertNotNull(request);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, answer);
        if (answer == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        }
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void assertDialogSays(int message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    static String loadedUrl(Activity main) {
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ((SCWebViewActivity) main).getWebView();
        return shadowOf(webView).getLastLoadedUrl();
    }
}
