// Stand-in for Branch's link service (the HTTPS API the Branch SDK calls: sessions, identities, events, short links), on localhost for tests.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Branch's API as the SDK uses it (the SDK only takes an https base, see Branch.setAPIUrl): v1/install and v1/open
 * start a session, v1/profile and v1/logout set and clear the user's identity, v2/event/* takes events, v1/url makes
 * a short link for the link data it is sent. A GET of a short link resolves it to that link data. Served over TLS on
 * the loopback address with the key pair kept as test data (stubserver/branch-localhost.p12, for localhost and
 * 127.0.0.1); {@link #sslContext()} trusts it for the clients that call the stand-in.
 */
public final class BranchRoutes {
    private static final String KEY_STORE = "/stubserver/branch-localhost.p12";
    private static final char[] KEY_STORE_PASSWORD = "stubserver".toCharArray();
    private static final String CODE_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /** The link fields of a v1/url post (the rest is the device's and session's metadata). */
    private static final String[] LINK_FIELDS = {"data", "type", "duration", "tags", "alias", "channel", "feature", "stage", "campaign", "source"};

    private final HttpsServer https;
    private final SSLContext ssl;
    private final SecureRandom random = new SecureRandom();
    /** Short links by their code, each with the link data it was made for. */
    private final Map<String, JsonObject> links = new LinkedHashMap<>();
    /** Install and open sessions by session id: randomized_device_token, randomized_bundle_token, identity. */
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** One bundle token per identity, so a user signing in again on any device is the same Branch user. */
    private final Map<String, String> identities = new HashMap<>();

    private BranchRoutes(HttpsServer https, SSLContext ssl) {
        this.https = https;
        this.ssl = ssl;
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::dispatch);
        https.setExecutor(Executors.newFixedThreadPool(2));
    }

    /** Starts the stand-in on a free port of the loopback address. */
    static BranchRoutes start() throws IOException {
        SSLContext ssl;
        try (InputStream in = BranchRoutes.class.getResourceAsStream(KEY_STORE)) {
            if (in == null) throw new IOException("missing " + KEY_STORE);
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEY_STORE_PASSWORD);
            KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            km.init(keys, KEY_STORE_PASSWORD);
            TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tm.init(keys);
            ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        BranchRoutes branch = new BranchRoutes(https, ssl);
        https.start();
        return branch;
    }

    void stop() {
        https.stop(0);
        ((java.util.concurrent.ExecutorService) https.getExecutor()).shutdownNow();
    }

    /** The API base the Branch SDK takes (Branch.setAPIUrl), e.g. https://localhost:8443/; short links live under it too. */
    public String apiUrl() {
        return "https://localhost:" + https.getAddress().getPort() + "/";
    }

    /** A TLS context that trusts the stand-in's certificate (and only it). */
    public SSLContext sslContext() {
        return ssl;
    }

    private synchronized JsonElement handle(String method, String path, JsonObject body) {
        if (method.equals("POST")) {
            switch (path) {
                case "v1/install":
                    return session(body, true);
                case "v1/open":
                    return session(body, false);
                case "v1/profile":
                    return identify(body);
                case "v1/logout":
                    return logout(body);
                case "v1/close":
                    return new JsonObject();
                case "v1/url":
                    return createLink(body);
                default:
                    if (path.startsWith("v2/event/")) {
                        key(body);
                        JsonObject out = new JsonObject();
                        out.addProperty("branch_view_enabled", false);
                        return out;
                    }
            }
        } else if (method.equals("GET")) {
            // a short link: what it resolves to
            JsonObject link = links.get(path);
            if (link != null) return link;
        }
        throw new Failure(404, "Not found: " + method + " /" + path);
    }

    /** v1/install (a new device) or v1/open (a known one): a new session, with the link's data when one opened the app. */
    private JsonObject session(JsonObject body, boolean install) {
        String key = key(body);
        String device = install || !body.has("randomized_device_token") ? token() : Store.str(body.get("randomized_device_token"));
        String bundle = install || !body.has("randomized_bundle_token") ? token() : Store.str(body.get("randomized_bundle_token"));
        String sessionId = token();
        JsonObject session = new JsonObject();
        session.addProperty("randomized_device_token", device);
        session.addProperty("randomized_bundle_token", bundle);
        sessions.put(sessionId, session);

        JsonObject data = new JsonObject();
        JsonObject clicked = clickedLink(body);
        if (clicked != null && clicked.get("data").isJsonObject()) data = clicked.getAsJsonObject("data").deepCopy();
        data.addProperty("+clicked_branch_link", clicked != null);
        data.addProperty("+is_first_session", install);
        JsonObject out = new JsonObject();
        out.addProperty("session_id", sessionId);
        out.addProperty("randomized_device_token", device);
        out.addProperty("randomized_bundle_token", bundle);
        out.addProperty("link", userLink(key, bundle));
        out.addProperty("data", data.toString());
        return out;
    }

    /** The short link of ours the app was opened with (its intent's data or app link), if any. */
    private JsonObject clickedLink(JsonObject body) {
        for (String field : new String[]{"external_intent_uri", "android_app_link_url", "link_identifier"}) {
            String value = Store.str(body.get(field));
            if (value == null) continue;
            String code = value.startsWith(apiUrl()) ? value.substring(apiUrl().length()) : value;
            if (code.contains("?")) code = code.substring(0, code.indexOf('?'));
            if (links.containsKey(code)) return links.get(code);
        }
        return null;
    }

    /** v1/profile: the session's user is now [identity]; the same identity is the same bundle token everywhere. */
    private JsonObject identify(JsonObject body) {
        String key = key(body);
        String identity = Store.str(body.get("identity"));
        if (identity == null || identity.isEmpty()) throw new Failure(400, "identity is required.");
        JsonObject session = session(body);
        String bundle = identities.computeIfAbsent(identity, i -> Store.str(session.get("randomized_bundle_token")));
        session.addProperty("randomized_bundle_token", bundle);
        session.addProperty("identity", identity);
        JsonObject out = new JsonObject();
        out.addProperty("randomized_bundle_token", bundle);
        out.addProperty("link", userLink(key, bundle));
        out.addProperty("referring_data", "{}");
        return out;
    }

    /** v1/logout: the device goes on as a new, anonymous user in a new session. */
    private JsonObject logout(JsonObject body) {
        String key = key(body);
        JsonObject old = session(body);
        String sessionId = token();
        String bundle = token();
        JsonObject session = new JsonObject();
        session.add("randomized_device_token", old.get("randomized_device_token"));
        session.addProperty("randomized_bundle_token", bundle);
        sessions.put(sessionId, session);
        JsonObject out = new JsonObject();
        out.addProperty("session_id", sessionId);
        out.addProperty("randomized_bundle_token", bundle);
        out.addProperty("link", userLink(key, bundle));
        return out;
    }

    /** v1/url: keeps the link data under a new code and answers the short link. */
    private JsonObject createLink(JsonObject body) {
        key(body);
        String code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 11; i++) sb.append(CODE_CHARS.charAt(random.nextInt(CODE_CHARS.length())));
            code = sb.toString();
        } while (links.containsKey(code));
        JsonObject link = new JsonObject();
        String url = apiUrl() + code;
        link.addProperty("url", url);
        for (String field : LINK_FIELDS) if (body.has(field)) link.add(field, body.get(field).deepCopy());
        // the SDK may send the deep link data as a JSON string
        if (link.has("data") && link.get("data").isJsonPrimitive()) link.add("data", JsonParser.parseString(link.get("data").getAsString()));
        links.put(code, link);
        JsonObject out = new JsonObject();
        out.addProperty("url", url);
        return out;
    }

    private JsonObject session(JsonObject body) {
        JsonObject session = sessions.get(Store.str(body.get("session_id")));
        if (session == null) throw new Failure(400, "Unknown session_id.");
        return session;
    }

    private static String key(JsonObject body) {
        String key = Store.str(body.get("branch_key"));
        if (key == null || !key.startsWith("key_")) throw new Failure(400, "Invalid or missing branch_key.");
        return key;
    }

    /** The user's long-link base (the SDK builds long links on it when a short one cannot be made). */
    private String userLink(String key, String bundle) {
        return apiUrl() + "a/" + key + "?%24randomized_bundle_token=" + bundle;
    }

    private String token() {
        return String.valueOf(Math.abs(random.nextLong()) % 1_000_000_000_000_000L);
    }

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonElement json = raw.isEmpty() ? new JsonObject() : JsonParser.parseString(raw);
            out = handle(ex.getRequestMethod(), path, json.isJsonObject() ? json.getAsJsonObject() : new JsonObject());
        } catch (Failure f) {
            status = f.status;
            out = f.body();
        } catch (RuntimeException e) {
            status = 400;
            out = new Failure(400, String.valueOf(e)).body();
        }
        byte[] bytes = StubServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
        ex.close();
    }

    /** An error as Branch's API answers it: {"error": {"code": ..., "message": ...}}. */
    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }

        JsonObject body() {
            JsonObject error = new JsonObject();
            error.addProperty("code", status);
            error.addProperty("message", getMessage());
            JsonObject out = new JsonObject();
            out.add("error", error);
            return out;
        }
    }
}
