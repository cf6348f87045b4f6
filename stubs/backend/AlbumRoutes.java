/*
 * Part of the backend stand-in (see Backend): the album service of the face MV / photo album maker,
 * answers in the {"code","data"} envelope (Reply.album). Its user is the signed-in app user of the
 * "app-uid" header.
 *
 * Tables: "albumTemplates" (id -> AlbumTemplateBean fields, "style_id" its category, "is_pay" 1 for
 * a charged template), "albumStyles" (AlbumStyleBean), "albumCardTypes" (TemplateCardListResp: type 1
 * an unlimited card for "days", type 2 a template card; sale_type 2 a limited-time offer),
 * "albumConfig" ("task": the reward-video task counts). Per user: "albumCards" (template cards
 * owned), "limitless" (unlimited card end, epoch seconds), "unlocked" and "adUnlocked" (template id ->
 * end), "albums" (the albums made), "videoTask" (videos watched today and this week).
 *
 * Making an album renders the merged pictures into one movie file (the pictures in order), kept and
 * served back by GET, and adds the album to the user's electronic albums.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AlbumRoutes {
    /** Seconds a template unlocked with a card, or by a reward video, stays open. */
    static final long UNLOCK_SECONDS = 7L * 24 * 3600;
    static final long AD_UNLOCK_SECONDS = 24L * 3600;

    private AlbumRoutes() {
    }

    static void register(Router r) {
        Store.table("albumConfig").put("task", Reply.map("day", 3, "week", 10));
        r.get("/V1/Album/getTemplateList", req -> {
            Map<String, Object> user = Store.user(req.header("app-uid"));
            String scene = req.param("scene", "1");
            String search = req.param("search", "");
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> template : Store.table("albumTemplates").values()) {
                boolean inScene = "1".equals(scene) || scene.equals(String.valueOf(template.get("style_id")));
                if (inScene && (search.isEmpty() || search.equals(template.get("id")))) found.add(templateFor(user, template));
            }
            return Reply.album(Reply.map("card", card(user), "list", FaceRoutes.page(found, req.intParam("page", 1)), "sale_card", saleCard()));
        });
        r.get("/V1/Album/getTemplateSetting", req -> {
            Map<String, Object> user = Store.user(req.header("app-uid"));
            return Reply.map("mp", task(user), "new_model", Store.table("albumTemplates").size(), "time", now());
        });
        r.get("/V1/Album/getCardInfo", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> template = template(req.need("used_count"));
            return Reply.album(Reply.map("template", Reply.map("limitless", left(map(user, "unlocked").get(template.get("id")))),
                    "card", card(user), "sale_card", saleCard()));
        });
        r.get("/V1/Album/getCardList", req -> Reply.album(new ArrayList<>(Store.table("albumCardTypes").values())));
        r.get("/V1/Album/getNotifyCards", req -> {
            List<Object> offers = new ArrayList<>();
            for (Map<String, Object> type : Store.table("albumCardTypes").values()) {
                if (Integer.valueOf(2).equals(type.get("sale_type"))) offers.add(type);
            }
            return Reply.album(offers);
        });
        r.get("/V1/Album/getStyles", req -> Reply.album(new ArrayList<>(Store.table("albumStyles").values())));
        // WeChat pay: the order is made, the payment never arrives (the pay stand-in answers unpaid)
        r.post("/V1/Album/createCardOrder", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> type = Store.table("albumCardTypes").get(req.need("card_id"));
            if (type == null) throw new Fail(404, "卡不存在");
            return Reply.album(Store.insert("orders", "prepay_id", Reply.map("appId", "wx", "mch_id", "tapai",
                    "nonceStr", Store.nextId(), "packageX", "Sign=WXPay", "paySign", CoreRoutes.md5(String.valueOf(type.get("card_id")).getBytes()),
                    "timeStamp", String.valueOf(now()), "is_first", map(user, "unlocked").isEmpty() ? 1 : 0,
                    "uid", user.get("uid"), "card_id", type.get("card_id"), "paid", false)));
        });
        // a reward video watched: the template is open for a day
        r.post("/V1/Album/deleteTemplate", req -> {
            Map<String, Object> user = user(req);
            map(user, "adUnlocked").put((String) template(req.need("template_id")).get("id"), now() + AD_UNLOCK_SECONDS);
            return Reply.album(null);
        });
        // one template card opens a charged template for a week
        r.post("/V1/Album/unlockCard", req -> {
            Map<String, Object> user = user(req);
            Map<String, Object> template = template(req.need("template_id"));
            List<Object> cards = FaceRoutes.list(user, "albumCards");
            if (cards.isEmpty()) throw new Fail(406, "没有可用的模板卡");
            cards.remove(0);
            Map<String, Object> unlocked = map(user, "unlocked");
            boolean first = unlocked.isEmpty();
            unlocked.put((String) template.get("id"), now() + UNLOCK_SECONDS);
            return Reply.album(Reply.map("is_first", first ? 1 : 0, "limitless", UNLOCK_SECONDS));
        });
        // a reward video for the album task: a finished day or week task gives a template card
        r.post("/V1/Album/submitVideoTask", req -> {
            Map<String, Object> user = user(req);
            String type = req.need("type");
            Map<String, Object> record = videoRecord(user);
            Map<?, ?> goal = Store.table("albumConfig").get("task");
            int done = (Integer) record.get(type);
            if (done >= ((Number) goal.get(type)).intValue()) throw new Fail(406, "任务已完成");
            record.put(type, ++done);
            if (done == ((Number) goal.get(type)).intValue()) {
                FaceRoutes.list(user, "albumCards").add(Reply.map("card_id", "task_" + type, "type", 2, "title", "模板卡"));
            }
            Map<String, Object> mp = task(user);
            return Reply.album(Reply.map("mp", mp, "undo", Reply.map("day", ((Number) goal.get("day")).intValue() - (Integer) record.get("day"),
                    "week", ((Number) goal.get("week")).intValue() - (Integer) record.get("week"))));
        });
        r.get("/V1/Album/getMyAlbums", req -> {
            List<Object> albums = FaceRoutes.list(user(req), "albums");
            return Reply.album(FaceRoutes.page(albums, req.intParam("page", 1)));
        });
        r.post("/V1/Album/deleteAlbum", req -> {
            List<Object> albums = FaceRoutes.list(user(req), "albums");
            if (!albums.removeIf(a -> req.need("id").equals(String.valueOf(((Map<?, ?>) a).get("id"))))) {
                throw new Fail(404, "相册不存在");
            }
            return Reply.album(null);
        });
        r.post("/V1/Album/createAlbum", req -> {
            Map<String, Object> user = user(req);
            Map<?, ?> body = req.json(Map.class);
            Map<String, Object> template = template(String.valueOf(((Number) body.get("template_id")).intValue()));
            if (!canUse(user, template)) throw new Fail(403, "模板未解锁");
            List<?> pictures = (List<?>) body.get("merge_imgs");
            if (pictures == null || pictures.isEmpty()) throw new Fail(406, "参数错误: merge_imgs");
            ByteArrayOutputStream movie = new ByteArrayOutputStream();
            for (Object picture : pictures) {
                Reply file = Store.file(String.valueOf(picture).replace(Backend.url(), ""));
                if (file == null) throw new Fail(404, "图片不存在: " + picture);
                movie.write(file.bytes);
            }
            String id = Store.nextId();
            String playUrl = Backend.url() + Store.saveFile("/files/album/" + id + ".mp4", movie.toByteArray(), "video/mp4");
            FaceRoutes.list(user, "albums").add(0, Reply.map("id", Integer.valueOf(id), "temp_id", Integer.valueOf((String) template.get("id")),
                    "album_share_id", id, "cover_url", pictures.get(0), "play_url", playUrl,
                    "temp_share_desc", template.get("share_desc"), "creation_date", now(), "aliyun_video_id", 0));
            return Reply.album(Reply.map("videoUrl", playUrl));
        });
        // a share of a made album (to Douyin) earns the face user the share reward, once for each share
        r.post("/V1/Album/requestShareReward", req -> {
            List<Object> shares = FaceRoutes.list(user(req), "albumShares");
            if (!shares.contains(req.need("share_id"))) {
                shares.add(req.param("share_id"));
                Map<String, Object> faceUser = FaceRoutes.faceUser(req);
                Store.add(faceUser, "gold", FaceRoutes.shareReward(faceUser));
            }
            return Reply.album(null);
        });
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, Object> user(Req req) {
        Map<String, Object> user = Store.user(req.header("app-uid"));
        if (user == null) throw new Fail(401, "登录已过期，请重新登录！");
        return user;
    }

    private static Map<String, Object> template(String id) {
        Map<String, Object> template = Store.table("albumTemplates").get(id);
        if (template == null) throw new Fail(404, "模板不存在");
        return template;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> user, String key) {
        return (Map<String, Object>) user.computeIfAbsent(key, k -> new LinkedHashMap<>());
    }

    /** Seconds left until end, as text, or "" when it has passed or never was. */
    private static String left(Object end) {
        long seconds = end == null ? 0 : ((Number) end).longValue() - now();
        return seconds > 0 ? String.valueOf(seconds) : "";
    }

    private static boolean canUse(Map<String, Object> user, Map<String, Object> template) {
        if (Integer.valueOf(1).equals(template.get("is_pay"))) {
            return !left(user.get("limitless")).isEmpty() || !left(map(user, "unlocked").get(template.get("id"))).isEmpty();
        }
        if (Integer.valueOf(1).equals(template.get("is_ad"))) {
            return !left(map(user, "adUnlocked").get(template.get("id"))).isEmpty();
        }
        return true;
    }

    /** The template as the user sees it: payed_expire the seconds it stays unlocked ("0" locked), is_ad 2 once a video opened it. */
    private static Map<String, Object> templateFor(Map<String, Object> user, Map<String, Object> template) {
        Map<String, Object> seen = new LinkedHashMap<>(template);
        String unlocked = user == null ? "" : left(map(user, "unlocked").get(template.get("id")));
        seen.put("payed_expire", unlocked.isEmpty() ? "0" : unlocked);
        if (user != null && Integer.valueOf(1).equals(template.get("is_ad")) && canUse(user, template)) seen.put("is_ad", 2);
        return seen;
    }

    private static Map<String, Object> card(Map<String, Object> user) {
        if (user == null) return Reply.map("limitless", "", "templateCards", new ArrayList<>());
        return Reply.map("limitless", left(user.get("limitless")), "templateCards", FaceRoutes.list(user, "albumCards"));
    }

    private static int saleCard() {
        for (Map<String, Object> type : Store.table("albumCardTypes").values()) {
            if (Integer.valueOf(2).equals(type.get("sale_type"))) return 1;
        }
        return 0;
    }

    /** Today's and this week's watched videos; a new day or week starts again from 0. */
    private static Map<String, Object> videoRecord(Map<String, Object> user) {
        LocalDate today = LocalDate.now();
        String week = today.getYear() + "-" + today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        Map<String, Object> record = map(user, "videoTask");
        if (!today.toString().equals(record.get("date"))) {
            record.put("date", today.toString());
            record.put("day", 0);
        }
        if (!week.equals(record.get("week_of"))) {
            record.put("week_of", week);
            record.put("week", 0);
        }
        return record;
    }

    /** The album task: what to watch (mp_task, weel_exp the week's end) and what was watched (mp_record). */
    private static Map<String, Object> task(Map<String, Object> user) {
        Map<String, Object> goal = new LinkedHashMap<>(Store.table("albumConfig").get("task"));
        LocalDate monday = LocalDate.now().with(java.time.DayOfWeek.MONDAY).plusWeeks(1);
        goal.put("weel_exp", monday.atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond());
        Map<String, Object> record = user == null ? Reply.map("day", 0, "week", 0) : videoRecord(user);
        return Reply.map("mp_task", goal, "mp_record", Reply.map("day", record.get("day"), "week", record.get("week")));
    }
}
