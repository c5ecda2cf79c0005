/*
 * The replacement of the app's back-end server, for runs and tests; it is not the real server.
 * It serves every endpoint of com.fenrafen.baselibrary.retrofit.HttpApi on the JDK HTTP server
 * with the envelope {"code","msg","time","data"} (code 1 success, 0 refused with a message, 401
 * login needed, also as HTTP status 401), keeps its state in memory and starts from seed.json
 * (the content an operator would enter). It also serves the uploaded files, the bank pay pages,
 * the article and price pages, the seed's pictures and the update package.
 *
 * Run on its own:  java -cp <classes>:<gson.jar> parkservice.ParkService 8080
 * In-process:      ParkService s = ParkService.start(0); s.url(); ... s.stop();
 */
package parkservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ParkService {

    /** One endpoint: returns the data of the envelope, or throws Refused. */
    interface Route {
        Object run(Call c);
    }

    /** A refusal: code 0 with a message for the user, or 401. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Refused refuse(String msg) {
        return new Refused(0, msg);
    }

    /** One request: its parameters (query and form), token, host and body. */
    static final class Call {
        final Store store;
        final Map<String, String> params;
        final String token;
        final String host;
        final String contentType;
        final byte[] body;

        Call(Store store, Map<String, String> params, String token, String host, String contentType, byte[] body) {
            this.store = store;
            this.params = params;
            this.token = token;
            this.host = host;
            this.contentType = contentType;
            this.body = body;
        }

        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int i(String name) {
            try {
                return Integer.parseInt(s(name));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The logged-in user, or a 401 refusal. */
        Store.User user() {
            Store.Session s = token.isEmpty() ? null : store.sessions.get(token);
            if (s != null && Store.now() - s.created > TOKEN_SECONDS) {
                store.sessions.remove(token);
                s = null;
            }
            Store.User u = s == null ? null : store.user(s.userId);
            if (u == null) throw new Refused(401, "请先登录");
            return u;
        }

        /** A full URL on this server for a path of it ("" stays "", full URLs stay as they are). */
        String abs(String path) {
            if (path == null || path.isEmpty() || !path.startsWith("/")) return path == null ? "" : path;
            return "http://" + host + path;
        }
    }

    static final long TOKEN_SECONDS = 30L * 86400;
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> pictures = new HashMap<>();

    private ParkService(int port) throws IOException {
        store = new Store(loadSeed());
        Accounts.register(this);
        Content.register(this);
        Orders.register(this);
        Mine.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "parkservice");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    // ---- the in-process API for runs and tests ----

    /** Starts a server with fresh state from seed.json on a loopback port (0 = any free port). */
    public static ParkService start(int port) throws IOException {
        return new ParkService(port);
    }

    /** http://127.0.0.1:PORT */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code "sent" to a mobile for an event ("register", "resetpwd"), or null. */
    public String lastSmsCode(String mobile, String event) {
        synchronized (store) {
            Store.Sms s = store.sms.get(mobile + "|" + event);
            return s == null ? null : s.code;
        }
    }

    /** The billing notify stand-in: completes a WeChat, Alipay or bank payment by its number
     *  (the prepayid, the out_trade_no, or the billCode of the pay page). */
    public boolean confirmPayment(String payNo) {
        synchronized (store) {
            return store.confirm(store.payment(payNo));
        }
    }

    /** The operator's reply to a feedback item (ids count from the first feedback). */
    public boolean replyFeedback(int id, String text) {
        return replyFeedback(id, text, "");
    }

    /** A reply that also has a web page of its detail (a path of this server or a full URL). */
    public boolean replyFeedback(int id, String text, String url) {
        synchronized (store) {
            for (Store.Feedback f : store.feedbacks) {
                if (f.id == id) {
                    f.retext = text;
                    f.url = url;
                    return true;
                }
            }
            return false;
        }
    }

    /** The pay-password page of the mini-program: sets a user's payment password. */
    public boolean setPayPassword(String mobile, String password) {
        synchronized (store) {
            Store.User u = store.userByMobile(mobile);
            if (u == null) return false;
            u.paySalt = store.randomHex(8);
            u.payHash = Store.sha256(u.paySalt + password);
            return true;
        }
    }

    public static void main(String[] args) throws IOException {
        ParkService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("parkservice listening on " + s.url());
    }

    // ---- plumbing ----

    void route(String path, Route r) {
        routes.put(path.toLowerCase(), r);
    }

    private static JsonObject loadSeed() throws IOException {
        InputStream in = ParkService.class.getResourceAsStream("/seed.json");
        if (in == null) in = new FileInputStream(new File("stubs/parkservice/seed.json"));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return GSON.fromJson(r, JsonObject.class);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String key = path.toLowerCase();
            if (key.length() > 1 && key.endsWith("/")) key = key.substring(0, key.length() - 1);
            byte[] body = readAll(ex.getRequestBody());
            String contentType = header(ex, "Content-Type");
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), params);
            if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            String token = header(ex, "token");
            if (token.isEmpty() && params.get("token") != null) token = params.get("token").trim();
            String host = header(ex, "Host");
            if (host.isEmpty()) host = "127.0.0.1:" + http.getAddress().getPort();
            Call call = new Call(store, params, token, host, contentType, body);

            if (key.startsWith("/uploads/")) {
                Store.Upload u;
                synchronized (store) {
                    u = store.uploads.get(path);
                }
                if (u == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, u.contentType, u.bytes);
                return;
            }
            if (key.startsWith("/static/")) {
                send(ex, 200, "image/png", picture(path));
                return;
            }
            if (key.startsWith("/download/")) {
                // the new version's package named by appVersion.apk (a stand-in: its name as bytes)
                send(ex, 200, "application/vnd.android.package-archive", path.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (key.equals("/pay") || key.startsWith("/article/") || key.equals("/costdescription.html")
                    || key.equals("/index/message")) {
                String html;
                synchronized (store) {
                    html = Pages.page(key, call);
                }
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }

            Route r = routes.get(key);
            int code = 1;
            String msg = "";
            Object data = null;
            if (r == null) {
                code = 0;
                msg = "接口不存在";
            } else {
                try {
                    synchronized (store) {
                        data = r.run(call);
                    }
                } catch (Refused e) {
                    code = e.code;
                    msg = e.getMessage();
                }
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("code", code);
            env.put("msg", msg);
            env.put("time", String.valueOf(Store.now()));
            env.put("data", data);
            int status = r == null ? 404 : code == 401 ? 401 : 200;
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            String env = "{\"code\":0,\"msg\":\"服务器错误\",\"time\":\"" + Store.now() + "\",\"data\":null}";
            send(ex, 500, "application/json; charset=utf-8", env.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    /** A plain picture for an image path of the seed, coloured after its name. */
    private synchronized byte[] picture(String path) throws IOException {
        byte[] png = pictures.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            pictures.put(path, png);
        }
        return png;
    }
}
