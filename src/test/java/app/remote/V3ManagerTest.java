package app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import app.overlay.GuardApplication;
import json.JsonObject;

/** The AhnLab V3 client: not installed, a stand-in refused by the signature pin, a scan report behind the pin. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GuardApplication.class)
public class V3ManagerTest {
    private static final String V3 = "com.ahnlab.v3mobileplus";
    private Application app;

    @Before
    public void setUp() {
        V3Manager.instance = null;
        ProtectionManager.instance = null;
        app = RuntimeEnvironment.getApplication();
    }

    private void installStandIn(V3StandInService service) {
        PackageInfo info = new PackageInfo();
        info.packageName = V3;
        info.versionCode = 2500;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = V3;
        SigningInfo signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signingInfo).setSignatures(new Signature[] {new Signature("3082019b30820104a003020102")});
        info.signingInfo = signingInfo;
        info.signatures = signingInfo.getApkContentsSigners();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(V3, "com.ahnlab.v3mobileplus.interfaces.AppInterfaceService"), service);
    }

    @Test
    public void connectWithoutV3ReportsNotInstalled() {
        assertEquals(101, V3Manager.getInstance(app).connect(1));
    }

    @Test
    public void standInNotSignedByAhnLabIsRefusedByThePin() {
        installStandIn(new V3StandInService());
        assertEquals(203, V3Manager.getInstance(app).verifySignature());
    }

    @Test
    public void scanDetectionReachesTheListenerBehindThePin() {
        V3StandInService service = new V3StandInService();
        installStandIn(service);
        V3Manager manager = V3Manager.getInstance(app);
        final ArrayList<String> detections = new ArrayList<String>();
        manager.detectionListeners.add(new DetectionListener() {
            @Override
            public void onDetected(String root, int scanResult, int requestCode) {
                detections.add(new JsonObject(root).get("ruleid") + "/" + scanResult + "/" + requestCode);
            }
        });

        assertEquals(0, manager.connect(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(service.callback);
        assertEquals("1/" + app.getPackageName() + "/<LICENSE_KEY>", service.scanRequests.get(0));

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.ahnlab.v3mobileplus.interfaces.IV3MobileRemoteCallBack");
        data.writeString(app.getPackageName());
        data.writeInt(7);
        data.writeInt(0);
        data.writeString("{\"auth\":\"-1\",\"root\":{\"ret\":1,\"reason\":2,\"description\":\"com.example.rootapp\","
                + "\"detectedType\":1,\"ruleid\":300}}");
        try {
            service.callback.transact(5, data, reply, 0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The stand-in is not V3, so the pin marks the result as unverified (1).
        assertEquals("[300/1/7]", detections.toString());
    }
}
