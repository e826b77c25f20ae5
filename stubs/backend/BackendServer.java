package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which cannot be reached here: the API host
 * (NetUtils.baseurl www.newsportal.example), the web host (UrlConfig.HOST www.newsapp.example) and the
 * avatar host (www.appserver.example). One server on 127.0.0.1:80 serves all three as aliases; stubs/hosts
 * maps the names to it. Every answer is computed from the state (State, seeded from stubs/backend/seed.json)
 * and the request.
 */
public class BackendServer {

    /** What a route gets: the request, read once. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> cookies = new HashMap<>();
        /** The file parts of a multipart/form-data body, by part name. */
        public final Map<String, byte[]> uploads = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        /** A query or form parameter, "" when absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** Sets a host-only cookie on the answer; maxAge < 0 makes a session cookie, 0 deletes it. */
        public void setCookie(String name, String value, long maxAge) {
            try {
                setCookies.add(name + "=" + URLEncoder.encode(value, "UTF-8") + "; Path=/"
                        + (maxAge >= 0 ? "; Max-Age=" + maxAge : ""));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A route answers with a JSON-able object (Map, List, JsonElement...), a byte[] file (typed by its
     * extension), or null when the request is not its own (the next route of the path, then of the paths above
     * it, is asked; at the end: not found).
     */
    public interface Route {
        Object answer(Request request);
    }

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 80;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    public final State state;
    private final Map<String, List<Route>> routes = new HashMap<>();
    private HttpServer server;

    public BackendServer(State state) {
        this.state = state;
        Account.addRoutes(this);
        Startup.addRoutes(this);
        News.addRoutes(this);
        Articles.addRoutes(this);
        Media.addRoutes(this);
        Subscriptions.addRoutes(this);
        MyLists.addRoutes(this);
        Baoliao.addRoutes(this);
        Questions.addRoutes(this);
        Weather.addRoutes(this);
    }

    /** Starts a server on 127.0.0.1:80 with the state read from the seed file. */
    public static BackendServer start() throws IOException {
        BackendServer backend = new BackendServer(State.fromSeed());
        backend.listen();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend listening on http://" + HOST + ":" + PORT);
    }

    /**
     * Registers a route for a path (no leading slash); a path ending in "/" takes every path below it. Several
     * areas may register the same path (e.g. one enews each): they are asked in the order registered.
     */
    public void route(String path, Route route) {
        if (!routes.containsKey(path)) {
            routes.put(path, new ArrayList<Route>());
        }
        routes.get(path).add(route);
    }

    public void listen() throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            // "//" from joined paths counts as one "/"
            String path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
            Request request = new Request(exchange.getRequestMethod(), host == null ? "" : host.replaceFirst(":.*", ""),
                    URLDecoder.decode(path, "UTF-8"));
            readParams(request, exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                readParams(request, new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/form-data")) {
                readParts(request, body, type.replaceFirst(".*boundary=\"?([^\";]+).*", "$1"));
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String pair : cookie.split(";\\s*")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        request.cookies.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            Object answer;
            synchronized (state) {
                answer = answer(request);
            }
            for (String setCookie : request.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", setCookie);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain; charset=utf-8", ("not found: /" + request.path).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof String) { // a page (article and comment pages)
                send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof byte[]) {
                String fileType = URLConnection.guessContentTypeFromName(request.path);
                send(exchange, 200, fileType == null ? "application/octet-stream" : fileType, (byte[]) answer);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The first answer of the routes of the path, then of the folders above it, then of "". */
    private Object answer(Request request) {
        List<String> paths = new ArrayList<>();
        paths.add(request.path);
        for (int slash = request.path.lastIndexOf('/'); slash >= 0; slash = request.path.lastIndexOf('/', slash - 1)) {
            paths.add(request.path.substring(0, slash + 1));
        }
        paths.add("");
        for (String path : paths) {
            for (Route route : routes.containsKey(path) ? routes.get(path) : new ArrayList<Route>()) {
                Object answer = route.answer(request);
                if (answer != null) {
                    return answer;
                }
            }
        }
        return null;
    }

    private static void readParams(Request request, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            request.params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A multipart body: file parts (with a filename) into uploads, the others into params. */
    private static void readParts(Request request, byte[] body, String boundary) {
        // ISO-8859-1 keeps one char per byte, so the file bytes come back unchanged
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("\r?\n?--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String name = headers.replaceFirst("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
            byte[] value = part.substring(end + 4).getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                request.uploads.put(name, value);
            } else {
                request.params.put(name, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** {"k1": v1, "k2": v2, ...} in the given order. */
    public static Map<String, Object> json(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The answer of most member calls: {"state": n, "message": "..."}. */
    public static Map<String, Object> state(int state, String message) {
        return json("state", state, "message", message);
    }
}
