// Stand-in for the Cellfie payment gateway (a billing service that cannot be had): HTTPS on localhost:8701, the
// host named by the setting cellfie_gateway_host, with its own test certificate (payment_gateway.p12, password
// changeit; a client trusts it through javax.net.ssl.trustStore). The DUKPT key download (/dukpt/keydn) and IPEK
// issue (/dukpt/ipek) are computed from the request under the server's own base key; /payments decrypts the card
// data under the transaction's DUKPT key and answers every payment declined. Only a test's own code may set
// approve to answer approved.
package app.stub;

import com.elbevo.damodukpt.DukptNative;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;

public final class PaymentGatewayServer {
    public static final int PORT = 8701;
    public static final String KEYSTORE = "stubs/app/stub/payment_gateway.p12";
    public static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    /** Unpaid: every payment is declined unless a test sets this. */
    public volatile boolean approve;

    /** Payments received, each with the card data the server decrypted ("cardData"). */
    public final List<JsonObject> payments = new CopyOnWriteArrayList<>();

    private final byte[] baseKey = new byte[16];
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;

    public PaymentGatewayServer() {
        random.nextBytes(baseKey);
    }

    /** The JDK's TLS (whatever provider the host puts first) serving the key in a PKCS12 store; the stand-ins' TLS. */
    public static SSLContext serverTls(InputStream keystore, char[] password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(keystore, password);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(keys.getKeyManagers(), null, null);
        return tls;
    }

    public int start(int port) throws IOException, GeneralSecurityException {
        SSLContext tls;
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            tls = serverTls(in, KEYSTORE_PASSWORD);
        }
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/dukpt/keydn", exchange -> answer(exchange, this::keyDownload));
        server.createContext("/dukpt/ipek", exchange -> answer(exchange, this::ipek));
        server.createContext("/payments", exchange -> answer(exchange, this::payment));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        new PaymentGatewayServer().start(PORT);
        System.out.println("payment gateway stand-in listening on https://localhost:" + PORT + "/ (declines every payment)");
    }

    private JsonObject keyDownload(JsonObject in) throws GeneralSecurityException {
        byte[] nonce = new byte[16];
        random.nextBytes(nonce);
        String randomData = Base64.getEncoder().encodeToString(nonce);
        JsonObject out = dukptResult();
        out.addProperty("outRandomData", randomData);
        out.addProperty("outHashData", DukptNative.hex(MessageDigest.getInstance("SHA-256").digest(randomData.getBytes(StandardCharsets.UTF_8))));
        out.addProperty("outSignValue", DukptNative.hex(hmac(baseKey, (text(in, "inCatID") + randomData).getBytes(StandardCharsets.UTF_8))));
        return out;
    }

    private JsonObject ipek(JsonObject in) throws GeneralSecurityException {
        byte[] ksn = Base64.getMimeDecoder().decode(text(in, "inKsn"));
        byte[] challenge = Base64.getMimeDecoder().decode(text(in, "inEnc").replace("\u0000", "").trim());
        JsonObject out = dukptResult();
        out.addProperty("outEnc", Base64.getEncoder().encodeToString(
                DukptNative.aes(Cipher.ENCRYPT_MODE, "AES/ECB/NoPadding", challenge, null, initialKey(ksn))));
        return out;
    }

    private JsonObject payment(JsonObject in) throws GeneralSecurityException {
        byte[] ksn = Base64.getMimeDecoder().decode(text(in, "inKsn"));
        byte[] cipherText = Base64.getMimeDecoder().decode(new String(Base64.getMimeDecoder().decode(text(in, "inCardNo")), StandardCharsets.US_ASCII));
        String card = new String(DukptNative.aes(Cipher.DECRYPT_MODE, "AES/CBC/PKCS5Padding",
                DukptNative.dataKey(initialKey(ksn), ksn), new byte[16], cipherText), StandardCharsets.UTF_8);
        JsonObject kept = in.deepCopy();
        kept.addProperty("cardData", card);
        payments.add(kept);

        JsonObject out = new JsonObject();
        out.addProperty("outResultCode", "200");
        out.addProperty("outResponseCode", 200);
        out.addProperty("outCardNum", card.length() > 10 ? card.substring(0, 6) + "******" + card.substring(card.length() - 4) : "****");
        if (approve) {
            out.addProperty("outVanRespCode", "0000");
            out.addProperty("outVanRespMsg", "정상승인");
            out.addProperty("outAuthNo", String.format("%08d", Math.abs(text(in, "inTranid").hashCode()) % 100000000));
            out.addProperty("outAuthDate", new SimpleDateFormat("yyMMdd").format(new Date()));
            out.addProperty("outIssuerCode", "01");
            out.addProperty("outIssuerName", "STAND-IN CARD");
            out.addProperty("outAccepterCode", "01");
            out.addProperty("outAccepterName", "STAND-IN CARD");
            out.addProperty("outMerchantRegNo", text(in, "inBusinessNo"));
        } else {
            out.addProperty("outVanRespCode", "8037");
            out.addProperty("outVanRespMsg", "거래거절(미결제)");
        }
        return out;
    }

    /** IPEK of a terminal: HMAC-SHA256 of the base key over the KSN with its 21-bit counter cleared. */
    private byte[] initialKey(byte[] ksn) throws GeneralSecurityException {
        byte[] keyId = DukptNative.ksn(ksn, 0);
        return Arrays.copyOf(hmac(baseKey, keyId), 16);
    }

    private static byte[] hmac(byte[] key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data);
    }

    private static JsonObject dukptResult() {
        JsonObject out = new JsonObject();
        out.addProperty("outResultCode", "200");
        out.addProperty("outDukptRespCode", 0);
        out.addProperty("outDukptRespMsg", "정상");
        return out;
    }

    /** A field as text; char[] fields come as arrays of one-letter strings. */
    private static String text(JsonObject in, String name) {
        JsonElement value = in.get(name);
        if (value == null || value.isJsonNull()) return "";
        if (!value.isJsonArray()) return value.getAsString();
        StringBuilder builder = new StringBuilder();
        for (JsonElement part : (JsonArray) value) builder.append(part.getAsString());
        return builder.toString();
    }

    private interface Handler {
        JsonObject handle(JsonObject in) throws GeneralSecurityException;
    }

    private static void answer(HttpExchange exchange, Handler handler) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            JsonObject in = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            byte[] bytes;
            try {
                bytes = handler.handle(in).toString().getBytes(StandardCharsets.UTF_8);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                JsonObject out = new JsonObject();
                out.addProperty("outResultCode", "100");
                out.addProperty("outDukptRespCode", 605);
                bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }
}
