/*
 * Part of the backend stand-in (see Backend): the web part's paths. The app's newest release
 * (table "appVersions": version, pkg_url, information, force; the package itself is a file kept with
 * Store.saveFile), the activity channel (tables "activeBanners" and "actives", ActiveInfo records)
 * and the in-app web pages under /h5/ (table "webPages": path to title and body), which greet the
 * signed-in user the app's web view sends the token of.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(Router r) {
        r.get("/V1/Version/android", req -> {
            Map<String, Object> newest = null;
            for (Map<String, Object> release : new ArrayList<>(Store.table("appVersions").values())) {
                if (newest == null || compare((String) release.get("version"), (String) newest.get("version")) > 0) {
                    newest = release;
                }
            }
            return newest == null ? Reply.map() : newest;
        });
        r.get("/V1/Active", req -> Reply.map("banners", new ArrayList<>(Store.table("activeBanners").values()),
                "list", new ArrayList<>(Store.table("actives").values())));
        r.get("/h5/*", req -> {
            Map<String, Object> page = Store.table("webPages").get(req.tail());
            if (page == null) {
                throw new Fail(404, "页面不存在");
            }
            Map<String, Object> user = req.userOrNull();
            String greeting = user == null ? "" : "<p id=\"user\">" + user.get("name") + "</p>";
            return page((String) page.get("title"), greeting + page.get("body"));
        });
    }

    /** A web page of that title and body. */
    static Reply page(String title, String body) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return Reply.file(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Dotted version numbers compared part by part (1.10 is newer than 1.9). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
