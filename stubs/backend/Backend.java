/*
 * Stand-in for the app's backend server, which can't be had. A small HTTP server (the JDK's
 * com.sun.net.httpserver) on a free localhost port, all state in memory (Store), answering the
 * paths the app calls from what the requests say. Not the real service.
 *
 * Starting it: Backend.start() starts it once and points the app's own host fields at it (HOSTS),
 * the way DevActivity switches servers; the COS stand-in finds it through the system property
 * "backend.url". Tests call it in @Before, the start command before it launches the app. Call it
 * before the app first builds its Retrofit helpers (they read baseUrl once).
 *
 * Adding routes: a part writes its own class backend.<Part>Routes with
 *     static void register(Router r) { r.post("/V1/Foo/bar", req -> ...); r.get("/V1/Foo/*", ...); }
 * and adds one line to register() below. A handler reads the request through Req (params, JSON
 * body, files, req.user() for the signed-in user), keeps its state in Store, and returns what
 * becomes the JSON body (a Map such as Reply.map(...), a List or a bean; Reply.face/Reply.album for
 * the face and album envelopes; Reply.file for bytes; Reply.json for another status). For an error
 * answer it throws new Fail(status, msg): that HTTP status with {"msg": msg}, as the app's error paths read it.
 * A signed request (x-access-sign, as the app's header interceptors make it) is checked first.
 */
package backend;

import com.google.gson.Gson;
import com.ixrotro.android.tapai.data.http.HttpUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

public final class Backend {
    /** The app's host fields (class, static field, path after the server address). */
    private static final String[][] HOSTS = {
            {"com.ixrotro.android.tapai.data.http.HttpConfigs", "baseHost", ""},
            {"com.ixrotro.android.tapai.data.http.HttpConfigs", "webBaseUrl", "/h5/"},
            {"com.ixrotro.android.tapai.data.network.HttpApiHelper", "baseUrl", ""},
            {"com.ixrotro.android.tapai.data.network.FaceApiHelper", "baseUrl", ""},
            {"com.ixrotro.android.tapai.data.network.AlbumApiHelper", "baseUrl", ""},
            {"com.ixrotro.android.tapai.data.network.EmjApiHelper", "baseUrl", ""},
            {"com.ixrotro.android.tapai.modules.fileupload.cos.CosUploader", "baseUrl", "/cos/"},
    };
    private static final Router router = new Router();
    private static HttpServer server;
    private static String url;

    private Backend() {
    }

    private static void register(Router r) {
        CoreRoutes.register(r);
        StartRoutes.register(r);
        AdRoutes.register(r);
        MediaRoutes.register(r);
        PublishRoutes.register(r);
        SocialRoutes.register(r);
        FeedRoutes.register(r);
        RecordRoutes.register(r);
        FaceRoutes.register(r);
        AlbumRoutes.register(r);
        WebRoutes.register(r);
        GoldRoutes.register(r);
    }

    /** Starts the server (once) and points the app at it; returns its address. */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            register(router);
            server.createContext("/", Backend::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            url = "http://localhost:" + server.getAddress().getPort();
        }
        // the property is the JVM's, and a test in another Robolectric sandbox starts that sandbox's own server
        System.setProperty("backend.url", url);
        for (String[] host : HOSTS) {
            try {
                Class.forName(host[0]).getField(host[1]).set(null, url + host[2]);
            } catch (ReflectiveOperationException | LinkageError e) {
                // that class is not in the build (yet): nothing to point
            }
        }
        return url;
    }

    /** The server's address ("http://localhost:port"), once started. */
    public static String url() {
        return url;
    }

    /** A request the app signed (x-access-sign over its path and x-access-time) must carry a right sign. */
    private static void checkSign(Req req) {
        String sign = req.header("x-access-sign");
        String time = req.header("x-access-time");
        if (sign != null && !sign.equals(HttpUtils.getSign(req.path, time))
                && !sign.equals(HttpUtils.getFaceSign(req.path, time)) && !sign.equals(HttpUtils.getEmjSign(req.path, time))) {
            throw new Fail(403, "sign验证未通过");
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object answer;
        try {
            Req req = new Req(exchange);
            checkSign(req);
            Reply file = "GET".equals(req.method) ? Store.file(req.path) : null;
            Router.Handler handler = file != null ? null : router.find(req);
            if (file != null) {
                answer = file;
            } else if (handler == null) {
                throw new Fail(404, "404，请求地址错误！" + req.method + " " + req.path);
            } else {
                answer = handler.handle(req);
            }
        } catch (Fail f) {
            status = f.status;
            answer = Reply.map("msg", f.getMessage());
        } catch (Exception e) {
            status = 500;
            answer = Reply.map("msg", String.valueOf(e));
        }
        byte[] bytes;
        String type;
        if (answer instanceof Reply) {
            bytes = ((Reply) answer).bytes;
            type = ((Reply) answer).type;
            status = ((Reply) answer).status;
        } else {
            bytes = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
