/*
 * Part of the backend stand-in (see Backend): the ads. The in-house ad service that AdSdk calls on
 * its own hosts (pointed here by the system property backend.url): its config service answers the
 * parameter codes the SDK asks for from the app's config records (table "adConfigs": appId,
 * paramCode, paramValue; code 610200 is the ad policy with its vendors and units), its report
 * service keeps what the SDK reports (table "adReports"). And the app's own ad paths: the feed ad
 * placements (table "adPlaces", AdConfigs.AdConfigsBean fields; "adRates"), the post-detail ad
 * (table "adInfos", AdInfoBean fields) and the home feed's top banner (table "topAds",
 * TopAdList.AdResultBean.ItemsBean fields). A feed's pages carry ad rows (show_mode 1314) where the placement its
 * screen looks up puts them (show mode "1" the home feed, "2" a square's): after first_pos posts, then every step_size;
 * the placement's "ad_type" picks the ad library (0 GDT, else AdSdk). Not the real services.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AdRoutes {
    private AdRoutes() {
    }

    static void register(Router r) {
        // the ad SDK's config fetch: /config/<appId>/getConfigs/cache, paramCodes "610200[,...]"
        r.post("/config/*", req -> {
            String appId = req.tail().substring(0, Math.max(req.tail().indexOf('/'), 0));
            if (appId.isEmpty() || !req.tail().equals(appId + "/getConfigs/cache")) {
                throw new Fail(404, "404，请求地址错误！" + req.path);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String code : req.need("paramCodes").split(",")) {
                List<Map<String, Object>> entries = new ArrayList<>();
                for (Map<String, Object> config : rows("adConfigs")) {
                    if (appId.equals(config.get("appId")) && code.equals(String.valueOf(config.get("paramCode")))) {
                        entries.add(Reply.map("paramCode", config.get("paramCode"), "paramValue", config.get("paramValue")));
                    }
                }
                if (!entries.isEmpty()) {
                    data.put(code, entries);
                }
            }
            return Reply.map("errCode", 0, "errMsg", "ok", "data", data);
        });
        r.post("/data-report/reportData/upload", req -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> report = req.json(Map.class);
            if (report == null || report.get("eventId") == null) {
                return Reply.map("errCode", 1, "errMsg", "参数错误: eventId");
            }
            Store.insert("adReports", "id", report);
            return Reply.map("errCode", 0, "errMsg", "ok");
        });
        r.get("/V1/Ad/getAdConfigs", req -> Reply.map("ad_rates", rows("adRates"), "ad_configs", rows("adPlaces")));
        r.get("/V1/Ad/getTopAdList", req -> Reply.map("ad_result", Reply.map("items", rows("topAds"))));
        r.get("/V1/Ad/getAdInfo", req -> {
            List<Map<String, Object>> ads = rows("adInfos");
            return Reply.face(ads.isEmpty() ? null : ads.get(0));
        });
    }

    /**
     * The feed page's posts with the ad rows of the placement its screen looks up: show mode "1" for the discover
     * feed (-666), else show mode "2" whose show_params name the square (none: every square), as GDTADHepler matches.
     */
    static List<Object> withAds(List<Object> items, String category) {
        String mode = "-666".equals(category) ? "1" : "2";
        for (Map<String, Object> place : rows("adPlaces")) {
            List<?> squares = place.get("show_params") instanceof List ? (List<?>) place.get("show_params") : new ArrayList<>();
            if (!mode.equals(place.get("show_mode")) || "0".equals(String.valueOf(place.get("status")))
                    || "2".equals(mode) && !squares.isEmpty() && !squares.contains(category)) continue;
            int first = ((Number) place.get("first_pos")).intValue(), step = Math.max(1, ((Number) place.get("step_size")).intValue());
            Object type = place.get("ad_type") == null ? 0 : place.get("ad_type");
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                if (i == first || (i > first && (i - first) % step == 0)) out.add(Reply.map("show_mode", 1314, "adType", type));
                out.add(items.get(i));
            }
            return out;
        }
        return items;
    }

    private static List<Map<String, Object>> rows(String table) {
        Map<String, Map<String, Object>> t = Store.table(table);
        synchronized (t) {
            return new ArrayList<>(t.values());
        }
    }
}
