// Stand-in for the TMS push API server (msg-api), which cannot be had. It answers the SDK's calls
// (zalreRen.m, newMsg.m, readMsg.m, clickMsg.m, collectLog.m: form field "d" = the request JSON, "id" = the
// app user id the server gave at registration) in the result codes the SDK reads ("000" done, "105" unknown
// device: register again, "902" bad request), from the request and its own state: per-device registrations and a
// message store per app user. Sending a push is the console's and Firebase's job: send() stores a message the way
// the console does and returns the data payload that Firebase then delivers. It answers every registration with
// licence "E" (no licence is passed here). GET img/<name>.png serves a generated image for rich pushes.
// Run: main() listens on localhost:18090 (the setting tms_server_url).
package app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TmsStubServer {
    public static final String OK = "000";
    public static final String UNKNOWN_DEVICE = "105";
    public static final String BAD_REQUEST = "902";

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    /** A device registered through zalreRen.m */
    public static final class Device {
        public final String appUserId;
        public final String uuid;
        public volatile String appKey;
        public volatile String pushToken;
        public volatile String custId;

        Device(String appUserId, String uuid) {
            this.appUserId = appUserId;
            this.uuid = uuid;
        }
    }

    /** Registrations by device uuid */
    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Message store: the message box rows of each app user, in the fields of newMsg.m */
    public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    /** What the devices reported: read message ids, clicks, uploaded logs (each with the app user id as "appUserId") */
    public final List<JSONObject> reads = new CopyOnWriteArrayList<>();
    public final List<JSONObject> clicks = new CopyOnWriteArrayList<>();
    public final List<JSONObject> logs = new CopyOnWriteArrayList<>();
    /** Calls received, in order, e.g. "zalreRen.m" */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** When set, API calls get HTTP 503, as from a server that is down */
    public volatile boolean down;
    /** The console's private-log collection setting, answered to each registration as collectPrivateLogFlag */
    public volatile String collectPrivateLogFlag = "N";

    private final AtomicInteger nextUserId = new AtomicInteger(100001);
    private final AtomicInteger nextMsgId = new AtomicInteger(1);
    private HttpServer server;

    /** Listens on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/msg-api/", this::api);
        server.createContext("/img/", this::image);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new TmsStubServer().start(18090);
        System.out.println("TMS stub server on http://localhost:" + port + "/msg-api/");
    }

    /**
     * The console's send: stores a message for the device's user and returns the FCM data payload for it
     * (i = msgId, notiTitle, notiMsg, t = msgType, d = {"appLink": link, "img": the rich push's image list} and the
     * given extra fields such as notiImg, richPushType, rcfsType).
     */
    public Map<String, String> send(Device device, String title, String text, String link, Map<String, String> extra) throws Exception {
        String userMsgId = String.valueOf(nextMsgId.getAndIncrement());
        String msgId = "M" + userMsgId;
        String now = LocalDateTime.now(ZoneId.of("Asia/Seoul")).format(STAMP);
        JSONObject row = new JSONObject();
        row.put("userMsgId", userMsgId).put("msgId", msgId).put("msgGrpCd", "999999").put("msgGrpNm", "")
                .put("pushTitle", title).put("pushMsg", text).put("pushImg", extra.getOrDefault("notiImg", ""))
                .put("msgText", text).put("msgType", extra.getOrDefault("t", "T")).put("appLink", link)
                .put("readYn", "N").put("delYn", "N").put("regDate", now)
                .put("expireDate", LocalDateTime.now(ZoneId.of("Asia/Seoul")).plusDays(30).format(STAMP));
        messages.computeIfAbsent(device.appUserId, k -> new CopyOnWriteArrayList<>()).add(row);
        Map<String, String> data = new HashMap<>(extra);
        data.put("i", msgId);
        data.put("notiTitle", title);
        data.put("notiMsg", text);
        data.putIfAbsent("t", "T");
        JSONObject d = new JSONObject().put("appLink", link);
        if (data.containsKey("img")) {
            d.put("img", data.remove("img"));
        }
        data.put("d", d.toString());
        return data;
    }

    private void api(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/msg-api/".length());
        calls.add(api);
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        Map<String, String> form = TelemetryCollectorServer.params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(form.getOrDefault("d", ""));
            if ("zalreRen.m".equals(api)) {
                answer = zalreRen(request);
            } else {
                String appUserId = form.getOrDefault("id", "");
                if (devices.values().stream().noneMatch(d -> d.appUserId.equals(appUserId))) {
                    answer = code(UNKNOWN_DEVICE, "unknown device, zalreRen first");
                } else if ("newMsg.m".equals(api)) {
                    answer = newMsg(appUserId, request);
                } else if ("readMsg.m".equals(api)) {
                    answer = report(reads, "reads", appUserId, request);
                    markRead(appUserId, request.getJSONArray("reads"));
                } else if ("clickMsg.m".equals(api)) {
                    answer = report(clicks, "clicks", appUserId, request);
                } else if ("collectLog.m".equals(api)) {
                    logs.add(request.put("appUserId", appUserId));
                    answer = code(OK, "success");
                } else {
                    answer = code(BAD_REQUEST, "unknown api " + api);
                }
            }
        } catch (Exception e) {
            answer = null;
        }
        byte[] bytes = (answer != null ? answer.toString() : "{\"code\":\"" + BAD_REQUEST + "\",\"msg\":\"bad request\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject zalreRen(JSONObject request) throws Exception {
        String uuid = request.optString("uuid");
        String appKey = request.optString("appKey");
        if (uuid.isEmpty() || appKey.isEmpty()) {
            return code(BAD_REQUEST, "uuid and appKey are required");
        }
        Device device = devices.computeIfAbsent(uuid, u -> new Device(String.valueOf(nextUserId.getAndIncrement()), u));
        device.appKey = appKey;
        device.pushToken = request.optString("pushToken");
        device.custId = request.optString("custId");
        return code(OK, "success").put("appUserId", device.appUserId).put("encKey", Integer.toHexString(uuid.hashCode()))
                .put("license", "E").put("sdkHalt", "N").put("collectApiLogFlag", "Y").put("collectPrivateLogFlag", collectPrivateLogFlag)
                .put("notiFlag", "Y").put("mktFlag", "Y").put("privateFlag", "Y").put("privateProtocol", "T");
    }

    /** The user's messages after reqUserMsgId ("-1": all) of the group (msgGrpCd "-1": all), one page */
    private JSONObject newMsg(String appUserId, JSONObject request) throws Exception {
        List<JSONObject> rows = messages.getOrDefault(appUserId, List.of());
        long after = Long.parseLong(request.optString("reqUserMsgId", "-1"));
        String group = request.optString("msgGrpCd", "-1");
        JSONObject pageInfo = request.getJSONObject("pageInfo");
        int page = Integer.parseInt(pageInfo.getString("page"));
        int row = Integer.parseInt(pageInfo.getString("row"));
        List<JSONObject> matching = new ArrayList<>();
        long max = -1;
        for (JSONObject message : rows) {
            long id = Long.parseLong(message.getString("userMsgId"));
            max = Math.max(max, id);
            if (id > after && ("-1".equals(group) || group.equals(message.getString("msgGrpCd")))) {
                matching.add(message);
            }
        }
        JSONArray msgs = new JSONArray();
        for (int i = (page - 1) * row; i < Math.min(matching.size(), page * row); i++) {
            msgs.put(matching.get(i));
        }
        return code(OK, "success").put("maxUserMsgId", String.valueOf(max)).put("msgs", msgs);
    }

    private static JSONObject report(List<JSONObject> into, String field, String appUserId, JSONObject request) throws Exception {
        JSONArray items = request.getJSONArray(field);
        for (int i = 0; i < items.length(); i++) {
            into.add(new JSONObject(items.get(i).toString()).put("appUserId", appUserId));
        }
        return code(OK, "success");
    }

    private void markRead(String appUserId, JSONArray read) throws Exception {
        for (int i = 0; i < read.length(); i++) {
            String msgId = read.optJSONObject(i) == null ? read.optString(i) : read.getJSONObject(i).optString("msgId");
            for (JSONObject message : messages.getOrDefault(appUserId, List.of())) {
                if (message.getString("msgId").equals(msgId)) {
                    message.put("readYn", "Y");
                }
            }
        }
    }

    private void image(HttpExchange exchange) throws IOException {
        calls.add(exchange.getRequestURI().getPath().substring(1));
        BufferedImage image = new BufferedImage(720, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(exchange.getRequestURI().getPath().hashCode() | 0xff000000));
        g.fillRect(0, 0, 720, 360);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, png.size());
        try (OutputStream out = exchange.getResponseBody()) {
            png.writeTo(out);
        }
    }

    private static JSONObject code(String code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

}
