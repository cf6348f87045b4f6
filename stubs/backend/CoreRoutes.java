/*
 * Part of the backend stand-in (see Backend): users (a new one with a default picture) and their
 * login tokens, the profile, the Tencent COS upload token and bucket, the Tencent VOD upload
 * signature and upload (uploads are kept and served back by GET).
 */
package backend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class CoreRoutes {
    /** The sign-in SDK's platform names, as the app's login types name them (MenGenderWarningActivity). */
    private static final Map<String, String> LOGIN_TYPES = Map.of("QQ", "qq", "Wechat", "weixin", "SinaWeibo", "sina");
    /** The picture a new user has until it sets its own. */
    private static final String DEFAULT_ICON = "/files/icon/default.png";

    private CoreRoutes() {
    }

    static void register(Router r) {
        Store.saveFile(DEFAULT_ICON, Reply.png(120, 120, 0xB0BEC5), "image/png");
        // mobile sign-in: a new number makes the user, a known one must bring its password
        r.post("/V1/Mobile", req -> {
            String mobile = req.need("mobile");
            String password = req.need("password");
            Map<String, Object> user = find("mobile", mobile);
            if (user == null) {
                user = newUser(mobile, "mobile");
                user.put("mobile", mobile);
                user.put("password", password);
            } else if (!password.equals(user.get("password"))) {
                throw new Fail(406, "密码错误");
            }
            return userInfo(user, true);
        });
        // WeChat / QQ / Douyin sign-in: the platform's open id names the user; its login type is the app's name of
        // the platform
        r.post("/V1/User/oauthLogin", req -> {
            String key = req.need("platform") + ":" + req.need("oauth_id");
            Map<String, Object> user = find("oauth", key);
            if (user == null) {
                user = newUser(req.param("platform") + "用户", LOGIN_TYPES.getOrDefault(req.param("platform"), req.param("platform")));
                user.put("oauth", key);
            }
            return userInfo(user, true);
        });
        r.get("/V1/User/other/*", req -> userInfo(known(req.tail()), false));
        r.get("/V1/User/getUserInfo", req -> userInfo(known(req.need("uid")), false));
        r.post("/V1/User", req -> {
            Map<String, Object> user = req.user();
            user.put("name", req.param("name", (String) user.get("name")));
            user.put("user_desc", req.param("user_desc", (String) user.get("user_desc")));
            return userInfo(user, false);
        });
        r.post("/V1/User/icon", req -> {
            Map<String, Object> user = req.user();
            byte[] image = req.files.get("image");
            if (image == null) throw new Fail(406, "参数错误: image");
            String path = Store.saveFile("/files/icon/" + user.get("uid") + "_" + Store.nextId() + ".jpg", image, "image/jpeg");
            user.put("user_icon", Backend.url() + path);
            return null; // an empty answer: the app reloads the user
        });
        // the face services know a user by a face uid of its own, made on first ask for the app user
        // (header app-uid, as FaceHeaderInterceptor sends it) or else for the device
        r.get("/V1/Face/getFaceUid", CoreRoutes::faceUid);
        // COS: a short-lived session token for the signed-in user, then PUT /cos/<key> with it
        r.get("/V1/Cos/getTxCosToken", req -> {
            req.user();
            long now = System.currentTimeMillis() / 1000;
            Map<String, Object> token = Reply.map("tmpSecretId", "id-" + Store.nextId(), "tmpSecretKey", UUID.randomUUID().toString(),
                    "sessionToken", UUID.randomUUID().toString(), "beginTime", now, "expiredTime", now + 1800);
            Store.table("cosTokens").put((String) token.get("sessionToken"), token);
            return Reply.face(token);
        });
        r.any("/cos/*", req -> {
            if (!"PUT".equals(req.method)) throw new Fail(405, "请求方式错误");
            Map<String, Object> token = Store.table("cosTokens").get(String.valueOf(req.header("x-cos-security-token")));
            if (token == null || ((Number) token.get("expiredTime")).longValue() < System.currentTimeMillis() / 1000) {
                throw new Fail(403, "AccessDenied");
            }
            Store.saveFile(req.path, req.body, String.valueOf(req.header("Content-Type")));
            return Reply.map("ETag", md5(req.body), "Location", Backend.url() + req.path);
        });
        // Tencent VOD: a signature for the signed-in user, then POST /vod/upload with it (video, cover)
        r.get("/V1/Video/getUploadSign", req -> {
            String sign = UUID.randomUUID().toString();
            Store.table("vodSigns").put(sign, Reply.map("uid", req.user().get("uid"), "sign_type", req.param("sign_type")));
            return Reply.face(Reply.map("sign_str", sign));
        });
        r.post("/vod/upload", req -> {
            if (Store.table("vodSigns").remove(String.valueOf(req.header("x-vod-signature"))) == null) {
                throw new Fail(403, "signature invalid");
            }
            byte[] video = req.files.get("video");
            if (video == null) throw new Fail(406, "参数错误: video");
            String id = Store.nextId();
            String videoPath = Store.saveFile("/vod/" + id + "/" + req.fileNames.get("video"), video, "video/mp4");
            String coverPath = req.files.containsKey("cover")
                    ? Store.saveFile("/vod/" + id + "/" + req.fileNames.get("cover"), req.files.get("cover"), "image/jpeg") : null;
            return Reply.map("retCode", 0, "descMsg", "ok", "videoId", id, "videoURL", Backend.url() + videoPath,
                    "coverURL", coverPath == null ? null : Backend.url() + coverPath);
        });
    }

    static Map<String, Object> known(String uid) {
        Map<String, Object> user = Store.user(uid);
        if (user == null) throw new Fail(404, "用户不存在");
        return user;
    }

    /** The user as UserInfo reads it; the token only for its owner's sign-in. */
    /** The face uid of the request's app user (header app-uid) or else of its device, made on first ask. */
    static Map<String, Object> faceUid(Req req) {
        synchronized (Store.table("faceUids")) {
            Map<String, Object> user = Store.user(req.header("app-uid"));
            String owner = user != null ? "user:" + user.get("uid") : "device:" + req.header("x-device-id");
            Map<String, Object> face = Store.table("faceUids").get(owner);
            if (face == null) {
                face = Reply.map("uid", Store.nextId());
                Store.table("faceUids").put(owner, face);
                if (user != null) user.put("faceUid", face.get("uid"));
            }
            return face;
        }
    }

    static Map<String, Object> userInfo(Map<String, Object> user, boolean withToken) {
        Map<String, Object> info = new HashMap<>(user);
        info.remove("password");
        info.remove("oauth");
        if (!withToken) info.remove("token");
        info.put("report_data", Reply.map("credits", String.valueOf(user.get("credits"))));
        info.put("fans_count", String.valueOf(SocialRoutes.count(null, (String) user.get("uid"))));
        info.put("follow_count", String.valueOf(SocialRoutes.count((String) user.get("uid"), null)));
        return info;
    }

    private static Map<String, Object> find(String field, String value) {
        synchronized (Store.table("users")) {
            for (Map<String, Object> u : Store.table("users").values()) {
                if (value.equals(u.get(field))) return u;
            }
        }
        return null;
    }

    private static Map<String, Object> newUser(String name, String loginType) {
        Map<String, Object> user = Reply.map("name", name, "token", UUID.randomUUID().toString(), "loginType", loginType,
                "sex", "0", "user_icon", Backend.url() + DEFAULT_ICON, "user_desc", "", "is_expert", "0",
                "fans_count", "0", "follow_count", "0", "like_count", "0", "credits", 0, "cash", "0.00");
        return Store.insert("users", "uid", user);
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
