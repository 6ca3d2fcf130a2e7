// Stand-in for the call-gate SDK's visual-ARS socket server (the call-info server, which drives the visual menu of a
// phone call and cannot be had). It speaks the packet format s4.MultiSocketConnection parses: a 9-character length
// header (the packet's length, space-padded) and a JSON message {category, seq, type, command, data}, "data" being the
// AES-encrypted JSON of the message's fields. It serves TLS with the app's test keystore (res/raw/visualars_keystore.p12,
// whose password res/raw/visualars_key.txt holds encrypted). A session it holds (open(sessionKey, url)) is started by the
// client's SESSION_START: it answers OK and sends the page (DATA) the session shows; ACK keep-alives, SESSION_ACK rejoins
// and CLOSE are answered OK; finish() ends every open session (FINISH); a one-shot session gets its page and FINISH in one
// write. Unknown sessions are refused.
// Run: main() listens on localhost:18150, the port a test push payload names with host localhost.
package app.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public final class VisualArsSocketServer {
    public static final int PORT = 18150;
    private static final String KEY = "pririra-visualars";

    /** Pages of the sessions the server holds, by session key. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Session keys whose page is all they show: the server ends them in the same write as the page. */
    public final Set<String> oneShot = ConcurrentHashMap.newKeySet();
    /** Every packet received, as {"type", "command", "data"} with the data decrypted. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final String appPackage;
    private final List<OutputStream> open = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis());
    private ServerSocket server;

    /** appPackage: the app the server names for its sessions (the client checks it is installed). */
    public VisualArsSocketServer(String appPackage) {
        this.appPackage = appPackage;
    }

    public void open(String sessionKey, String pageUrl) {
        sessions.put(sessionKey, pageUrl);
    }

    public int start(int port, InputStream keystore, String password) throws Exception {
        server = PaymentGatewayServer.serverTls(keystore, password.toCharArray()).getServerSocketFactory().createServerSocket(port, 8, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server.getLocalPort();
    }

    public void stop() throws IOException {
        server.close();
    }

    /** Ends every open session: FINISH to each client. */
    public void finish() throws Exception {
        for (OutputStream out : open) {
            send(out, "FINISH", "REQ", new JSONObject().put("id", next()).put("result", "OK"));
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket; InputStream in = s.getInputStream(); OutputStream out = s.getOutputStream()) {
            open.add(out);
            String session = null;
            for (JSONObject message; (message = read(in)) != null; ) {
                JSONObject data = new JSONObject(crypt(Cipher.DECRYPT_MODE, message.getString("data")));
                received.add(new JSONObject().put("type", message.getString("type"))
                        .put("command", message.getString("command")).put("data", data));
                if (!"REQ".equals(message.getString("command"))) {
                    continue;
                }
                String type = message.getString("type");
                String id = data.optString("id");
                if ("SESSION_START".equals(type) || "SESSION_ACK".equals(type)) {
                    String page = sessions.get(data.optString("sessionKey"));
                    send(out, type, "RES", new JSONObject().put("id", id).put("result", page == null ? "FAIL" : "OK")
                            .put("appPackage", appPackage));
                    if (page != null && "SESSION_START".equals(type)) {
                        session = data.optString("sessionKey");
                        ByteArrayOutputStream packets = new ByteArrayOutputStream();
                        send(packets, "DATA", "REQ", new JSONObject().put("id", next()).put("token", "T-" + session)
                                .put("url", page).put("height", "60"));
                        if (oneShot.contains(session)) {
                            send(packets, "FINISH", "REQ", new JSONObject().put("id", next()).put("result", "OK"));
                        }
                        out.write(packets.toByteArray());
                        out.flush();
                    }
                } else if ("ACK".equals(type) || "CLOSE".equals(type)) {
                    send(out, type, "RES", new JSONObject().put("id", id).put("result", "OK"));
                    if ("CLOSE".equals(type)) {
                        break;
                    }
                }
            }
            open.remove(out);
        } catch (Exception e) {
            // the client went away
        }
    }

    private String next() {
        return Long.toString(ids.incrementAndGet());
    }

    private static JSONObject read(InputStream in) throws Exception {
        byte[] header = in.readNBytes(9);
        if (header.length < 9) {
            return null;
        }
        int length = Integer.parseInt(new String(header, StandardCharsets.UTF_8).trim());
        return new JSONObject(new String(in.readNBytes(length - 9), StandardCharsets.UTF_8));
    }

    private static synchronized void send(OutputStream out, String type, String command, JSONObject data) throws Exception {
        String body = new JSONObject().put("category", "WV").put("seq", "1").put("type", type).put("command", command)
                .put("data", crypt(Cipher.ENCRYPT_MODE, data.toString())).toString();
        StringBuilder header = new StringBuilder(Integer.toString(body.length() + 9));
        while (header.length() < 9) {
            header.append(' ');
        }
        out.write((header + body).getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** AES/CBC/PKCS5 under the SDK's session key and IV (the first 16 bytes of their SHA-256), Base64 text. */
    private static String crypt(int mode, String text) throws Exception {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(KEY.getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws Exception {
        VisualArsSocketServer server = new VisualArsSocketServer(args.length > 0 ? args[0] : "com.belrelor.shopping");
        server.open("S-1", "http://localhost:18080/ars/menu");
        try (InputStream keystore = Files.newInputStream(Paths.get("src/main/res/raw/visualars_keystore.p12"))) {
            server.start(PORT, keystore, "visualars1");
        }
        System.out.println("visual-ARS socket server stand-in listening on localhost:" + PORT + " (session S-1)");
        Thread.currentThread().join();
    }
}
