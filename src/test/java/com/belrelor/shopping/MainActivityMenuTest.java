package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrelor.shopping.application.ShpApplication;
import com.belrelor.shopping.util.ContactsActivity;
import com.belrelor.shopping.view.AppCardLoginActivity;
import com.belrelor.shopping.view.AppSettingMemberActivity;
import com.belrelor.shopping.view.AppSettingNonMemberActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The native main menu, started from its own intent (nothing in the app starts it): each button's screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityMenuTest {

    @After
    public void logout() {
        ShpApplication.isLoggedIn = false;
    }

    private static MainActivity open(boolean member) {
        ShpApplication.isLoggedIn = member;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String next(MainActivity menu) {
        return shadowOf(menu).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void memberMenuOpensVoiceSearchContactsAndMemberSettings() {
        MainActivity menu = open(true);

        menu.findViewById(R.id.btn_voice_search).performClick();
        assertEquals("voiceSearch", shadowOf(menu).getNextStartedActivity().getStringExtra("webViewFlag"));
        menu.findViewById(R.id.btn_contacts).performClick();
        assertEquals(ContactsActivity.class.getName(), next(menu));
        menu.findViewById(R.id.btn_setting).performClick();
        assertEquals(AppSettingMemberActivity.class.getName(), next(menu));
    }

    @Test
    public void nonMemberMenuOpensTheLoginSheetAndNonMemberSettings() {
        MainActivity menu = open(false);

        menu.findViewById(R.id.btn_setting).performClick();
        assertEquals(AppSettingNonMemberActivity.class.getName(), next(menu));

        menu.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_login_app_card).performClick();
        assertEquals(AppCardLoginActivity.class.getName(), next(menu));
    }
}
