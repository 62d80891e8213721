// Stand-in for the app's REST server (the "/Service1.svc/" API of interfaces/ServicesInterface.java), which can't be
// had here: plain Java on the JDK's HTTP server and Gson, answering from in-memory records seeded from data/*.json.
// Each *Api class registers the endpoints of one area of the app (PrintApi: the print service's, under /api/).
// Run alone: java stubserver.StubServer [port].
// Uploaded files are kept in memory and served under /files/ at the absolute URLs the upload answers name.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {

    /** Answers one endpoint: a JsonElement or any object Gson writes, or a String sent as it is. */
    public interface Handler {
        Object answer(Request request) throws Exception;
    }

    /** What the app sent: the path segments after the endpoint name, the query, the body. */
    public static final class Request {
        public final String method;
        public final List<String> path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String contentType;

        Request(String method, List<String> path, Map<String, String> query, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        public String path(int index) {
            return index < path.size() ? path.get(index) : "";
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }

        /** The BASICPARAMS envelope that Utils.getBasicParams puts around every POST. */
        public JsonObject basic() {
            return json().getAsJsonObject("BASICPARAMS");
        }
    }

    public final Records records;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public StubServer(Records records) {
        this.records = records;
        AccessApi.register(this);
        OrdersApi.register(this);
        StoresApi.register(this);
        MaterialApi.register(this);
        ProductionApi.register(this);
        PurchasingApi.register(this);
        PrintApi.register(this);
    }

    public void on(String endpoint, Handler handler) {
        routes.put(endpoint.toLowerCase(), handler);
    }

    /** What an endpoint answers to a POST of this body (the home counts ask the list endpoints). */
    Object answer(String endpoint, JsonObject body) throws Exception {
        return routes.get(endpoint.toLowerCase()).answer(new Request("POST", new ArrayList<>(), new HashMap<>(),
                body.toString().getBytes(StandardCharsets.UTF_8), "application/json"));
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the "host:port" the app's port_no setting takes. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/Service1.svc/", exchange -> serve(exchange, "/Service1.svc/"));
        http.createContext("/api/", exchange -> serve(exchange, "/api/"));
        http.createContext("/files/", this::serveFile);
        // A seeded file record names a file of data/files/: it is served as an upload is.
        for (JsonObject file : records.table("tna_files")) {
            String name = file.get("TNA_IMAGE_NAME").getAsString();
            if (name.startsWith("files/")) file.addProperty("TNA_IMAGE_NAME", keep(name.substring(6), Files.readAllBytes(records.folder.resolve(name))));
        }
        http.start();
        return "127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange, String prefix) throws IOException {
        String raw = exchange.getRequestURI().getRawPath().substring(prefix.length());
        List<String> segments = new ArrayList<>();
        // Only percent-escapes are decoded: a path keeps "+" as it is (URLDecoder would make it a space).
        for (String part : raw.split("/", -1)) segments.add(URLDecoder.decode(part.replace("+", "%2B"), "UTF-8"));
        Handler handler = routes.get(segments.get(0).toLowerCase());
        int status = 200;
        String answer;
        try {
            if (handler == null) {
                status = 404;
                answer = "no such endpoint: " + segments.get(0);
            } else {
                Object result = handler.answer(new Request(exchange.getRequestMethod(), segments.subList(1, segments.size()),
                        query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()),
                        exchange.getRequestHeaders().getFirst("Content-Type")));
                answer = result instanceof String ? (String) result : gson.toJson(result);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Keeps an uploaded file's bytes under a path and returns the absolute URL that serves them. */
    public String keep(String path, byte[] data) {
        files.put(path, data);
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/files/" + path;
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        byte[] bytes = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
        exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (bytes != null) out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return query;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A plain {"STATUS":..,"MESSAGE":..} answer, as the app's ResponseModel reads it. */
    public static JsonObject status(boolean ok, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("STATUS", String.valueOf(ok));
        answer.addProperty("MESSAGE", message);
        return answer;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer(Records.load(Paths.get(args.length > 1 ? args[1] : "stubs/server/data")));
        System.out.println("Server stand-in on " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    static List<String> list(String... values) {
        return Arrays.asList(values);
    }
}
