/*
 * Stand-in for the app's server, which can't be had: a small HTTP server on loopback (JDK
 * com.sun.net.httpserver) speaking what HttpUtil speaks: GET query, form or multipart parameters
 * in, JSON {code, desc, data} out (code 1 = success, 999 = login expired). State is kept in memory;
 * the reference data only an administrator would enter comes from /standin/server/seed.json.
 * Endpoints are registered by path (the part after /api/) by one small class per area.
 * Uploads and generated images are served back under /files/<name>; the web pages the app opens
 * (/wap/..., /mall/...) answer with a plain placeholder page.
 */
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StandInServer {

    /** One endpoint: reads the request, answers the reply object (code, desc, data). */
    public interface Handler {
        JSONObject handle(Req req) throws Exception;
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    private HttpServer http;
    private String base;
    final State state = new State();
    private Map<String, String> lastParams = new HashMap<>();
    JSONObject seed;

    /** Starts the stand-in on loopback at the given port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer();
        server.open(port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        String host = System.getProperty("api.host", "http://localhost:8765");
        int port = URI.create(host).getPort();
        StandInServer server = start(port < 0 ? 80 : port);
        System.out.println("[stand-in] server running at " + server.baseUrl() + " (Ctrl-C to stop)");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the seed's and the replies' URLs use: api.host when it names this port. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    /** The last SMS code made up for a phone or e-mail (what the log shows), or null. */
    public String smsCode(String name) {
        return state.smsCodes.get(name.toLowerCase());
    }

    /** The image code made up for a codeKey (what the log shows), or null. */
    public String imageCode(String codeKey) {
        return state.imgCodes.get(codeKey);
    }

    /** The parameters of the last /api/ request, as the stand-in received them. */
    public Map<String, String> lastParams() {
        return lastParams;
    }

    /** Registers an endpoint by its path under /api/, e.g. "user/login". */
    void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void open(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String host = System.getProperty("api.host");
        base = host != null && URI.create(host).getPort() == port() ? host : "http://localhost:" + port();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        seed = loadSeed();
        Uploads.register(this);
        Accounts.register(this);
        Reference.register(this);
        Works.register(this);
        Members.register(this);
        Goods.register(this);
        Events.register(this);
        Wallet.register(this);
        Personal.register(this);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        // null executor: requests are handled one at a time, so the state needs no locking.
        http.setExecutor(null);
        http.start();
    }

    private JSONObject loadSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/standin/server/seed.json");
        if (in == null) {
            throw new IOException("seed /standin/server/seed.json not on the class path");
        }
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("${host}", base);
        return JSON.parseObject(text);
    }

    private void dispatch(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/api/")) {
            Req req = Req.parse(this, exchange);
            lastParams = req.params;
            Handler handler = handlers.get(path.substring("/api/".length()));
            JSONObject reply;
            if (handler == null) {
                reply = Req.fail(404, "no such endpoint: " + path);
            } else {
                try {
                    reply = handler.handle(req);
                } catch (Req.Fail f) {
                    reply = f.reply;
                }
            }
            send(exchange, 200, "application/json;charset=utf-8",
                    JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/files/")) {
            byte[] bytes = Uploads.get(this, path.substring("/files/".length()));
            if (bytes == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, Uploads.contentType(path), bytes);
            }
        } else if (path.startsWith("/wap/") || path.startsWith("/mall/")) {
            String page = Works.page(this, path, exchange.getRequestURI().getQuery());
            if (page == null) {
                page = "<html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>" + path
                        + "</h3><p>Page of the stand-in server.</p></body></html>";
            }
            send(exchange, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[stand-in] " + line);
    }
}
