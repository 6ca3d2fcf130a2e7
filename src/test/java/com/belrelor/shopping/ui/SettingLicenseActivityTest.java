package com.belrelor.shopping.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrelor.shopping.R;
import com.belrelor.shopping.application.ShpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The licence screen, started from its own intent (nothing in the app starts it). */
@RunWith(RobolectricTestRunner.class)
public class SettingLicenseActivityTest {

    private static SettingLicenseActivity open(String type) {
        ShpApplication.setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingLicenseActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SettingLicenseActivity.class, intent).setup().get();
    }

    @Test
    public void licenceTypeLoadsTheOpenSourceLicencePage() {
        SettingLicenseActivity screen = open("TYPE_L");

        WebView page = screen.findViewById(R.id.webView);
        assertEquals(ShpApplication.DEV_SERVER_URL + "/app/setting/openSourceLicense", shadowOf(page).getLastLoadedUrl());
        assertEquals(screen.getString(R.string.Setting_Sub_Title_2_2), ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());

        screen.findViewById(R.id.iv_top_left_button).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void otherTypeLoadsNoPage() {
        SettingLicenseActivity screen = open("TYPE_X");

        assertEquals("", shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
