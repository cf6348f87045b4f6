/*
 * Part of the backend stand-in (see Backend): emoticons. Table "emoticons" holds every emoticon as
 * EmoticonBean reads it (model_id, style_id, template_url, text); a style_id is an emoticon
 * category, and category "0" lists them all. Table "emoticonCollects" holds, per uid, the
 * model_ids the user collected, in the order collected. The lists come in pages of PAGE_SIZE.
 */
package backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MediaRoutes {
    static final int PAGE_SIZE = 18;
    static final int MAX_COLLECTED = 200;

    private MediaRoutes() {
    }

    static void register(Router r) {
        r.get("/V1/Emj/getEmoticonList", req -> {
            String category = req.need("category");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> emoticon : emoticons()) {
                if ("0".equals(category) || category.equals(String.valueOf(emoticon.get("style_id")))) {
                    found.add(emoticon);
                }
            }
            return page(found, req.intParam("page", 1));
        });
        // newest first, as the collected tab shows them
        r.get("/V1/Emj/getMyEmoticonList", req -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (String modelId : collected(req.need("uid")).keySet()) {
                Map<String, Object> emoticon = Store.table("emoticons").get(modelId);
                if (emoticon != null) found.add(0, emoticon);
            }
            return page(found, req.intParam("page", 1));
        });
        r.get("/V1/Emj/searchEmoticon", req -> {
            String keyword = req.need("keyword");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> emoticon : emoticons()) {
                if (String.valueOf(emoticon.get("text")).contains(keyword)) found.add(emoticon);
            }
            return found;
        });
        r.post("/V1/Emj/collectEmoticon", req -> {
            String modelId = req.need("model_id");
            if (Store.table("emoticons").get(modelId) == null) throw new Fail(404, "表情不存在");
            Map<String, Object> mine = collected(CoreRoutes.known(req.need("from")).get("uid").toString());
            if (mine.containsKey(modelId)) return Reply.map("msg", "已经收藏过了");
            if (mine.size() >= MAX_COLLECTED) return Reply.map("msg", "收藏失败，最多可以收藏" + MAX_COLLECTED + "个表情");
            mine.put(modelId, System.currentTimeMillis());
            return Reply.map("msg", "收藏成功");
        });
        // model_ids joined by "__", from the collection of the user the app-uid header names
        r.post("/V1/Emj/deleteEmoticon", req -> {
            Map<String, Object> mine = collected(CoreRoutes.known(req.header("app-uid")).get("uid").toString());
            int removed = 0;
            for (String modelId : Arrays.asList(req.need("model_id").split("__"))) {
                if (mine.remove(modelId) != null) removed++;
            }
            return Reply.map("msg", removed > 0 ? "删除成功" : "没有要删除的表情");
        });
    }

    private static List<Map<String, Object>> emoticons() {
        synchronized (Store.table("emoticons")) {
            return new ArrayList<>(Store.table("emoticons").values());
        }
    }

    /** The model_ids a user collected (model_id to when), made on first use. */
    private static Map<String, Object> collected(String uid) {
        Map<String, Map<String, Object>> all = Store.table("emoticonCollects");
        synchronized (all) {
            Map<String, Object> mine = all.get(uid);
            if (mine == null) {
                mine = Collections.synchronizedMap(new LinkedHashMap<String, Object>());
                all.put(uid, mine);
            }
            return mine;
        }
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<Map<String, Object>>()
                : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
