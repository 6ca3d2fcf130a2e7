package com.samsung.sds.fido.uaf.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import app.stub.FidoRpStubServer;
import app.stub.PaymentGatewayServer;
import com.belrelor.shopping.R;
import com.samsung.sds.fido.uaf.client.sdk.RestHttpClient;
import com.samsung.sds.fido.uaf.client.sdk.ReturnUafRequest;
import com.samsung.sds.fido.uaf.client.sdk.ServerResponse;
import com.samsung.sds.fido.uaf.client.sdk.UafClient;
import com.samsung.sds.fido.uaf.client.sdk.operation.OperationCallback;
import com.samsung.sds.fido.uaf.message.protocol.UafMessage;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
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

/**
 * UafClient against the relying-party stand-in: the request is fetched over HTTPS, processed in process
 * (OxygenBridge -> OxygenService -> client -> AsmBridge -> ASM -> AuthenticatorBridge -> authenticator) and the
 * response sent back; the server matches it to the challenge it issued and checks its signatures.
 */
// the JDK's own TLS (which reads javax.net.ssl.trustStore) rather than Robolectric's Conscrypt
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class UafClientTest {

    private static final String ALICE = "{\"userName\":\"alice\"}";

    private Application app;
    private Activity activity;
    private String rpUrl;
    private FidoRpStubServer server;

    @Before
    public void setUp() throws Exception {
        System.setProperty("javax.net.ssl.trustStore", FidoRpStubServer.KEY_STORE);
        System.setProperty("javax.net.ssl.trustStorePassword", FidoRpStubServer.STORE_PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        app = RuntimeEnvironment.getApplication();
        rpUrl = app.getString(R.string.samsung_fido_rp_url);
        server = FidoRpStubServer.start(Uri.parse(rpUrl).getPort());
        // the app is signed (its facet ID is the hash of its signing certificate)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature(new byte[] {0x30, 0x03, 0x02, 0x01, 0x01})};
        OxygenService service = Robolectric.setupService(OxygenService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OxygenService.class), service.onBind(null));
        // as on Android, unbinding does not report the service disconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void registrationThenAuthenticationAreAcceptedForTheIssuedChallenges() throws Exception {
        ReturnUafRequest regRequest = UafClient.getRegistrationRequest(rpUrl, ALICE);
        assertEquals(1200, regRequest.getStatusCode());
        String[] regResult = process(regRequest);
        assertNull(regResult[1], regResult[1]);

        ServerResponse registered = UafClient.sendRegistrationResponse(message(regResult[0]), rpUrl, ALICE, activity);
        assertEquals(1200, registered.getStatusCode());
        assertEquals(1, server.keyIds("alice").size());
        // the same response again answers a challenge that is used up
        assertEquals(1491, UafClient.sendRegistrationResponse(message(regResult[0]), rpUrl, ALICE, activity).getStatusCode());

        ReturnUafRequest authRequest = UafClient.getAuthenticationRequest(rpUrl, ALICE);
        assertTrue(authRequest.getUafRequest().contains(server.keyIds("alice").get(0)));
        String[] authResult = process(authRequest);
        assertNull(authResult[1], authResult[1]);
        ServerResponse authenticated = UafClient.sendAuthenticationResponse(message(authResult[0]), rpUrl, ALICE, activity);
        assertEquals(1200, authenticated.getStatusCode());
        assertEquals("alice", authenticated.getDescription());
    }

    @Test
    public void deregistrationRemovesTheKeyOnTheAuthenticator() throws Exception {
        String[] regResult = process(UafClient.getRegistrationRequest(rpUrl, ALICE));
        assertEquals(1200, UafClient.sendRegistrationResponse(message(regResult[0]), rpUrl, ALICE, activity).getStatusCode());

        ReturnUafRequest deregRequest = UafClient.getDeregistrationRequest(rpUrl, ALICE);
        assertEquals(1200, deregRequest.getStatusCode());
        String[] deregResult = process(deregRequest);
        assertEquals("0", deregResult[1]);
        assertTrue(server.keyIds("alice").isEmpty());

        // the authenticator no longer signs with the key: an authentication request naming it finds no key
        String authMessage = "{\"uafProtocolMessage\":\"[{\\\"header\\\":{\\\"upv\\\":{\\\"major\\\":1,\\\"minor\\\":0},"
                + "\\\"op\\\":\\\"Auth\\\",\\\"appID\\\":\\\"\\\"},\\\"challenge\\\":\\\"AAAAAAAAAAAAAAAAAAAAAA\\\","
                + "\\\"policy\\\":{\\\"accepted\\\":[[{\\\"aaid\\\":[\\\"7001#0041\\\"],\\\"keyIDs\\\":[\\\""
                + deregRequest.getUafRequest().replaceAll(".*\"keyID\":\"([^\"]+)\".*", "$1") + "\\\"]}]]}}]\"}";
        String[] authResult = process(UafClient::processAuthenticationRequest, authMessage);
        assertEquals("5", authResult[1]);
    }

    @Test
    public void oxygenActivityRefusesMalformedIntents() throws Exception {
        // no UAFIntentType
        Activity noType = Robolectric.buildActivity(OxygenActivity.class,
                new Intent().setClassName(app, OxygenActivity.class.getName())).create().get();
        assertTrue(noType.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noType).getResultCode());
        assertEquals(6, shadowOf(noType).getResultIntent().getShortExtra("errorCode", (short) -1));
        assertEquals(0x30201, shadowOf(noType).getResultIntent().getIntExtra("nexsignStatusCode", -1));

        // a UAF operation whose message is not a UAF message
        Activity badMessage = Robolectric.buildActivity(OxygenActivity.class, new Intent()
                .setClassName(app, OxygenActivity.class.getName()).putExtra("UAFIntentType", "UAF_OPERATION")
                .putExtra("message", "{\"uafProtocolMessage\":\"not json\"}")).create().get();
        for (int i = 0; i < 100 && !badMessage.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(badMessage).getResultCode());
        assertEquals("UAF_OPERATION_RESULT", shadowOf(badMessage).getResultIntent().getStringExtra("UAFIntentType"));
        assertEquals(6, shadowOf(badMessage).getResultIntent().getShortExtra("errorCode", (short) -1));
    }

    @Test
    public void getFollowingRedirectsReadsThePageItIsSentOnTo() throws Exception {
        HttpsServer moved = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        try (InputStream in = new FileInputStream(FidoRpStubServer.KEY_STORE)) {
            moved.setHttpsConfigurator(new HttpsConfigurator(PaymentGatewayServer.serverTls(in, FidoRpStubServer.STORE_PASSWORD.toCharArray())));
        }
        moved.createContext("/", exchange -> {
            boolean old = exchange.getRequestURI().getPath().equals("/old");
            byte[] body = old ? new byte[0] : "moved here".getBytes(StandardCharsets.UTF_8);
            if (old) exchange.getResponseHeaders().add("Location", "/new");
            exchange.sendResponseHeaders(old ? 302 : 200, old ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        moved.start();
        try {
            assertEquals("moved here\n", RestHttpClient.newRestClient("O2RPC/1.0")
                    .getFollowingRedirects("https://localhost:" + moved.getAddress().getPort() + "/old", "text/plain"));
        } finally {
            moved.stop(0);
        }
    }

    private interface Process {
        boolean run(android.content.Context context, int requestCode, String message, OperationCallback callback);
    }

    private String[] process(ReturnUafRequest request) throws InterruptedException {
        String message = UafMessage.newBuilder(request.getUafRequest()).build().toJson();
        switch (request.getOperation()) {
            case "Reg":
                return process(UafClient::processRegistrationRequest, message);
            case "Auth":
                return process(UafClient::processAuthenticationRequest, message);
            default:
                return process(UafClient::processDeregistrationRequest, message);
        }
    }

    /** Runs the client operation as the app would and waits for its callback: {response, errorCode}. */
    private String[] process(Process operation, String message) throws InterruptedException {
        String[] result = new String[2];
        CountDownLatch done = new CountDownLatch(1);
        assertTrue(operation.run(app, 1, message, new OperationCallback() {
            @Override public void onComplete(String uafResponse) { result[0] = uafResponse; done.countDown(); }
            @Override public void onError(short errorCode, int nexsignErrorCode) { result[1] = String.valueOf(errorCode); done.countDown(); }
        }));
        for (int i = 0; i < 200 && !done.await(50, TimeUnit.MILLISECONDS); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer from the client", result[0] != null ? result[0] : result[1]);
        return result;
    }

    private static Intent message(String uafResponse) {
        return new Intent().putExtra("message", uafResponse);
    }
}
