// Stand-in for the app's backend HTTP API (the host the Retrofit interfaces talk to): a small in-memory server on localhost, for runs and tests.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the API under /v1/ (the app's base URL is http://localhost:8080/v1/, see specs.ApiSpecsCatalog and
 * R.string.api_endpoint), signed uploads under /upload/ and the uploaded files under /media/.
 * The token from login/register comes back as "Authorization: Token <key>".
 */
public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 20;

    private final HttpServer http;
    final Store store;
    private final List<Route> routes = new ArrayList<>();
    private BranchRoutes branch;

    private StubServer(HttpServer http) {
        this.http = http;
        this.store = new Store(this);
        UserRoutes.register(this);
        VideoRoutes.register(this);
        ChannelRoutes.register(this);
        CatalogRoutes.register(this);
        http.createContext("/", this::dispatch);
        http.setExecutor(Executors.newFixedThreadPool(8));
    }

    public static StubServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub backend listening on " + server.baseUrl());
    }

    public void stop() {
        if (branch != null) branch.stop();
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The stand-in for Branch's link service (its own HTTPS listener), started on first use. */
    public synchronized BranchRoutes branch() throws IOException {
        if (branch == null) branch = BranchRoutes.start();
        return branch;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit clients take, e.g. http://localhost:8080/v1/. */
    public String baseUrl() {
        return root() + "v1/";
    }

    String root() {
        return "http://localhost:" + port() + "/";
    }

    // ---- routing ----

    interface Handler {
        Object handle(Ctx c) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }
    }

    /** Registers an API route; the pattern is relative to /v1/ as in the Retrofit annotations. */
    void api(String method, String pattern, Handler h) {
        routes.add(new Route(method, "v1/" + pattern, h));
    }

    /** Registers a route outside /v1/. */
    void raw(String method, String pattern, Handler h) {
        routes.add(new Route(method, pattern, h));
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String[] segs = split(ex.getRequestURI().getRawPath());
            for (int i = 0; i < segs.length; i++) segs[i] = URLDecoder.decode(segs[i], StandardCharsets.UTF_8);
            Route best = null;
            Map<String, String> bestParams = null;
            int bestScore = -1;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> params = match(r.parts, segs);
                if (params == null) continue;
                pathKnown = true;
                if (!r.method.equals(ex.getRequestMethod())) continue;
                int score = 0;
                for (String part : r.parts) if (!part.startsWith("{")) score++;
                if (score > bestScore) {
                    best = r;
                    bestParams = params;
                    bestScore = score;
                }
            }
            if (best == null) {
                send(ex, pathKnown ? 405 : 404, error(pathKnown ? "Method not allowed." : "Unknown endpoint."));
                return;
            }
            Ctx c = new Ctx(this, ex, bestParams);
            Object out;
            synchronized (store) {
                out = best.handler.handle(c);
            }
            if (out instanceof Raw) {
                Raw raw = (Raw) out;
                ex.getResponseHeaders().set("Content-Type", raw.contentType);
                ex.sendResponseHeaders(raw.status, raw.bytes.length == 0 ? -1 : raw.bytes.length);
                if (raw.bytes.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(raw.bytes); }
                ex.close();
            } else {
                send(ex, c.status, out == null ? new JsonObject() : (JsonElement) (out instanceof JsonElement ? out : GSON.toJsonTree(out)));
            }
        } catch (HttpError e) {
            send(ex, e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, error(String.valueOf(e)));
        }
    }

    private static Map<String, String> match(String[] pattern, String[] segs) {
        Map<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < pattern.length; i++) {
            String p = pattern[i];
            if (p.equals("{**}")) {
                if (i >= segs.length) return null;
                params.put("**", String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                return params;
            }
            if (i >= segs.length) return null;
            if (p.startsWith("{")) params.put(p.substring(1, p.length() - 1), segs[i]);
            else if (!p.equals(segs[i])) return null;
        }
        return pattern.length == segs.length ? params : null;
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    static JsonObject error(String detail) {
        JsonObject o = new JsonObject();
        o.addProperty("detail", detail);
        return o;
    }

    /** A non-JSON reply (uploaded files). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;

        Raw(int status, String contentType, byte[] bytes) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonElement body;

        HttpError(int status, JsonElement body) {
            super(String.valueOf(body));
            this.status = status;
            this.body = body;
        }

        HttpError(int status, String detail) {
            this(status, error(detail));
        }

        /** A 400 with DRF-style field errors: {"field": ["message"]}. */
        static HttpError field(String field, String message) {
            JsonObject o = new JsonObject();
            JsonArray a = new JsonArray();
            a.add(message);
            o.add(field, a);
            return new HttpError(400, o);
        }

        /** A 400 with a coded field error, as the account forms answer: {"field": {"code": 102, "message": "..."}}. */
        static HttpError coded(String field, int code, String message) {
            JsonObject e = new JsonObject();
            e.addProperty("code", code);
            e.addProperty("message", message);
            JsonObject o = new JsonObject();
            o.add(field, e);
            return new HttpError(400, o);
        }
    }

    // ---- the request ----

    static final class Ctx {
        final StubServer server;
        final HttpExchange ex;
        final Map<String, String> path;
        final Map<String, List<String>> query;
        final byte[] body;
        final Store.User me;
        int status = 200;
        private JsonElement json;
        private Map<String, List<String>> form;

        Ctx(StubServer server, HttpExchange ex, Map<String, String> path) throws IOException {
            this.server = server;
            this.ex = ex;
            this.path = path;
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = ex.getRequestBody().readAllBytes();
            this.me = server.store.userForAuthorization(ex.getRequestHeaders().getFirst("Authorization"));
        }

        String p(String name) {
            return path.get(name);
        }

        String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int page() {
            try {
                String p = q("page");
                return p == null ? 1 : Math.max(1, Integer.parseInt(p));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        JsonElement json() {
            if (json == null) {
                String s = new String(body, StandardCharsets.UTF_8).trim();
                json = s.isEmpty() ? JsonNull.INSTANCE : JsonParser.parseString(s);
            }
            return json;
        }

        JsonObject obj() {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        String str(String name) {
            return Store.str(obj().get(name));
        }

        List<String> formAll(String name) {
            if (form == null) form = parseForm(new String(body, StandardCharsets.UTF_8));
            List<String> v = new ArrayList<>();
            if (form.get(name) != null) v.addAll(form.get(name));
            if (form.get(name + "[]") != null) v.addAll(form.get(name + "[]"));
            return v;
        }

        String form(String name) {
            List<String> v = formAll(name);
            return v.isEmpty() ? null : v.get(0);
        }

        Store.User user() {
            if (me == null) throw new HttpError(401, "Authentication credentials were not provided.");
            return me;
        }

        /** One page of items as {count, next, previous, results}; next/previous are root-relative /v1/ links. */
        JsonObject page(List<? extends JsonElement> items) {
            int page = page();
            int from = Math.min((page - 1) * PAGE_SIZE, items.size());
            int to = Math.min(from + PAGE_SIZE, items.size());
            JsonArray results = new JsonArray();
            for (JsonElement e : items.subList(from, to)) results.add(e);
            JsonObject o = new JsonObject();
            o.addProperty("count", items.size());
            o.addProperty("next", to < items.size() ? link(page + 1) : null);
            o.addProperty("previous", page > 1 ? link(page - 1) : null);
            o.add("results", results);
            return o;
        }

        private String link(int page) {
            StringBuilder sb = new StringBuilder(ex.getRequestURI().getRawPath()).append("?page=").append(page);
            for (Map.Entry<String, List<String>> e : query.entrySet()) {
                if (e.getKey().equals("page")) continue;
                for (String v : e.getValue())
                    sb.append('&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                            .append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8));
            }
            return sb.toString();
        }
    }

    static Map<String, List<String>> parseForm(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }
}
