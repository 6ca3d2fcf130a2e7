package com.samsung.sds.uma.client.devkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import app.stub.FidoRpStubServer;
import com.belrelor.shopping.R;
import com.samsung.sds.fido.uaf.client.OxygenService;
import com.samsung.sds.uma.client.devkit.operation.UmaOperationAnchor;
import com.samsung.sds.uma.client.devkit.operation.UmaOperationHolder;
import com.samsung.sds.uma.client.devkit.util.UmaBiometricsUtil;
import com.samsung.sds.uma.client.sdk.UmaAuthenticator;
import com.samsung.sds.uma.client.sdk.UmaAuthenticators;
import com.samsung.sds.uma.client.sdk.builder.UmaUriBuilder;
import com.samsung.sds.uma.client.sdk.common.UmaStatusCode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * UMA devkit operations through UmaOperationAnchor against the server stand-in: registration (10), authentication
 * (20) and deregistration (40) run the server's UAF requests through the FIDO client and post the assertions back;
 * the account query (90) lists the discovered authenticator as registered or not. Fingerprint support follows the fingerprint hardware.
 */
// the JDK's own TLS (which reads javax.net.ssl.trustStore) rather than Robolectric's Conscrypt
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class UmaOperationTest {

    private Application app;
    private FidoRpStubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", FidoRpStubServer.KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", FidoRpStubServer.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        app = RuntimeEnvironment.getApplication();
        server = FidoRpStubServer.start(Uri.parse(app.getString(R.string.samsung_uma_base_url)).getPort());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01})};
        OxygenService service = Robolectric.setupService(OxygenService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OxygenService.class), service.onBind(null));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registerAuthenticateDeregisterAndTheAccountFollows() throws Exception {
        Object[] registered = run(operation("10").putExtra("request_path", "reg/req").putExtra("response_path", "reg/res"));
        assertEquals(UmaStatusCode.SUCCESS.getCode(), registered[0]);
        assertEquals(1, server.keyIds("alice").size());
        assertTrue(accountAuthenticator().isRegistered());

        Object[] authenticated = run(operation("20").putExtra("request_path", "auth/req").putExtra("response_path", "auth/res"));
        assertEquals(UmaStatusCode.SUCCESS.getCode(), authenticated[0]);

        Object[] deregistered = run(operation("40").putExtra("request_path", "dereg/req").putExtra("response_path", "dereg/res"));
        assertEquals(UmaStatusCode.SUCCESS.getCode(), deregistered[0]);
        assertTrue(server.keyIds("alice").isEmpty());
        assertFalse(accountAuthenticator().isRegistered());
        // nothing left to authenticate with: the server has no request for alice
        assertEquals(UmaStatusCode.UMA_NOT_FOUND_REGISTERED_AUTHENTICATOR.getCode(),
                run(operation("20").putExtra("request_path", "auth/req").putExtra("response_path", "auth/res"))[0]);
    }

    /** UMA account query (90): the discovered authenticator as the server lists it for alice. */
    private UmaAuthenticator accountAuthenticator() throws InterruptedException {
        Object[] account = run(operation("90").putExtra("request_path", "account/alice/authenticators"));
        assertEquals(UmaStatusCode.SUCCESS.getCode(), account[0]);
        UmaAuthenticator authenticator = ((UmaAuthenticators) ((Intent) account[1]).getSerializableExtra("authenticators"))
                .getUmaAuthenticators().get(0);
        assertEquals("7001#0041", authenticator.getAaid());
        return authenticator;
    }

    @Test
    public void fingerprintSupportFollowsTheFingerprintHardware() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        assertTrue(UmaBiometricsUtil.isFingerprintSupported(app));
        // no fingerprint hardware, and Samsung Pass is not on this device
        fingerprints.setIsHardwareDetected(false);
        assertFalse(UmaBiometricsUtil.isFingerprintSupported(app));
    }

    @Test
    public void aUriWithTwoAuthenticatorsReadsBackBoth() {
        String uri = UmaUriBuilder.getInstance(app).setOperation("10").setOrganization("belrelor").setSystem("shopping")
                .setServiceId("login").setUserId("alice").setDeviceId("device-1").setClientId("shopping-app")
                .setAuthenticators(Arrays.asList("uaf-fingerprint", "uaf-passcode")).build();
        UmaParameters parameters = new UmaParameters(uri.substring("uma://operation?".length()), app);
        assertEquals(Arrays.asList("uaf-fingerprint", "uaf-passcode"), parameters.getTargetAuthenticators());
    }

    private Intent operation(String operation) {
        return new Intent().putExtra("operation", operation).putExtra("organization", "belrelor").putExtra("system", "shopping")
                .putExtra("username", "alice").putExtra("deviceId", "device-1").putExtra("serviceId", "login")
                .putStringArrayListExtra("authenticators", new ArrayList<>(Collections.singletonList("uaf-passcode")))
                .putExtra("clientId", "shopping-app").putExtra("base_url", app.getString(R.string.samsung_uma_base_url));
    }

    /** Runs the operation as the devkit's callers do and waits for its listener: {code, data or message}. */
    private Object[] run(Intent parameters) throws InterruptedException {
        Object[] result = new Object[2];
        CountDownLatch done = new CountDownLatch(1);
        parameters.putExtra("OPERATION_KEY_LISTENER_KEY", UmaOperationHolder.addOperationListener(new UmaDevKit.UmaOperationListener() {
            @Override public void onSuccess(int resultCode, Intent data) { result[0] = resultCode; result[1] = data; done.countDown(); }
            @Override public void onFailure(int errorCode, String message) { result[0] = errorCode; result[1] = message; done.countDown(); }
            @Override public void onCancel() { result[0] = -1; done.countDown(); }
        }));
        assertTrue(UmaOperationAnchor.processOperation(app, parameters));
        for (int i = 0; i < 300 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the operation", result[0]);
        return result;
    }
}
