/*
 * Part of the backend stand-in (see Backend): the face part's paths, on the face service and the
 * main API. The face service knows a user by the face uid in the "uid" header (CoreRoutes makes it).
 *
 * Tables: "faceStyles" (style_id -> FaceStyle fields, "payed" 1 for a paid style set, "models" the
 * ids of its template pictures), "faceUsers" (face uid -> gold, VIP period, purchased styles,
 * collected models, cloud photos, daily counters), "uploads" (img_name -> uploaded photo bytes),
 * "faces" (img_url -> the Face it came from), "utms" (theme -> UtmBean), "faceGenders" (md5 of a
 * photo -> "f"/"m", what the face check finds), "facePlusSets" (shared face material), "assists",
 * "faceConfig" (the score rule, the share config, "facePlus": the shared material page's banner).
 *
 * A face swap composes the uploaded photo with the style's template: the photo framed in a colour
 * that the style and the template pick, stored and served back by GET.
 */
package backend;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class FaceRoutes {
    static final int PAGE_SIZE = 20;
    /** Seconds a VIP (monthly) gold period lasts. */
    static final long MONTH = 31L * 24 * 3600;

    private FaceRoutes() {
    }

    static void register(Router r) {
        Store.table("faceConfig").put("scoreRule", Reply.map("first_using", "10", "share", "20", "share_p", "3",
                "change", "1", "incentive_video", Reply.map("gold", 30, "limit", 5, "mp_gold", 0, "mp_limit", 10,
                        "mp_num", 0, "index_show", 1, "vip_index_show", 1)));
        Store.table("faceConfig").put("shareConfig", Reply.map("title", "我被自己美到了，你快来试一下！",
                "share_type", "1", "link", "", "qr_code", "", "image", ""));
        // the gold tasks the face page offers: share (17) and reward video (23), each rewarded a number of times a day
        // (limit 0: status tells whether the day's rewards are all taken)
        Store.table("faceTasks").put("17", Reply.map("id", 17, "task_type", 17, "title", "分享得金豆", "button_text", "去分享",
                "task_class", 1, "limit", 0, "task_desc", "每天前3次分享各得20金豆", "reward_desc", "+20金豆",
                "title_color", "#333333", "reward_desc_color", "#FF5D7C"));
        Store.table("faceTasks").put("23", Reply.map("id", 23, "task_type", 23, "title", "看视频得金豆", "button_text", "去观看",
                "task_class", 2, "limit", 0, "task_desc", "每天前5个视频各得30金豆", "reward_desc", "+30金豆",
                "title_color", "#333333", "reward_desc_color", "#FF5D7C"));

        r.get("/V1/Face/getFaceStyles", req -> styles(faceUser(req), 0));
        r.get("/V1/Face/getPayStyles", req -> styles(faceUser(req), 1));
        r.get("/V1/Face/getAllStyles", req -> styles(faceUser(req), -1));
        r.get("/V1/Face/getFaceStyle", req -> styleFor(faceUser(req), style(req.need("style_id"))));
        // the rule with the VIP's count of today's welfare videos (mp_num)
        r.get("/V1/Face/getScoreRule", req -> {
            Map<String, Object> rule = new LinkedHashMap<>(scoreRule());
            Map<String, Object> video = new LinkedHashMap<>((Map<String, Object>) rule.get("incentive_video"));
            video.put("mp_num", dailyCount(faceUser(req), "vipVideos"));
            rule.put("incentive_video", video);
            return rule;
        });
        r.get("/V1/Face/getUtm", req -> {
            Map<String, Object> utm = Store.table("utms").get(req.need("utm"));
            if (utm == null) throw new Fail(404, "主题不存在");
            return utm;
        });
        r.get("/V1/Face/getGold", req -> goldBean(faceUser(req)));
        r.post("/V1/Face/requestGold", req -> requestGold(faceUser(req), req.need("action")));
        // collecting a template picture: the first time answers is_first 1, after that 403
        r.get("/V1/Face/getCollectionCode", req -> {
            List<Object> collected = list(faceUser(req), "collected");
            String model = req.need("style_id");
            if (collected.contains(model)) throw new Fail(403, "已收藏该素材");
            collected.add(model);
            return Reply.map("is_first", collected.size() == 1 ? 1 : 0);
        });
        r.post("/V1/Face/uploadFace", req -> {
            Map<String, Object> user = faceUser(req);
            byte[] photo = req.files.get("file");
            if (photo == null) throw new Fail(406, "参数错误: file");
            String imgName = "upload/" + Store.nextId() + ".jpg";
            Store.table("uploads").put(imgName, Reply.map("bytes", photo));
            return makeFace(user, imgName, req.param("style_id"), req.param("provider"));
        });
        r.post("/V1/Face/makeFace", req -> makeFace(faceUser(req), req.need("img_name"), req.param("style_id"), req.param("provider")));
        // a style set: the photo swapped into each of the set's template pictures
        r.post("/V1/Face/getStyleFaceList", req -> {
            Map<String, Object> user = faceUser(req);
            Map<String, Object> style = style(req.need("style_id"));
            if (isPaid(style) && !list(user, "purchased").contains(style.get("style_id")) && !isVip(user)) {
                throw new Fail(403, "请先购买该套系");
            }
            List<Object> faces = new ArrayList<>();
            for (Object model : (List<?>) style.getOrDefault("models", new ArrayList<>())) {
                faces.add(makeFace(user, req.need("img"), (String) style.get("style_id"), (String) model));
            }
            return faces;
        });
        // several faces in one picture: the template picture (model_id2) gets the new photo for face cd3
        r.post("/V1/Face/mergeFaces", req -> {
            Map<String, Object> face = Store.table("faces").get(byModel(req.need("model_id2")));
            if (face == null) throw new Fail(404, "素材不存在");
            Map<String, Object> merged = new LinkedHashMap<>(face);
            merged.put("img_url", compose(download((String) face.get("img_url")), (String) face.get("style_id"), req.need("cd3")));
            merged.put("merge_info", Reply.map(req.need("cd3"), face.get("img_name")));
            Store.table("faces").put((String) merged.get("img_url"), merged);
            return merged;
        });
        // an album picture (target_url0) gets the photo target_url1 for its face board_id
        r.post("/V1/Face/multiFaceMerge", req -> {
            Map<String, Object> face = Store.table("faces").get(req.need("target_url0"));
            if (face == null) throw new Fail(404, "素材不存在");
            Map<String, Object> merged = new LinkedHashMap<>(face);
            merged.put("img_url", compose(download((String) face.get("img_url")), req.param("style"), req.need("board_id")));
            merged.put("merge_info", Reply.map(req.need("board_id"), req.need("target_url1")));
            Store.table("faces").put((String) merged.get("img_url"), merged);
            return merged;
        });
        r.post("/V1/Face/reportFaceHistory", req -> {
            Map<String, Object> user = faceUser(req);
            Map<?, ?> body = req.json(Map.class);
            if ("collect".equals(body.get("action"))) {
                for (Object picture : (List<?>) body.get("img_data")) {
                    Map<String, Object> face = Store.table("faces").get(((Map<?, ?>) picture).get("img_url"));
                    if (face == null) throw new Fail(404, "照片不存在");
                    list(user, "photos").add(0, Reply.map("img_name", face.get("img_name"), "img_url", face.get("img_url"),
                            "model_id", face.get("model_id"), "project_id", face.get("project_id"), "style_id", face.get("style_id")));
                }
            }
            list(user, "history").add(body);
            return Reply.face(null);
        });
        r.get("/V1/Face/getCloudPhotos", req -> {
            List<Object> photos = list(faceUser(req), "photos");
            return Reply.map("total", photos.size(), "list", page(photos, req.intParam("page", 1)));
        });
        // WeChat pay: the order is made, the payment never arrives (the pay stand-in answers unpaid)
        r.post("/V1/Face/buyStyle", req -> {
            Map<String, Object> user = faceUser(req);
            Map<String, Object> style = style(req.need("style_id"));
            return Store.insert("orders", "prepay_id", Reply.map("appId", "wx", "mch_id", "tapai", "nonceStr", Store.nextId(),
                    "packageX", "Sign=WXPay", "paySign", CoreRoutes.md5(String.valueOf(style.get("style_id")).getBytes()),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "is_first", list(user, "purchased").isEmpty() ? 1 : 0,
                    "uid", user.get("uid"), "style_id", style.get("style_id"), "paid", false));
        });
        // a reward video watched in the style list unlocks that style
        r.post("/V1/Face/reportRewardVideo", req -> {
            list(faceUser(req), "purchased").add(String.valueOf(style(req.need("style_id")).get("style_id")));
            return Reply.face(null);
        });
        // a VIP's welfare videos: the day's mp_limit-th one lengthens the VIP period by a day; others' earn gold
        r.post("/V1/Face/reportIncentiveVideoWatched", req -> {
            Map<String, Object> user = faceUser(req);
            Map<?, ?> rule = (Map<?, ?>) scoreRule().get("incentive_video");
            if (isVip(user)) {
                int limit = ((Number) rule.get("mp_limit")).intValue();
                if (daily(user, "vipVideos") >= limit) throw new Fail(406, "今天的视频任务已完成");
                if (dailyCount(user, "vipVideos") == limit) {
                    user.put("expireTime", String.valueOf(Long.parseLong((String) user.get("expireTime")) + 24 * 3600));
                }
                return Reply.face(goldBean(user));
            }
            if (daily(user, "videos") >= ((Number) rule.get("limit")).intValue()) throw new Fail(406, "今天的视频任务已完成");
            Store.add(user, "gold", ((Number) rule.get("gold")).intValue());
            return Reply.face(goldBean(user));
        });
        r.post("/V1/Face/checkFace", req -> {
            byte[] photo = req.files.values().stream().findFirst().orElseThrow(() -> new Fail(406, "参数错误: image"));
            Map<String, Object> known = Store.table("faceGenders").get(CoreRoutes.md5(photo));
            if (known == null) throw new Fail(400, "未检测到人脸，请换一张照片");
            return Reply.map("gender", known.get("gender"));
        });
        facePlus(r);
        tasks(r);
    }

    /** Shared face material: the public sets, a user's own submissions, and their posters. */
    private static void facePlus(Router r) {
        r.get("/V1/Face/getFacePlusSetList", req -> {
            List<Object> open = new ArrayList<>();
            for (Map<String, Object> set : Store.table("facePlusSets").values()) {
                if (Integer.valueOf(1).equals(set.get("status"))) open.add(set);
            }
            Map<String, Object> banner = Store.table("faceConfig").getOrDefault("facePlus", Reply.map());
            return Reply.map("banner", banner.getOrDefault("banner", ""), "data", page(open, req.intParam("page", 1)));
        });
        r.get("/V1/Face/getResShareList", req -> {
            List<Object> mine = new ArrayList<>();
            for (Map<String, Object> set : Store.table("facePlusSets").values()) {
                if (req.need("id").equals(String.valueOf(set.get("uid")))) mine.add(0, set);
            }
            return mine;
        });
        r.get("/V1/Face/getSharingPosters", req -> {
            Map<String, Object> set = Store.table("facePlusSets").get(req.need("id"));
            if (set == null) throw new Fail(404, "素材不存在");
            return set.getOrDefault("posters", new ArrayList<>());
        });
        // a submission waits for review (status 3) before it joins the public sets
        r.post("/V1/Face/uploadImages", req -> {
            Map<String, Object> user = CoreRoutes.known(req.need("app_uid"));
            List<?> files = req.json(Map.class) == null ? null : (List<?>) req.json(Map.class).get("files");
            if (files == null || files.isEmpty()) throw new Fail(406, "参数错误: files");
            Map<String, Object> set = Reply.map("uid", user.get("uid"), "status", 3, "cover_url", files.get(0), "posters", files,
                    "project_name", user.get("name") + "的素材",
                    "user", Reply.map("uid", user.get("uid"), "name", user.get("name"), "user_icon", user.get("user_icon")));
            Store.insert("facePlusSets", "style_id", set);
            return Reply.face(null);
        });
    }

    /** The main API's face tasks, share config, friend assists and the sex the male check updates. */
    private static void tasks(Router r) {
        // the tasks with the user's progress of the day: status 1 once the day's rewards are taken
        r.get("/V1/Task/getFaceWindow", req -> {
            Map<String, Object> user = faceUserById(req.need("uid"));
            Map<String, Object> rule = scoreRule();
            List<Object> tasks = new ArrayList<>();
            for (Map<String, Object> task : Store.table("faceTasks").values()) {
                boolean share = Integer.valueOf(17).equals(task.get("task_type"));
                int done = dailyCount(user, share ? "shares" : "videos");
                int limit = share ? Integer.parseInt((String) rule.get("share_p"))
                        : ((Number) ((Map<?, ?>) rule.get("incentive_video")).get("limit")).intValue();
                Map<String, Object> seen = new LinkedHashMap<>(task);
                seen.put("status", done >= limit ? 1 : 0);
                tasks.add(seen);
            }
            return Reply.face(tasks);
        });
        r.post("/V1/Task/taskDone", req -> {
            Map<String, Object> user = faceUserById(req.need("uid"));
            String type = req.need("task_type");
            Map<String, Object> rule = scoreRule();
            int reward;
            if ("17".equals(type)) {
                reward = shareReward(user);
            } else if ("23".equals(type) || "101".equals(type)) {
                reward = daily(user, "videos") < ((Number) ((Map<?, ?>) rule.get("incentive_video")).get("limit")).intValue()
                        ? ((Number) ((Map<?, ?>) rule.get("incentive_video")).get("gold")).intValue() : 0;
            } else {
                throw new Fail(404, "任务不存在");
            }
            Store.add(user, "gold", reward);
            return Reply.face(Reply.map("gold", user.get("gold"), "reward_desc", reward > 0 ? "+" + reward + "金豆" : ""));
        });
        r.get("/V1/Task/getNoVipFuliTaskInfo", req -> {
            Map<String, Object> user = faceUserById(req.need("uid"));
            Map<?, ?> video = (Map<?, ?>) scoreRule().get("incentive_video");
            boolean done = dailyCount(user, "videos") >= ((Number) video.get("limit")).intValue();
            return Reply.face(Reply.map("gold_bean", video.get("gold"), "status", done ? 1 : 0, "task_type_id", 23));
        });
        r.get("/V1/Face/getFaceShareConfig", req -> Store.table("faceConfig").get("shareConfig"));
        r.post("/V1/Assist/createAssist", req -> {
            Map<String, Object> assist = Reply.map("style_id", req.need("style_id"), "uid", req.need("uid"), "status", "1",
                    "ends", System.currentTimeMillis() / 1000 + 24 * 3600L, "helpers", new ArrayList<>());
            Store.insert("assists", "assist_id", assist);
            return Reply.face(assist(assist));
        });
        r.get("/V1/Assist/getStyleAssistStatus", req -> {
            Map<String, Object> user = req.user();
            for (Map<String, Object> assist : Store.table("assists").values()) {
                if (assist.get("style_id").equals(req.need("style_id")) && assist.get("uid").equals(user.get("uid"))) {
                    return Reply.face(assist(assist));
                }
            }
            return Reply.face(Reply.map("status", "5", "count_down", 0));
        });
        r.post("/V1/Assist/refreshAssist", req -> {
            Map<String, Object> assist = Store.table("assists").get(req.need("assist_id"));
            if (assist == null) throw new Fail(404, "助力不存在");
            return Reply.face(assist(assist));
        });
        r.post("/V1/User/updateSex", req -> {
            Map<String, Object> user = req.user();
            user.put("sex", req.need("sex"));
            return Reply.face(null);
        });
    }

    /** An assist with the seconds it has left (count_down); one still open when its day is over has ended (status "4"). */
    private static Map<String, Object> assist(Map<String, Object> assist) {
        long left = Math.max(0, ((Number) assist.get("ends")).longValue() - System.currentTimeMillis() / 1000);
        if (left == 0 && "1".equals(assist.get("status"))) assist.put("status", "4");
        assist.put("count_down", left);
        return assist;
    }

    /**
     * The face user of the request's "uid" header (401 for an unknown one); a request without it (the app
     * drops its face uid at sign-in and asks again later) is the app user's or the device's.
     */
    static Map<String, Object> faceUser(Req req) {
        String uid = req.header("uid");
        if (uid == null || uid.isEmpty()) uid = (String) CoreRoutes.faceUid(req).get("uid");
        return faceUserById(uid);
    }

    static Map<String, Object> faceUserById(String uid) {
        synchronized (Store.table("faceUsers")) {
            Map<String, Object> user = Store.table("faceUsers").get(uid);
            if (user != null) return user;
            for (Map<String, Object> made : Store.table("faceUids").values()) {
                if (uid.equals(made.get("uid"))) {
                    user = Reply.map("uid", uid, "gold", 0);
                    Store.table("faceUsers").put(uid, user);
                    return user;
                }
            }
        }
        throw new Fail(401, "用户标识无效");
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Map<String, Object> user, String key) {
        return (List<Object>) user.computeIfAbsent(key, k -> new ArrayList<>());
    }

    /** The count of today's key so far, then one more. */
    static int daily(Map<String, Object> user, String key) {
        int count = dailyCount(user, key);
        user.put(key, Reply.map("date", LocalDate.now().toString(), "count", count + 1));
        return count;
    }

    static int dailyCount(Map<String, Object> user, String key) {
        Map<?, ?> today = (Map<?, ?>) user.get(key);
        return today != null && LocalDate.now().toString().equals(today.get("date")) ? (Integer) today.get("count") : 0;
    }

    static Map<String, Object> scoreRule() {
        return Store.table("faceConfig").get("scoreRule");
    }

    static boolean isVip(Map<String, Object> user) {
        Object expire = user.get("expireTime");
        return expire != null && Long.parseLong((String) expire) > System.currentTimeMillis() / 1000;
    }

    static Map<String, Object> goldBean(Map<String, Object> user) {
        boolean vip = isVip(user);
        return Reply.map("gold", user.get("gold"), "beginTime", vip ? user.get("beginTime") : "",
                "expireTime", vip ? user.get("expireTime") : "", "systemTime", String.valueOf(System.currentTimeMillis() / 1000));
    }

    /** A share's gold: the score rule's share reward for each of the day's first share_p shares of a non-VIP, else 0. */
    static int shareReward(Map<String, Object> user) {
        Map<String, Object> rule = scoreRule();
        boolean rewarded = !isVip(user) && daily(user, "shares") < Integer.parseInt((String) rule.get("share_p"));
        return rewarded ? Integer.parseInt((String) rule.get("share")) : 0;
    }

    /** "change": one face swap costs gold unless VIP; "first_using": the daily gold for opening the page, a repeat that day answers 201. */
    private static Object requestGold(Map<String, Object> user, String action) {
        Map<String, Object> rule = scoreRule();
        if ("change".equals(action)) {
            if (!isVip(user)) {
                int cost = Integer.parseInt((String) rule.get("change"));
                if (((Number) user.get("gold")).intValue() < cost) throw new Fail(406, "金豆不足");
                Store.add(user, "gold", -cost);
            }
        } else if ("first_using".equals(action)) {
            if (LocalDate.now().toString().equals(user.get("firstUsing"))) return Reply.json(201, goldBean(user));
            user.put("firstUsing", LocalDate.now().toString());
            Store.add(user, "gold", Integer.parseInt((String) rule.get("first_using")));
        } else {
            throw new Fail(406, "参数错误: action");
        }
        return goldBean(user);
    }

    static Map<String, Object> style(String styleId) {
        Map<String, Object> style = Store.table("faceStyles").get(styleId);
        if (style == null) throw new Fail(404, "风格不存在");
        return style;
    }

    private static boolean isPaid(Map<String, Object> style) {
        return Integer.valueOf(1).equals(style.get("payed"));
    }

    /** The style as the user sees it: purchased 1 for a free style or one the user owns. */
    private static Map<String, Object> styleFor(Map<String, Object> user, Map<String, Object> style) {
        Map<String, Object> seen = new LinkedHashMap<>(style);
        seen.remove("models");
        seen.put("purchased", !isPaid(style) || list(user, "purchased").contains(style.get("style_id")) ? 1 : 0);
        return seen;
    }

    /** @param payed 0 free styles, 1 paid style sets, -1 all */
    private static List<Object> styles(Map<String, Object> user, int payed) {
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> style : Store.table("faceStyles").values()) {
            if (payed < 0 || (payed == 1) == isPaid(style)) found.add(styleFor(user, style));
        }
        return found;
    }

    /**
     * Swaps the uploaded photo img_name into a template picture of the style: the provider's template
     * when one is named, else the style's templates in turn. A paid style the user has not bought
     * falls back to the free default style (status_code "2").
     */
    private static Map<String, Object> makeFace(Map<String, Object> user, String imgName, String styleId, String model) {
        Map<String, Object> upload = Store.table("uploads").get(imgName);
        if (upload == null) throw new Fail(404, "图片不存在，请重新上传");
        String statusCode = "0";
        if (styleId == null || styleId.isEmpty()) styleId = "0";
        Map<String, Object> style = Store.table("faceStyles").get(styleId);
        if (style != null && isPaid(style) && !list(user, "purchased").contains(styleId) && !isVip(user)) {
            statusCode = "2";
            styleId = "0";
            style = Store.table("faceStyles").get(styleId);
        }
        if (model == null || model.isEmpty()) {
            List<?> models = style == null ? null : (List<?>) style.get("models");
            int turn = ((Number) user.getOrDefault("turn", 0)).intValue();
            user.put("turn", turn + 1);
            model = models == null || models.isEmpty() ? styleId + "_" + turn : (String) models.get(turn % models.size());
        }
        Map<String, Object> face = Reply.map("msg", "ok", "status_code", statusCode, "img_name", imgName,
                "img_url", compose((byte[]) upload.get("bytes"), styleId, model), "style_id", styleId, "model_id", model,
                "project_id", style == null ? styleId : style.getOrDefault("project_id", styleId), "multi", "0",
                "free", "0", "link_tapai", "", "template_rectangle", "");
        Store.table("faces").put((String) face.get("img_url"), face);
        return face;
    }

    private static String byModel(String model) {
        for (Map.Entry<String, Map<String, Object>> face : Store.table("faces").entrySet()) {
            if (model.equals(face.getValue().get("model_id"))) return face.getKey();
        }
        return "";
    }

    private static byte[] download(String url) {
        Reply file = Store.file(url.substring(url.indexOf("/files/")));
        if (file == null) throw new Fail(404, "图片不存在");
        return file.bytes;
    }

    /** The photo framed in the colour of the style and template; the new picture's address. */
    static String compose(byte[] photo, String styleId, String model) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(photo));
            if (src == null) throw new Fail(400, "图片中没有检测到人脸");
            int w = src.getWidth();
            int h = src.getHeight();
            BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = out.createGraphics();
            g.drawImage(src, 0, 0, null);
            int edge = Math.max(2, Math.min(w, h) / 10);
            g.setColor(new Color((styleId + "/" + model).hashCode() & 0xFFFFFF));
            g.setStroke(new BasicStroke(edge));
            g.drawRect(edge / 2, edge / 2, w - edge, h - edge);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "jpg", bytes);
            return Backend.url() + Store.saveFile("/files/face/" + Store.nextId() + ".jpg", bytes.toByteArray(), "image/jpeg");
        } catch (IOException e) {
            throw new Fail(400, "图片无法识别");
        }
    }

    static List<Object> page(List<Object> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + PAGE_SIZE, all.size())));
    }
}
