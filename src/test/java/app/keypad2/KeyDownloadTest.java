package app.keypad2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.robolectric.RuntimeEnvironment;

import app.stub.NFilterKeyServer;

import com.belrelor.shopping.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The keypad's key: downloaded as key XML from the key server's address in the settings, and parsed. */
@RunWith(RobolectricTestRunner.class)
public class KeyDownloadTest {
    private final NFilterKeyServer keyServer = new NFilterKeyServer();
    private HttpServer other;

    @After
    public void stop() {
        keyServer.stop();
        if (other != null) other.stop(0);
        // the app's start picked OkHttp's platform under Robolectric's Conscrypt; later tests on the JDK's TLS need the JDK's
        okhttp3.internal.platform.Platform.Companion.resetForTests(okhttp3.internal.platform.Jdk9Platform.Companion.buildIfSupported());
    }

    @Test
    public void keyXmlFromTheSettingsUrlIsDownloadedAndItsKeyRead() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.nfilter_key_url);
        keyServer.start(android.net.Uri.parse(url).getPort());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPermutation permutation = new KeyPermutation(activity);

        assertTrue(permutation.loadRemoteXml(url));
        assertArrayEquals(Base64.getDecoder().decode(keyServer.publicKey), permutation.key);
    }

    @Test
    public void malformedKeyXmlIsRefused() throws Exception {
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/key.xml", exchange -> {
            byte[] body = "<keys><key>QUJD</key></keys>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        KeyPermutation permutation = new KeyPermutation(null);

        assertFalse(permutation.loadRemoteXml("http://localhost:" + other.getAddress().getPort() + "/key.xml"));
        assertNull(permutation.key);
    }
}
