package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.overlay.GuardApplication;

/** V3 (newer than 2031) reporting RA=N releases an overlay guard that the app installed by code, not as its application. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PackageCheckTaskTest {

    @After
    public void forgetSingletons() {
        V3Manager.instance = null;
        ProtectionManager.instance = null;
        GuardApplication.instance = null;
    }

    @Test
    public void raNReportReleasesTheGuardInstalledByCode() {
        Application app = RuntimeEnvironment.getApplication();
        V3Manager.instance = null;
        ProtectionManager.instance = null;
        GuardApplication.instance = null;
        PackageInfo v3 = new PackageInfo();
        v3.packageName = "com.ahnlab.v3mobileplus";
        v3.versionCode = 2500;
        shadowOf(app.getPackageManager()).installPackage(v3);
        GuardApplication guard = GuardApplication.getInstance();
        app.registerActivityLifecycleCallbacks(guard.lifecycleCallbacks);
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, guard.overlayState.overlays.size());

        ProtectionManager.getInstance(app);
        V3Manager.getInstance(app).onEventReceived(1, "{\"RA\":\"N\"}", app.getPackageName());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(guard.overlayState.overlays.isEmpty());
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(guard.overlayState.overlays.isEmpty());
    }
}
