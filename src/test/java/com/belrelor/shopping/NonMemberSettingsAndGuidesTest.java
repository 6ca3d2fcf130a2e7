package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import app.prefs.AppPrefs;
import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.belrelor.shopping.view.FingerLoginActivity;
import com.belrelor.shopping.view.NonMemberGuidedActivity;
import com.belrelor.shopping.view.SignUpGuidedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Non-member settings opened from the shell's settingPage (its join button reaches the sign-up page), and the two guides. */
@RunWith(RobolectricTestRunner.class)
public class NonMemberSettingsAndGuidesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private AppSettingNonMemberActivity openSettings() {
        ShpApplication.isLoggedIn = false;
        WebShell shell = new WebShell();
        shell.call("navigateTo", "[\"settingPage\"]", 500);
        return (AppSettingNonMemberActivity) AppRun.launch(shadowOf(shell.activity).getNextStartedActivity());
    }

    @Test
    public void loginAndJoinButtonsOpenLoginAndTheSignUpPage() {
        new AppPrefs(app).setFlag(true); // fingerprint login saved
        AppSettingNonMemberActivity screen = openSettings();
        assertEquals(app.getString(R.string.app_setting_text13, AppSettingMemberTest.versionName()), screen.binding.appVersionView.getText().toString());

        screen.binding.loginButton.performClick();
        assertEquals(FingerLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.app_setting_join_btn).performClick();
        Intent join = shadowOf(screen).getNextStartedActivity();
        assertEquals(app.getString(R.string.main_page_url) + "member/join", SplashFlowTest.loadedUrl(AppRun.launch(join)));

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signUpGuideShowsItsTextAndConfirmGoesBack() {
        SignUpGuidedActivity guide = Robolectric.buildActivity(SignUpGuidedActivity.class).setup().get();
        TextView title = guide.findViewById(R.id.tv_title);
        assertEquals(app.getString(R.string.sign_up_guide_text), title.getText().toString());

        guide.findViewById(R.id.btn_sign_up_ok).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void nonMemberGuideSignUpOpensTheSignUpPage() {
        NonMemberGuidedActivity guide = Robolectric.buildActivity(NonMemberGuidedActivity.class).setup().get();

        guide.binding.getActionButton().performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(SCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("signUp", next.getStringExtra("webViewFlag"));
    }
}
