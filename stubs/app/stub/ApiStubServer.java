// Stand-in for the app's REST API server, which cannot be had. It answers the start-path calls of
// app.dto.LoginService (device registration, health check, app version, image list) with JSON of the
// same shapes, computed from the request and from its own state; also the member settings calls (cart count,
// marketing-push consent). Run: main() listens on localhost:18080.
package app.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

public final class ApiStubServer {

    /** Result code of a successful call. */
    public static final String OK = "0000";
    /** Result code of a request the server refuses. */
    public static final String ERROR = "9999";

    /** Registered devices: device uuid (mblDvcDrmNo) to user id (autoLgnUkeyNm), "" when none. */
    public final Map<String, String> devices = new ConcurrentHashMap<>();

    /** When set, the health check drops the connection, so the app's call fails as with a server down. */
    public volatile boolean down;

    /** Current app version (sappVerNm), its download URL and whether the update is forced. */
    public volatile String currentVersion = "2.2.502";
    public volatile String downloadUrl = "market://details?id=com.belrelor.shopping";
    public volatile boolean forceUpdate;

    /**
     * Images by type code (mblSappImgTpC): "01".."03" splash background, logo and image; "11".."15"
     * app-close images; "21" loading images, exposure rank "1" and "2".
     */
    public final List<Image> images = new CopyOnWriteArrayList<>(List.of(
            new Image("01", "1", "https://img.shopping.example/splash_bg.png"),
            new Image("02", "1", "https://img.shopping.example/splash_logo.png"),
            new Image("03", "1", "https://img.shopping.example/splash_img.png"),
            new Image("11", "1", "https://img.shopping.example/close_1.png"),
            new Image("12", "2", "https://img.shopping.example/close_2.png"),
            new Image("21", "1", "https://img.shopping.example/loading_1.png"),
            new Image("21", "2", "https://img.shopping.example/loading_2.png")));

    /** Member settings: cart count and marketing-push consent ("Y"/"N") by customer number (cstMngtNo). */
    public final Map<String, Integer> cartCounts = new ConcurrentHashMap<>();
    public final Map<String, String> marketingConsent = new ConcurrentHashMap<>();

    // --- certificate login (LoginCertInputActivity): answered by CertLoginStub ---
    public final CertLoginStub certLogin = new CertLoginStub();

    private HttpServer server;

    public static final class Image {
        public final String type;
        public final String rank;
        public final String url;

        public Image(String type, String rank, String url) {
            this.type = type;
            this.rank = rank;
            this.url = url;
        }
    }

