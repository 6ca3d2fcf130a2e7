// Stand-in for the call-gate SDK's config / event / feedback server (Pririra), which commands call services on
// other machines and cannot be had. It serves the SDK's config file from its own state (GET /config), and keeps
// what the SDK sends: events (POST /event), service results (POST /feedback), CallQuest requests (POST /callquest).
// Run: main() listens on localhost:18095, the setting pririra_server_url.
package app.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallGateStubServer {

    /** The SDK's config file as the server holds it. */
    public final JsonObject config = new JsonObject();

    /** Bodies received, in order, by path. */
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    public final List<String> callQuestRequests = new CopyOnWriteArrayList<>();

    private HttpServer server;

    /** Listens on localhost; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", exchange -> answer(exchange, "GET", config.toString()));
        server.createContext("/event", exchange -> keep(exchange, events));
        server.createContext("/feedback", exchange -> keep(exchange, feedback));
        server.createContext("/callquest", exchange -> keep(exchange, callQuestRequests));
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = new CallGateStubServer().start(18095);
        System.out.println("call-gate server stand-in listening on http://localhost:" + port + "/");
    }

    private static void keep(HttpExchange exchange, List<String> store) throws IOException {
        if ("POST".equals(exchange.getRequestMethod())) {
            store.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        answer(exchange, "POST", "{\"result\":\"0000\"}");
    }

    private static void answer(HttpExchange exchange, String method, String body) throws IOException {
        try {
            if (!method.equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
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
