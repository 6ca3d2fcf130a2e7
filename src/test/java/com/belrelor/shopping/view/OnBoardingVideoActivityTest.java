package com.belrelor.shopping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrelor.shopping.SCWebViewActivity;
import com.belrelor.shopping.application.ShpApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ShpApplication.class)
public class OnBoardingVideoActivityTest {
    @Test
    public void showsThreeVideoPagesAndStartOpensWebShell() {
        OnBoardingVideoActivity activity = Robolectric.buildActivity(OnBoardingVideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.getBinding().vpOnBoarding.getAdapter().getItemCount());
        assertEquals(3, activity.getSupportFragmentManager().getFragments().size());
        assertSame(activity.getBinding(), activity.viewBinding());
        assertFalse(activity.getAppPrefs().isIntroFinish());

        activity.getBinding().btnOnBoardingStart.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SCWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.getAppPrefs().isIntroFinish());
        assertTrue(activity.isFinishing());
    }
}
