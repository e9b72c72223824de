/*
 * STAND-IN, for local runs and tests only: this server stands in for the school's backend, that is
 * its REST API (/api/v1/...), the school websites' WordPress API (/wp-json/wp/v2/...), its file
 * storage (/storage/...) and the chat's auth endpoint (/broadcasting/auth). It listens on 127.0.0.1
 * only, keeps everything in memory, is seeded from a JSON data file (stubs/server/seed.json) and
 * does the work for real: logins check the seeded users and hand out tokens, lists are read from
 * the store, posts and uploads are stored, deletes remove. It is not the real backend and shares
 * no code with it.
 */
package schoolstub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The stand-in school server. Routes are a table of method + path pattern ("/api/v1/x/{id}",
 * a last segment "{rest*}" takes the remaining path) to handler; each area's routes (launch,
 * accounts, school site, admission, management, chat, teacher tools) live in their own class with
 * a static register(SchoolServer) called from the constructor.
 * Strings "{origin}" in JSON replies become this server's origin, so seed data can link to it.
 */
public class SchoolServer {

    public static final String API = "/api/v1/";
    public static final String WP = "/wp-json/wp/v2/";

    /** A route's work: read the request (and the store), answer with a Reply. */
    public interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** Who a token belongs to: the collection holding the account and its id there. */
    public static class Session {
        public final String collection;
        public final long id;

        Session(String collection, long id) {
            this.collection = collection;
            this.id = id;
        }
    }

    private static class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.replaceAll("^/+|/+$", "").split("/");
            this.handler = handler;
        }

        boolean matches(Req req) {
            if (!method.equals(req.method) && !(method.equals("GET") && req.method.equals("HEAD"))) return false;
            String[] segs = req.path.replaceAll("^/+|/+$", "").split("/");
            req.pathParams.clear();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("*}")) {
                    if (i >= segs.length) return false;
                    StringBuilder rest = new StringBuilder(segs[i]);
                    for (int j = i + 1; j < segs.length; j++) rest.append('/').append(segs[j]);
                    req.pathParams.put(p.substring(1, p.length() - 2), rest.toString());
                    return true;
                }
                if (i >= segs.length) return false;
                if (p.startsWith("{") && p.endsWith("}")) req.pathParams.put(p.substring(1, p.length() - 1), segs[i]);
                else if (!p.equals(segs[i])) return false;
            }
            return parts.length == segs.length;
        }
    }

    public final Store store;
    public final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().setPrettyPrinting().create();
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private int port = -1;
    private ExecutorService pool;
    /** The chat's Pusher stand-in; it owns the public port and pipes plain HTTP to the server. */
    public final PusherStandIn pusher = new PusherStandIn();

    public SchoolServer(Path seedJson) throws IOException {
        this.store = new Store(seedJson);
        get("/storage/{path*}", req -> {
            Store.StoredFile f = store.file(req.pathParams.get("path"));
            return f == null ? Reply.error(404, "No such file.") : Reply.bytes(200, f.bytes, f.contentType);
        });
        LaunchRoutes.register(this);
        TeacherPeriodRoutes.register(this);
        ChatRoutes.register(this);
        ManagementRoutes.register(this);
        TeacherRoutes.register(this);
        AccountRoutes.register(this);
        AdmissionRoutes.register(this);
        SchoolRoutes.register(this);
    }

    // ---- route table ----

    public void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method.toUpperCase(), pattern, handler));
    }

    public void get(String pattern, Handler h) { route("GET", pattern, h); }

    public void post(String pattern, Handler h) { route("POST", pattern, h); }

    public void put(String pattern, Handler h) { route("PUT", pattern, h); }

    public void delete(String pattern, Handler h) { route("DELETE", pattern, h); }

    // ---- tokens ----

    /** A new random token for the account, valid until logout. */
    public String issueToken(String collection, long id) {
        String token = randomHex(40);
        sessions.put(token, new Session(collection, id));
        return token;
    }

    public String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    /** Ends the session of the request's token; false if it had none. */
    public boolean revoke(Req req) {
        String token = req.bearer();
        return token != null && sessions.remove(token) != null;
    }

    /** The session of the request's Bearer token; answers 401 when it is missing or unknown. */
    public Session userFor(Req req) {
        String token = req.bearer();
        Session s = token == null ? null : sessions.get(token);
        if (s == null || store.find(s.collection, s.id) == null) throw Reply.error(401, "Unauthenticated.").fail();
        return s;
    }

    /** The stored account of the request's token (a copy, password included); 401 otherwise. */
    public JsonObject accountFor(Req req) {
        Session s = userFor(req);
        return store.find(s.collection, s.id);
    }

    // ---- lifecycle ----

    public synchronized void start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.start();
        this.port = pusher.start(port, http.getAddress().getPort());
    }

    /** The bound port (kept after stop), or -1 before start. */
    public int port() {
        return port;
    }

    public String origin() {
        return "http://127.0.0.1:" + port();
    }

    public synchronized void stop() {
        pusher.stop();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        http = null;
        pool = null;
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            reply = null;
            for (Route r : routes) {
                if (r.matches(req)) {
                    reply = r.handler.handle(req);
                    break;
                }
            }
            if (reply == null) reply = Reply.error(404, "No route for " + req.method + " " + req.path + ".");
        } catch (Reply.Fail f) {
            reply = f.reply;
        } catch (JsonParseException e) {
            reply = Reply.error(400, "Malformed JSON body: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.error(500, "Server error: " + e);
        }
        byte[] body = reply.bytes != null ? reply.bytes
                : gson.toJson(reply.json).replace("{origin}", origin()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> h : reply.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(reply.status, head ? -1 : body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** Runs the server: args are the seed file and an optional port (default 8080). */
    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: SchoolServer <seed.json> [port]");
            System.exit(2);
        }
        SchoolServer server = new SchoolServer(Paths.get(args[0]));
        server.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(server.origin());
    }
}
