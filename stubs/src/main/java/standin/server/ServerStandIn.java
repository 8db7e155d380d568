// Stand-in for the terminal's server and the fence API: a small HTTP server on 127.0.0.1 that answers
// each path with the file its data folder holds for it and logs every request with its parameters.
// For a path P ("//" read as "/"): <dir>/P (served as bytes, e.g. a download), else <dir>/P.json
// (application/json), else <dir>/P.1.json, P.2.json, ... one per request in turn, the last repeating;
// anything else gets 404. Query strings and form-encoded bodies are read as UTF-8 parameters
// (another body is logged whole as the parameter "body").
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServerStandIn {

    /** One logged request: its method, path ("//" read as "/") and parameters (query and form body). */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(params);
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder(path);
            char sep = '?';
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sep).append(e.getKey()).append('=').append(e.getValue());
                sep = '&';
            }
            return sb.toString();
        }
    }

    private volatile File[] dataDirs;
    private final HttpServer server;
    private final boolean echo;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final Map<String, Integer> turns = new HashMap<>();

    private ServerStandIn(File dataDir, int port, boolean echo) throws IOException {
        this.dataDirs = new File[]{dataDir};
        this.echo = echo;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on a free port of 127.0.0.1 answering from dataDir. */
    public static ServerStandIn start(File dataDir) {
        try {
            return new ServerStandIn(dataDir, 0, false);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** e.g. "http://127.0.0.1:40123" (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Every request so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The requests whose path ends with pathEnd, oldest first. */
    public List<Request> requests(String pathEnd) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests()) {
            if (r.path.endsWith(pathEnd)) found.add(r);
        }
        return found;
    }

    /** Answers from these folders from now on (the first that holds a path wins); forgets the log and the turns. */
    public void use(File... dirs) {
        dataDirs = dirs;
        requests.clear();
        synchronized (turns) {
            turns.clear();
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/{2,}", "/");
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        } else if (body.length > 0) {
            params.put("body", new String(body, StandardCharsets.UTF_8));
        }
        Request request = new Request(exchange.getRequestMethod(), path, params);
        requests.add(request);

        File file = answerFor(path);
        if (echo) System.out.println(exchange.getRequestMethod() + " " + request + " -> " + (file == null ? "404" : file.getName()));
        try (OutputStream out = exchange.getResponseBody()) {
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type",
                    file.getName().endsWith(".json") ? "application/json; charset=utf-8" : "application/octet-stream");
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            out.write(bytes);
        }
    }

    private File answerFor(String path) {
        for (File dataDir : dataDirs) {
            File found = answerFor(dataDir, path);
            if (found != null) return found;
        }
        return null;
    }

    private File answerFor(File dataDir, String path) {
        File exact = new File(dataDir, path);
        if (exact.isFile()) return exact;
        File json = new File(dataDir, path + ".json");
        if (json.isFile()) return json;
        synchronized (turns) {
            int turn = turns.containsKey(path) ? turns.get(path) + 1 : 1;
            File next = new File(dataDir, path + "." + turn + ".json");
            if (!next.isFile()) {
                turn--;
                next = new File(dataDir, path + "." + turn + ".json");
                if (turn < 1 || !next.isFile()) return null;
            }
            turns.put(path, turn);
            return next;
        }
    }

    private static void parse(String encoded, Map<String, String> into) throws IOException {
        if (encoded == null || encoded.isEmpty()) return;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server: args = data folder [port]; logs each request with its parameters to stdout. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ServerStandIn s = new ServerStandIn(dir, port, true);
        System.out.println("Server stand-in on " + s.baseUrl() + " answering from " + dir.getAbsolutePath());
    }
}
