package com.belrelor.shopping;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
    @Test
    public void applicationFromManifestStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.belrelor.shopping", app.getPackageName());
        assertEquals("Shopping", app.getString(R.string.app_name));
    }
}
