// Stand-in for the nFilter key server of the secure keypad, which cannot be had. It makes its own X25519 key pair
// when it starts and serves the keypad's public key: as key XML (GET /nfilter/key.xml, the element the keypad's
// XmlTextHandler reads: <a><b>key</b></a>) and as plain text (GET /nfilter/key). The key is 72 base64 characters:
// a 6-byte key id, the 32-byte public key and a 16-byte salt (what NSaferJNI.N_DeriveKey reads). With its private
// half it turns a keypad's E2E data back into what was typed (typed).
// The app reads the XML address from the setting nfilter_key_url (src/main/res/values/keypad.xml). Run: main()
// listens on localhost:18140.
package app.stub;

import com.melvivio.NSaferNative;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;

public final class NFilterKeyServer {
    public final KeyPair keyPair;
    public final String publicKey;
    private HttpServer server;

    public NFilterKeyServer() {
        try {
            keyPair = KeyPairGenerator.getInstance("X25519").generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        byte[] encoded = keyPair.getPublic().getEncoded();
        byte[] key = new byte[54];
        new SecureRandom().nextBytes(key);
        System.arraycopy(encoded, encoded.length - 32, key, 6, 32);
        publicKey = Base64.getEncoder().encodeToString(key);
    }

    /**
     * What was typed on a keypad given this key, from its E2E data (NFilterTO.encData: the keypad's public key in base64,
     * then its recorded keys encrypted with the key agreed with this one); null when the data is no such thing. The
     * keypad recorded each key in a group whose length and slot it drew from the agreed key (KeyPermutation.nextPadding):
     * the char pad put the key's character there, the number pad the key's position, whose digit the agreed key's
     * permutation gives (the order the pad showed).
     */
    public String typed(String encData, boolean numberPad) {
        byte[] peer = Base64.getDecoder().decode(publicKey);
        byte[] clientKey = encData.length() > 44 ? NSaferNative.base64Decode(encData.substring(0, 44)) : null;
        byte[] recorded = clientKey == null ? null : NSaferNative.base64Decode(encData.substring(44));
        if (recorded == null || clientKey.length != 32) return null;
        System.arraycopy(clientKey, 0, peer, 6, 32);
        byte[] agreed = NSaferNative.deriveKey(5, 16, peer, keyPair.getPrivate().getEncoded());
        if (agreed == null) return null;
        recorded = NSaferNative.decrypt(5, agreed, recorded);
        byte[] seed = agreed.clone(), order = NSaferNative.genPermutation(agreed, 10);
        StringBuilder typed = new StringBuilder();
        for (int start = 0; start < recorded.length; ) {
            seed[3]++;
            byte[] pad = NSaferNative.genPadString(seed, 1, 10);
            if (start + pad[0] > recorded.length) return null;
            int key = recorded[start + pad[1]];
            if (numberPad && (key < '0' || key > '9')) return null;
            typed.append((char) (numberPad ? '0' + order[key - '0'] : key));
            start += pad[0];
        }
        return typed.toString();
    }

    /** Listens on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/nfilter/key.xml", exchange -> answer(exchange, "application/xml",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<a><b>" + publicKey + "</b></a>\n"));
        server.createContext("/nfilter/key", exchange -> answer(exchange, "text/plain", publicKey));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    private static void answer(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        boolean found = "GET".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(found ? 200 : 405, found ? bytes.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            if (found) out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        NFilterKeyServer keyServer = new NFilterKeyServer();
        System.out.println("nFilter key server on port " + keyServer.start(18140) + ", key " + keyServer.publicKey);
    }
}
