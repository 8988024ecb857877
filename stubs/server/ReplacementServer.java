// Part of the replacement backend server (a stand-in for the app's own backend, which cannot be had here).
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which cannot be had: the services behind NetService ({@code /api/})
 * and TokenService ({@code /huihui/}), answering every endpoint of NetApi and NetTokenApi in the
 * {@code {"success":..,"data":..,"error":{"errorMessage":..}}} envelope, from state kept in memory
 * ({@link Store}, seeded from /server/seed.json). It also stands in for the SMS gateway (codes printed
 * here and kept for the next check), the object storage MyOSSUtils uploads to, the map place search and
 * the payment service's notice ({@link Outside}).
 */
public class ReplacementServer {
    interface Api { Object call(Req r) throws Exception; }

    interface Raw { void call(Req r, HttpExchange ex) throws Exception; }

    /** An answer with success:false; its message is shown by the app as a toast. */
    static class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final Store store;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Raw> raws = new LinkedHashMap<>();
    private HttpServer http;
    private ExecutorService pool;

    ReplacementServer(Store store) {
        this.store = store;
        GoodsApi.register(this);
        MemberApi.register(this);
        OrderApi.register(this);
        Outside.register(this);
    }

    void api(String path, Api api) { apis.put(path, api); }

    void raw(String pathPrefix, Raw raw) { raws.put(pathPrefix, raw); }

    public static ReplacementServer start(int port) {
        ReplacementServer s = new ReplacementServer(Store.load());
        try {
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "replacement-server"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("[server] http://127.0.0.1:" + s.getPort() + "/ (api/, huihui/, stub/)");
        return s;
    }

    public int getPort() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The SMS code last issued to this phone (also printed on the console). */
    public String lastCode(String phone) {
        synchronized (store) { return store.issuedCodes.get(phone); }
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8081);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(this, ex);
            for (Map.Entry<String, Raw> e : raws.entrySet()) {
                if (r.path.startsWith(e.getKey())) { e.getValue().call(r, ex); return; }
            }
            Api api = apis.get(r.path);
            if (api == null) { send(ex, 404, "text/plain; charset=utf-8", ("no endpoint " + r.path).getBytes(StandardCharsets.UTF_8)); return; }
            Map<String, Object> out = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) { data = api.call(r); }
                out.put("success", true);
                out.put("data", data == null ? "ok" : data);
            } catch (Fail f) {
                out.put("success", false);
                out.put("error", m("errorMessage", f.getMessage(), "errorCode", "400"));
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(body); }
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    /** One request: query, form and JSON parameters merged (Retrofit sends @Query/@QueryMap in the URL, @Field as a form, @Body as JSON). */
    static class Req {
        final String method, path;
        final Map<String, String> p = new HashMap<>();
        final HttpExchange ex;
        final byte[] body;
        final Store st;
        JsonElement json;

        Req(ReplacementServer s, HttpExchange ex) throws IOException {
            this.ex = ex;
            this.st = s.store;
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            body = readAll(ex.getRequestBody());
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.contains("x-www-form-urlencoded")) parse(text);
            if (type != null && type.contains("json") && !text.trim().isEmpty()) {
                json = GSON.fromJson(text, JsonElement.class);
                if (json.isJsonObject()) json.getAsJsonObject().entrySet().forEach(e -> {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                });
            }
        }

        private void parse(String q) throws IOException {
            if (q == null || q.isEmpty()) return;
            for (String pair : q.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                p.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        String s(String k) { return p.get(k); }

        /** A parameter that must be present and non-empty. */
        String need(String k) {
            String v = p.get(k);
            if (v == null || v.isEmpty() || v.equals("null")) throw new Fail("缺少参数 " + k);
            return v;
        }

        int i(String k) {
            try { return (int) Double.parseDouble(need(k)); } catch (NumberFormatException e) { throw new Fail("参数错误 " + k); }
        }

        double d(String k) {
            try { return Double.parseDouble(need(k)); } catch (NumberFormatException e) { throw new Fail("参数错误 " + k); }
        }

        /** The member of the token header (TokenService sends {@code token} and {@code memberPhone}). */
        Store.Member member() {
            Store.Member m = st.byToken(ex.getRequestHeaders().getFirst("token"));
            if (m == null) throw new Fail("请先登录");
            return m;
        }

        /** This server's address as the client reached it, e.g. http://127.0.0.1:8081 */
        String base() {
            String host = ex.getRequestHeaders().getFirst("Host");
            return "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        }

        /** A picture path of the seed ("/stub/img/..") made absolute; full URLs (uploads) stay. */
        String url(String rel) { return rel == null || !rel.startsWith("/") ? rel : base() + rel; }
    }
}
