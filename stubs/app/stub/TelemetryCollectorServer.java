// Stand-in for the telemetry collectors the bundled SDKs report to, which cannot be had: the APM agent's
// monitoring server (com.elnetec: state update beacons, event data by GET or POST, crash files) and the
// nlogger logging server. It decodes and stores what it receives and answers the agent's requests with its
// monitor settings. The agent's server comes from assets/cpwrUEM-instr-runtime.properties, nlogger's from
// assets/nlogger.json. Run: main() listens on localhost:18470.
package app.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TelemetryCollectorServer {

    /** Path of nlogger's logs; every other path is an APM monitor (by default /dynaTraceMonitor). */
    public static final String NLOGGER_PATH = "/nlogger";

    /** Whether the monitor tells the agent to capture (its answer's uemActive). */
    public volatile boolean capturing = true;
    /** Seconds the agent may hold events before sending them (60..540). */
    public volatile int sendEventTimeoutSeconds = 60;

    /** APM records received (o:c common, o:v verbose, o:b basic segments, o:a events), keys to values. */
    public final List<Map<String, String>> apmRecords = new CopyOnWriteArrayList<>();
    /** Application ids of the agent's state update requests. */
    public final List<String> beacons = new CopyOnWriteArrayList<>();
    /** Crash files: the request's crash parameter and the file. */
    public final List<CrashReport> crashReports = new CopyOnWriteArrayList<>();
    /** nlogger logs: their parameters. */
    public final List<Map<String, String>> nloggerLogs = new CopyOnWriteArrayList<>();

    private HttpServer server;

    public static final class CrashReport {
        public final String crash;
        public final byte[] file;

        CrashReport(String crash, byte[] file) {
            this.crash = crash;
            this.file = file;
        }
    }

    /** Listens on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    /** The APM events (o:a records) received so far. */
    public List<Map<String, String>> apmEvents() {
        List<Map<String, String>> events = new CopyOnWriteArrayList<>();
        for (Map<String, String> r : apmRecords) if ("a".equals(r.get("o"))) events.add(r);
        return events;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = params(ex.getRequestURI().getRawQuery());
        byte[] body = ex.getRequestBody().readAllBytes();
        String answer;
        if (path.startsWith(NLOGGER_PATH)) {
            nloggerLogs.add(query);
            answer = "OK";
        } else {
            if (query.containsKey("crash")) {
                crashReports.add(new CrashReport(query.get("crash"), body));
            } else if (query.containsKey("info")) {
                records(query.get("info"));
            } else if ("mobileinfo".equals(query.get("type"))) {
                records(URLDecoder.decode(new String(body, StandardCharsets.UTF_8), StandardCharsets.UTF_8));
            } else if ("m".equals(query.get("type"))) {
                beacons.add(query.getOrDefault("app", ""));
            }
            answer = "dynaTrace.c4(3," + (capturing ? 1 : 0) + "," + sendEventTimeoutSeconds + ",1,1,1,"
                    + path.substring(1) + ",1,1)";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Splits {o:x|k:v|...}{...} into records (the first o: is the record type, a later one the thread), undoing the agent's escapes. */
    private void records(String info) {
        for (String rec : info.split("\\}")) {
            int start = rec.indexOf('{');
            if (start < 0) continue;
            Map<String, String> record = new LinkedHashMap<>();
            for (String field : rec.substring(start + 1).split("\\|")) {
                int colon = field.indexOf(':');
                if (colon > 0) record.putIfAbsent(field.substring(0, colon), unfilter(field.substring(colon + 1)));
            }
            apmRecords.add(record);
        }
    }

    private static String unfilter(String v) {
        return v.replace("#$#", "|").replace("$*$", ":").replace("@#@", "{").replace("*@*", "}")
                .replace("!*!", "&").replace("$!$", "%");
    }

    /** Form-encoded pairs (a query or a form body), decoded; the stand-ins' one parser of them. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> map = new LinkedHashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    public static void main(String[] args) throws IOException {
        TelemetryCollectorServer collector = new TelemetryCollectorServer();
        collector.start(18470);
        System.out.println("telemetry collector on http://localhost:18470/");
    }
}
