/*
 * Part of the backend stand-in (see Backend): the table of paths. A route class registers its
 * handlers here; a path ending in "*" matches every path with that prefix (Req.tail() is the rest).
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class Router {

    /** Answers one request: the returned object becomes the JSON body (see Backend). */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new LinkedHashMap<>();

    public void get(String path, Handler handler) {
        routes.put("GET " + path, handler);
    }

    public void post(String path, Handler handler) {
        routes.put("POST " + path, handler);
    }

    /** Any method (GET, POST, PUT, DELETE). */
    public void any(String path, Handler handler) {
        routes.put("* " + path, handler);
    }

    Handler find(Req req) {
        Handler h = match(req.method + " ", req);
        return h != null ? h : match("* ", req);
    }

    private Handler match(String method, Req req) {
        Handler exact = routes.get(method + req.path);
        if (exact != null) return exact;
        String best = null;
        for (String key : routes.keySet()) {
            if (key.startsWith(method) && key.endsWith("*")
                    && req.path.startsWith(key.substring(method.length(), key.length() - 1))
                    && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        if (best == null) return null;
        req.tail = req.path.substring(best.length() - method.length() - 1);
        return routes.get(best);
    }
}
