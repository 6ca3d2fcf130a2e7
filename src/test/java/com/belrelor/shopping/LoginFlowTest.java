package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.notification.PrefStore;
import app.prefs.AppPrefs;
import app.startup.FidoCallbackData;
import app.startup.RequestState;
import app.stub.ApiStubServer;
import app.ui.callbacks.FingerLoginFidoResultHandler;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AutoLoginActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.MonimoPayLoginActivity;
import com.belrelor.shopping.view.NonMemberGuidedActivity;
import com.belrelor.shopping.view.PhoneLoginActivity;
import com.belrelor.shopping.view.SCIDLoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each login job against the stand-in API's member store: from the screen the web shell's navigateTo("loginPage") opens
 * for the saved login type (or the screen itself) to a saved session and the web shell, with the push message job started.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ApiStubServer server = new ApiStubServer();
    private AppPrefs prefs;

    @Before
    public void start() throws Exception {
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5c3a9e1f20b7d4e8");
        shadowOf(app).checkActivities(true);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        server.start(Uri.parse(app.getString(R.string.api_base_url)).getPort());
        prefs = new AppPrefs(app);
        ShpApplication.isLoggedIn = false;
    }

    @After
    public void stop() {
        server.stop();
        ShpApplication.isLoggedIn = false;
    }

    /** Runs the main looper (and lets the stand-in answer) until the condition holds. */
    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The screen navigateTo("loginPage") opens from the web shell for the saved login type, created as Android does. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> loginPage(Class<T> expected) {
        WebShell shell = new WebShell();
        shell.call("navigateTo", "[\"loginPage\"]", 500);
        Intent next = shadowOf(shell.activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup();
    }

    /** Answers the push-consent popup every login shows, and returns the screen the login then opened. */
    private static Intent afterConsent(Activity screen) {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.app_push_consent_btn_positive).performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The session saveSession stored for the member, and the message job started under the member's number. */
    private void assertSession(ApiStubServer.Member member) {
        assertTrue(ShpApplication.isLoggedIn);
        assertEquals(member.customerNo, AppPrefs.getString(prefs.getPreferences(), "pref_member_id"));
        assertEquals(member.phone, prefs.getCustId());
        assertEquals(member.loginId, server.tokens.get(AppPrefs.getString(prefs.getPreferences(), "pref_token")));
        until(() -> member.phone.equals(PrefStore.getString(app, "cust_id")));
    }

    private void registerApp(String packageName, String scheme) {
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void appCardLoginHandsOffToTheCardAppThenLogsInOnResume() {
        registerApp("com.example.cardwallet", "cardwallet.online.ansimclick");
        ActivityController<AppCardLoginActivity> controller = loginPage(AppCardLoginActivity.class);
        AppCardLoginActivity screen = controller.get();

        screen.binding.appCardButton.performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent handOff = shadowOf(screen).getNextStartedActivity();
        assertEquals("cardwallet.online.ansimclick", handOff.getData().getScheme());
        assertEquals(handOff.getData().toString().substring("cardwallet.online.ansimclick://xid=".length()), screen.getPendingId());
        assertFalse(ShpApplication.isLoggedIn);

        controller.pause().resume(); // back from the card app
        Intent shell = afterConsent(screen);
        assertEquals(SCWebViewActivity.class.getName(), shell.getComponent().getClassName());
        assertSession(server.members.get("shopper01"));
        assertTrue(AppPrefs.getFlag(prefs.getPreferences(), "k_is_app_card_login"));
    }

    @Test
    public void appCardLoginWithoutTheCardAppOpensItsStorePage() {
        AppCardLoginActivity screen = loginPage(AppCardLoginActivity.class).get();
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "com.android.vending.Store"));
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "com.android.vending.Store"), market);

        screen.binding.appCardButton.performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("market", store.getData().getScheme());
        assertTrue(store.getData().toString().endsWith("&referrer=com.belrelor.shopping"));
        assertFalse(ShpApplication.isLoggedIn);
    }

    @Test
    public void monimoPayLoginHandsOffToMonimoThenLogsInOnResume() {
        app.getSharedPreferences(AppPrefs.PREFS_NAME, 0).edit().putBoolean(AppPrefs.KEY_MONIMO_PAY_LOGIN, true).commit();
        registerApp("net.ib.android.smcard", "monimopay");
        ActivityController<MonimoPayLoginActivity> controller = loginPage(MonimoPayLoginActivity.class);
        MonimoPayLoginActivity screen = controller.get();

        screen.binding.getMonimoButton().performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent handOff = shadowOf(screen).getNextStartedActivity();
        assertEquals("net.ib.android.smcard", handOff.getPackage());
        assertEquals(server.members.get("shopper01").customerNo, screen.getPendingPassword());

        controller.pause().resume(); // back from Monimo
        Intent shell = afterConsent(screen);
        assertEquals(SCWebViewActivity.class.getName(), shell.getComponent().getClassName());
        assertSession(server.members.get("shopper01"));
    }

    @Test
    public void autoLoginScreenGetsAnAutoLoginKeyThenLogsInWithIt() {
        prefs.setAutoLoginEnabled(true);
        server.sessionMember = "shopper01"; // the member logged in before and chose auto-login
        AutoLoginActivity screen = loginPage(AutoLoginActivity.class).get();

        screen.binding.btnLogin.performClick();
        until(() -> ShpApplication.isLoggedIn);
        assertEquals("shopper01", server.autoLoginKeys.get(prefs.userId()));
        assertTrue(prefs.isAutoLogin());
        assertSession(server.members.get("shopper01"));
    }

    /** The SCID screen once the keypad key has come, with the id typed. */
    private SCIDLoginActivity scidLogin(String id) {
        ShpApplication.setup(); // as the start does before any screen
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET); // granted on install
        SCIDLoginActivity screen = Robolectric.buildActivity(SCIDLoginActivity.class,
                new Intent(app, SCIDLoginActivity.class)).setup().get();
        until(() -> screen.binding.loginButton.hasOnClickListeners());
        screen.binding.idInput.setText(id);
        return screen;
    }

    /** Touches the password on the char pad the field opens, as a finger does (special characters on their page). */
    private static void typeOnKeypad(SCIDLoginActivity screen, String password) {
        screen.binding.pwInput.requestFocus();
        for (char c : password.toCharArray()) {
            View key = charKey(screen, c);
            if (key == null) {
                screen.findViewById(R.id.nf_key_symbol).performClick();
                key = charKey(screen, c);
            }
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    private static View charKey(SCIDLoginActivity screen, char c) {
        for (int key = 1; key <= 36; key++) {
            View view = screen.findViewById(screen.getResources().getIdentifier("nf_char_key" + key, "id", screen.getPackageName()));
            if (String.valueOf(c).equals(view.getTag())) return view;
        }
        return null;
    }

    private String token() {
        return AppPrefs.getString(prefs.getPreferences(), "pref_token");
    }

    @Test
    public void scidLoginTypedOnTheKeypadOpensTheShellWithTheSession() {
        SCIDLoginActivity screen = scidLogin("shopper01");
        typeOnKeypad(screen, "pass1234!");
        assertEquals("・・・・・・・・・", screen.binding.pwInput.getText().toString());
        screen.binding.loginButton.performClick();
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(SCWebViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertSession(server.members.get("shopper01"));
    }

    /** The server's refusal shown, nothing saved, the screen stays. */
    private void assertRefused(SCIDLoginActivity screen) {
        screen.binding.loginButton.performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", message.getText().toString());
        assertFalse(ShpApplication.isLoggedIn);
        assertEquals("", token());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
    }

    @Test
    public void scidLoginWithAWrongPasswordTypedOnTheKeypadIsRefused() {
        SCIDLoginActivity screen = scidLogin("shopper01");
        typeOnKeypad(screen, "pass4321!");
        assertRefused(screen);
    }

    @Test
    public void scidLoginWithThePasswordSetWithoutTheKeypadIsRefused() {
        SCIDLoginActivity screen = scidLogin("shopper01");
        screen.binding.pwInput.setText("pass1234!"); // the field's text, no keypad data: the login sends an empty password
        assertRefused(screen);
    }

    @Test
    public void scidLoginInputChecksStopAShortIdBeforeTheGate() throws Exception {
        SCIDLoginActivity screen = scidLogin("shop");
        typeOnKeypad(screen, "pass1234!");
        screen.binding.loginButton.performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.tokens.isEmpty());
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());
        assertEquals(9, screen.binding.pwInput.length()); // submitLogin, which clears it, never ran
    }

    @Test
    public void scidLoginWithAutoLoginTickedStoresItsKeyAndTheNextStartLogsInWithIt() {
        SCIDLoginActivity screen = scidLogin("shopper01");
        screen.binding.autoLoginCheckBox.performClick();
        typeOnKeypad(screen, "pass1234!");
        screen.binding.loginButton.performClick();
        until(() -> !prefs.userId().isEmpty());
        assertTrue(prefs.isAutoLogin());
        assertEquals("shopper01", server.autoLoginKeys.get(prefs.userId()));
        String scidToken = token();

        // the next start (onboarding and the overlay notice passed before): the splash logs in with the stored key
        ShpApplication.isLoggedIn = false;
        prefs.preferences().edit().putBoolean(AppPrefs.KEY_INTRO_FINISH, true).putBoolean(AppPrefs.KEY_OVERLAY_CHECKED, true).commit();
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.POST_NOTIFICATIONS);
        Activity splash = AppRun.launch(AppRun.launcherIntent());
        until(() -> ShadowBiometricPrompt.getCurrentPrompt() != null);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully(); // the device owner confirms
        Intent main = AppRun.awaitNext(splash, 5000);
        assertEquals(SCWebViewActivity.class.getName(), main.getComponent().getClassName());
        until(() -> !scidToken.equals(token()));
        assertSession(server.members.get("shopper01"));
    }

    @Test
    public void fingerLoginBehindTheLicenceCheckCompletesThroughRequestLogin() {
        prefs.setFlag(true); // fingerprint login registered
        FingerLoginActivity screen = loginPage(FingerLoginActivity.class).get();
        ApiStubServer.Member member = server.members.get("shopper01");

        // FIDO init is refused by the licence check; the test begins behind it with the FIDO result
        new FingerLoginFidoResultHandler(screen, member.customerNo).invoke(new FidoCallbackData(RequestState.SUCCESS, "uaf-auth-token"));
        Intent shell = afterConsent(screen);
        assertEquals(SCWebViewActivity.class.getName(), shell.getComponent().getClassName());
        assertSession(member);
    }
    /** The phone login screen's button opens the shell's phone check; the page answers startPhoneLogin with the number. */
    private PhoneLoginActivity phoneLogin(String phone) {
        ShpApplication.setup(); // as the start does before any screen
        PhoneLoginActivity screen = Robolectric.buildActivity(PhoneLoginActivity.class, new Intent(app, PhoneLoginActivity.class)).setup().get();
        screen.binding.button2.performClick();
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(SCWebViewActivity.class.getName(), check.getComponent().getClassName());
        WebShell shell = new WebShell(check);
        shell.call("startPhoneLogin", "[\"" + phone + "\"]", 500);
        assertTrue(shell.activity.isFinishing());
        shadowOf(screen).receiveResult(check, shadowOf(shell.activity).getResultCode(), shadowOf(shell.activity).getResultIntent());
        return screen;
    }

    @Test
    public void phoneLoginOfAMemberSavesTheSession() {
        PhoneLoginActivity screen = phoneLogin("01012345678");
        Intent shell = afterConsent(screen);
        assertEquals(SCWebViewActivity.class.getName(), shell.getComponent().getClassName());
        assertSession(server.members.get("shopper01"));
    }

    @Test
    public void phoneLoginWithAutoLoginTickedGoesOnWhenTheServerFailsTheAutoLoginKey() {
        server.autoLoginKeyError = true;
        PhoneLoginActivity screen = phoneLogin("01012345678");
        screen.getBinding().checkboxAutoLogin.setChecked(true);
        Intent shell = afterConsent(screen);
        assertEquals(SCWebViewActivity.class.getName(), shell.getComponent().getClassName());
        assertSession(server.members.get("shopper01"));
    }

    @Test
    public void phoneLoginOfANonMemberShowsTheGuideWhoseSignUpOpensTheShellsSignUpPage() {
        PhoneLoginActivity screen = phoneLogin("01099998888");
        until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(NonMemberGuidedActivity.class.getName(), guide.getComponent().getClassName());
        assertFalse(ShpApplication.isLoggedIn);

        NonMemberGuidedActivity guideScreen = (NonMemberGuidedActivity) AppRun.launch(guide);
        guideScreen.binding.getActionButton().performClick();
        Intent signUp = shadowOf(guideScreen).getNextStartedActivity();
        assertEquals(SCWebViewActivity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("signUp", signUp.getStringExtra("webViewFlag"));
    }
}