    /** Listens on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        route("POST", "/api/app/device/register", this::registerDevice);
        route("GET", "/api/app/healthCheck", request -> down ? null : healthCheck());
        route("POST", "/api/app/version", this::appVersion);
        route("POST", "/api/app/imageList", this::appImageList);
        route("GET", "/api/app/member/cartCount", this::cartCount);
        route("POST", "/api/app/member/pushConfig", this::pushConfig);
        // --- certificate login (LoginCertInputActivity: REQ_CERT_SSID, REQ_CHK_CERT) ---
        route("POST", "/api/cert/ssid", certLogin::ssid);
        route("POST", "/api/cert/check", certLogin::check);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new ApiStubServer().start(18080);
        System.out.println("API stand-in listening on http://localhost:" + port + "/");
    }

    // Answers with the JSON the function makes of the request body; a null answer drops the connection.
    private void route(String method, String path, Function<JsonObject, JsonObject> answer) {
        server.createContext(path, exchange -> {
            try {
                if (!method.equals(exchange.getRequestMethod())) {
                    exchange.sendResponseHeaders(405, -1);
                    return;
                }
                JsonObject request;
                try {
                    request = readBody(exchange);
                    addQuery(exchange, request);
                } catch (JsonParseException e) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                JsonObject response = answer.apply(request);
                if (response == null) {
                    return;
                }
                byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        });
    }

    private static JsonObject readBody(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = JsonParser.parseReader(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    // Query parameters (GET calls) join the request object as strings.
    private static void addQuery(HttpExchange exchange, JsonObject request) {
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = java.net.URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            request.addProperty(name, value);
        }
    }

    // CartCountResponse: the member's cart count.
    private JsonObject cartCount(JsonObject request) {
        JsonObject response = new JsonObject();
        response.addProperty("count", cartCounts.getOrDefault(string(request, "cstMngtNo"), 0));
        return response;
    }

    // SettingResponse: state "Y"/"N" stores the member's marketing-push consent, any other state only asks for it.
    private JsonObject pushConfig(JsonObject request) {
        String member = string(request, "cstMngtNo");
        String state = string(request, "state");
        JsonObject response = new JsonObject();
        if (member.isEmpty()) {
            response.addProperty("result", "FAIL");
            return response;
        }
        if (state.equals("Y") || state.equals("N")) {
            marketingConsent.put(member, state);
        }
        response.addProperty("result", "SUCCESS");
        response.addProperty("marketingYn", marketingConsent.getOrDefault(member, "N"));
        return response;
    }

    private static String string(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    // LoginResDTO: a device with a user id answers with that user's numbers (the app then restores the login).
    private JsonObject registerDevice(JsonObject request) {
        String uuid = string(request, "mblDvcDrmNo");
        String userId = string(request, "autoLgnUkeyNm");
        JsonObject response = new JsonObject();
        if (uuid.isEmpty()) {
            response.addProperty("code", ERROR);
            response.addProperty("errRsC", ERROR);
            response.addProperty("msg", "no device id");
        } else {
            devices.put(uuid, userId);
            response.addProperty("code", OK);
            response.addProperty("errRsC", "");
            response.addProperty("msg", "registered");
            if (!userId.isEmpty()) {
                response.addProperty("cstMngtNo", userId);
                response.addProperty("itgspMbno", userId);
            }
        }
        response.addProperty("simpleSignYn", "N");
        response.addProperty("wlfUEmpno", "");
        response.addProperty("autoLgnUkeyNm", userId);
        response.addProperty("returnUrl", "");
        return response;
    }

    // AppHealthCheckDTO
    private static JsonObject healthCheck() {
        JsonObject response = new JsonObject();
        response.addProperty("resultCode", OK);
        response.addProperty("resultMsg", "OK");
        return response;
    }

    // AppVerResponse with AppVersionInfo for the OS and app type of the request (AppVerDTO)
    private JsonObject appVersion(JsonObject request) {
        String now = Instant.now().toString();
        JsonObject info = new JsonObject();
        for (String name : new String[] {"sysFstRgTs", "sysLtChTs", "sysdate", "sappUpdtDtm", "sappDlYnRgDtm",
                "srqtRgDtm"}) {
            info.addProperty(name, now);
        }
        for (String name : new String[] {"sysFstRgUsid", "sysLtChUsid", "sappVerMngtSeqn", "sappVerEplCn",
                "sappDldTpC", "srqtId", "dtaProcsC", "pvpfExnDt"}) {
            info.addProperty(name, "");
        }
        info.addProperty("mblOsDvC", string(request, "mblOsDvC"));
        info.addProperty("itgspSappTpC", string(request, "itgspSappTpC"));
        info.addProperty("sappVerNm", currentVersion);
        info.addProperty("sappDldUrl", downloadUrl);
        info.addProperty("mblSappUpdtTpC", forceUpdate ? "2" : "1");
        info.addProperty("mblSappUpdtMsgCn", "Version " + currentVersion + " is available.");
        info.addProperty("sappDlYn", "Y");
        info.addProperty("useYn", "Y");
        info.addProperty("srqtYn", "N");
        return envelope(now, info);
    }

    // AppImageListResponse: every image of the state, for the app type of the request (AppImageListRequest)
    private JsonObject appImageList(JsonObject request) {
        JsonArray payload = new JsonArray();
        for (Image image : images) {
            JsonObject item = new JsonObject();
            item.addProperty("itgspSappTpC", string(request, "itgspSappTpC"));
            item.addProperty("mblSappImgTpC", image.type);
            item.addProperty("mblSappImgExpsrRnk", image.rank);
            item.addProperty("apnImgResizeUrl", image.url);
            item.addProperty("linkUrl", "");
            payload.add(item);
        }
        return envelope(Instant.now().toString(), payload);
    }

    private static JsonObject envelope(String timestamp, JsonElement payload) {
        JsonObject response = new JsonObject();
        response.addProperty("timestamp", timestamp);
        response.addProperty("code", OK);
        response.addProperty("message", "OK");
        response.add("payload", payload);
        return response;
    }
}
