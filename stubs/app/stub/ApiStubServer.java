// Stand-in for the app's REST API server, which cannot be had. It answers the start-path calls of
// app.dto.LoginService (device registration, health check, app version, image list) with JSON of the
// same shapes, computed from the request and from its own state; also the member settings calls (cart count,
// marketing-push consent), and the login calls of the login screens (see the login block below). Run: main() listens on
// localhost:18080.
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
    /** When set, the auto-login key request is answered with HTTP 500, as by a server in error. */
    public volatile boolean autoLoginKeyError;
    /** The answer that makes a route reply HTTP 500 with no body. */
    private static final JsonObject SERVER_ERROR = new JsonObject();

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
    /** Held by a caller while it hands the app a touch: no answer is made until the touch is handled, as on a device. */
    public final Object answers = new Object();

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
        loginRoutes();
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
                JsonObject response;
                synchronized (answers) {
                    response = answer.apply(request);
                }
                if (response == null) {
                    return;
                }
                if (response == SERVER_ERROR) {
                    exchange.sendResponseHeaders(500, -1);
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
        TelemetryCollectorServer.params(exchange.getRequestURI().getRawQuery()).forEach(request::addProperty);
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
            // the user key is the auto-login key a login issued: the answer names its member
            Member member = members.get(autoLoginKeys.getOrDefault(userId, ""));
            if (member != null) {
                response.addProperty("cstMngtNo", member.customerNo);
                response.addProperty("itgspMbno", member.phone);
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

    // ---- Login: the login routes of app.dto.LoginService, answered from a member store. ----
    // Sign-in is a plain stand-in (no real identity provider): a login id and the password typed on the secure keypad
    // (read back with the keypad key pair's private half) are compared with the store,
    // the partner apps (app card, Monimo pay) are played by the member set in partnerAppMember, and every answer
    // (customer and member numbers, a token issued per login, auto-login keys) is computed from the request and the store.

    /** A member of the store. */
    public static final class Member {
        public final String loginId;
        public final String password;
        public final String phone;
        public final String customerNo;

        public Member(String loginId, String password, String phone, String customerNo) {
            this.loginId = loginId;
            this.password = password;
            this.phone = phone;
            this.customerNo = customerNo;
        }
    }

    /** Members by login id. */
    public final Map<String, Member> members = new ConcurrentHashMap<>();
    /** Login id of the member the card and Monimo pay apps on this device belong to (they confirm the hand-off). */
    public volatile String partnerAppMember = "shopper01";
    /** Tokens issued per login: token to login id. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Auto-login keys issued (autoLgnUkeyNm): key to login id. */
    public final Map<String, String> autoLoginKeys = new ConcurrentHashMap<>();
    /** Partner-app hand-offs waiting for the app's login: xid to {secret, login id}. */
    private final Map<String, String[]> handOffs = new ConcurrentHashMap<>();
    /** The member of this client's last login (the server's session for the app). */
    public volatile String sessionMember = "";
    private final java.security.SecureRandom random = new java.security.SecureRandom();
    /** The secure keypad's key pair: the key route answers its public key, an ID/password login's password is read with it. */
    public final NFilterKeyServer nFilter = new NFilterKeyServer();

    {
        members.put("shopper01", new Member("shopper01", "pass1234!", "01012345678", "C000000001"));
    }

    private void loginRoutes() {
        route("POST", "/api/app/login", this::login);
        route("POST", "/api/app/phone/login", this::phoneLogin);
        route("POST", "/api/app/login/fido", this::fidoLogin);
        route("POST", "/api/app/appCard/stlmC", request -> handOff("result", "stlmC"));
        route("POST", "/api/app/monimo/getStlmC", request -> handOff("data", "cstNo"));
        route("GET", "/api/app/nfilter/key", request -> nFilterKey());
    }

    private String issue(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder text = new StringBuilder();
        for (byte b : value) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    private Member byCustomerNo(String customerNo) {
        for (Member member : members.values()) {
            if (member.customerNo.equals(customerNo)) {
                return member;
            }
        }
        return null;
    }

    // LoginResDTO of a session: the member's numbers (the mobile number is the member's push id) and a new token.
    private JsonObject session(Member member) {
        String token = issue(16);
        tokens.put(token, member.loginId);
        sessionMember = member.loginId;
        JsonObject response = loginAnswer(OK, "", "login");
        response.addProperty("cstMngtNo", member.customerNo);
        response.addProperty("itgspMbno", member.phone);
        response.addProperty("memberId", member.customerNo);
        response.addProperty("userId", member.phone); // the push server's customer id (TMS cust_id), as itgspMbno
        response.addProperty("token", token);
        return response;
    }

    private static JsonObject loginAnswer(String code, String errorCode, String message) {
        JsonObject response = new JsonObject();
        response.addProperty("code", code);
        response.addProperty("errRsC", errorCode);
        response.addProperty("msg", message);
        response.addProperty("simpleSignYn", "N");
        response.addProperty("wlfUEmpno", "");
        response.addProperty("autoLgnUkeyNm", "");
        response.addProperty("returnUrl", "");
        return response;
    }

    private static JsonObject refused(String message) {
        return loginAnswer(ERROR, ERROR, message);
    }

    // LoginReqDTO: a partner-app hand-off (xid + its secret), a saved auto-login (loginType AUTO, its key), an ID/password login,
    // or, with neither id nor password, the auto-login key request for the member of the current session.
    private JsonObject login(JsonObject request) {
        String loginId = string(request, "loginId");
        String password = string(request, "password");
        String[] handOff = handOffs.remove(loginId);
        if (handOff != null) {
            Member member = members.get(handOff[1]);
            return handOff[0].equals(password) && member != null ? session(member) : refused("인증 정보가 일치하지 않습니다.");
        }
        if (string(request, "loginType").equals("AUTO")) {
            Member member = members.get(autoLoginKeys.getOrDefault(string(request, "autoLgnUkeyNm"), ""));
            return member != null ? session(member) : refused("자동로그인 정보가 없습니다.");
        }
        if (!loginId.isEmpty()) {
            Member member = members.get(loginId);
            // the password is the char pad's E2E data (empty when no keypad was used): what was typed on it must match
            if (member == null || !member.password.equals(nFilter.typed(password, false))) {
                return refused("아이디 또는 비밀번호가 일치하지 않습니다.");
            }
            JsonObject response = session(member);
            response.addProperty("autoLgnUkeyNm", autoLoginKey(member));
            return response;
        }
        Member member = members.get(sessionMember);
        if (member == null) {
            return refused("로그인 후 이용해 주세요.");
        }
        if (autoLoginKeyError) {
            return SERVER_ERROR;
        }
        JsonObject response = loginAnswer(OK, "", "autoLoginKey");
        response.addProperty("autoLgnUkeyNm", autoLoginKey(member));
        return response;
    }

    private String autoLoginKey(Member member) {
        String key = issue(12);
        autoLoginKeys.put(key, member.loginId);
        return key;
    }

    // PhoneLoginReqDTO: the member with the phone number the page verified (loginKey); none -> no customer number.
    private JsonObject phoneLogin(JsonObject request) {
        String phone = string(request, "loginKey");
        for (Member member : members.values()) {
            if (member.phone.equals(phone)) {
                return session(member);
            }
        }
        return loginAnswer(OK, "", "nonMember");
    }

    // LoginReqDTO of the fingerprint login: the customer number and the FIDO server's authentication token.
    private JsonObject fidoLogin(JsonObject request) {
        Member member = byCustomerNo(string(request, "cstMngtNo"));
        if (member == null || string(request, "ctfTknCn").isEmpty()) {
            return refused("등록된 지문 정보가 없습니다.");
        }
        return session(member);
    }

    // NFilterKeyResponse of a partner-app login's first step: a transaction id (xid) and the secret the app sends back
    // with it, in the part ("result" for the app card, "data" for Monimo pay) and field each caller reads.
    private JsonObject handOff(String part, String secretName) {
        Member member = members.get(partnerAppMember);
        JsonObject body = new JsonObject();
        if (member == null) {
            body.addProperty("xid", "");
            body.addProperty("message", "결제 앱에 등록된 회원이 없습니다.");
        } else {
            String xid = issue(10);
            String secret = part.equals("data") ? member.customerNo : issue(4);
            handOffs.put(xid, new String[] {secret, member.loginId});
            body.addProperty("xid", xid);
            body.addProperty(secretName, secret);
        }
        JsonObject response = new JsonObject();
        response.add(part, body);
        return response;
    }

    // NFilterKeyResponse: the secure keypad's public key (72 base64 characters) of the keypad key pair.
    private JsonObject nFilterKey() {
        JsonObject response = new JsonObject();
        response.addProperty("nFilterKey", nFilter.publicKey);
        return response;
    }
    // ---- end of login block ----

    private static JsonObject envelope(String timestamp, JsonElement payload) {
        JsonObject response = new JsonObject();
        response.addProperty("timestamp", timestamp);
        response.addProperty("code", OK);
        response.addProperty("message", "OK");
        response.add("payload", payload);
        return response;
    }
}
