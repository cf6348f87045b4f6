/*
 * Part of the backend stand-in (see Backend): the publish part's paths. Image-text, video and vote
 * posts of the signed-in user go into the "posts" table (type "text", "video" or "vote", with what the
 * app sent); the answer names the post and the square it went to (the circle's square when no square
 * was given, else the follow square). Also the music list the video editor offers (the "music" table) and a user's anonymous name.
 */
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class PublishRoutes {
    private PublishRoutes() {
    }

    static void register(Router r) {
        r.post("/V1/Text/publishTextPost", req -> {
            Map<String, Object> post = post(req, "text", req.need("content"));
            if ("1".equals(req.param("use_voice"))) {
                post.put("voice_play_url", req.need("voice_play_url"));
                post.put("voice_time", req.param("voice_time"));
                post.put("voice_text", req.param("voice_text"));
            }
            post.put("image_list", req.param("image_list"));
            return published(post);
        });
        r.post("/V1/Video/publishVideo", req -> {
            Map<String, Object> post = post(req, "video", req.param("fileDesc", ""));
            post.put("video_play_url", req.need("video_cloud_url"));
            post.put("cover_url", req.need("fileCover"));
            post.put("anonymous", req.param("anonymous", "0"));
            post.put("anonymous_name", req.param("anonymous_name"));
            post.put("mood_text", req.param("mood_text"));
            post.put("cover_content", req.param("cover_content"));
            post.put("image_width", req.intParam("coverWidth", 0));
            post.put("image_height", req.intParam("coverHeight", 0));
            post.put("mv_id", req.param("mv_id"));
            return published(post);
        });
        // collecting or sharing a made video keeps it as the user's, without a post in a square
        r.post("/V1/Video/publishVideoMeta", req -> {
            Map<String, Object> video = Reply.map("uid", req.user().get("uid"), "cover_url", req.param("cover_url"),
                    "video_play_url", req.need("video_play_url"), "mv_id", req.param("mv_id"));
            return Reply.map("id", Store.insert("videoMetas", "id", video).get("id"));
        });
        r.post("/V1/Vote/publishVote", req -> {
            Map<String, Object> post = post(req, "vote", req.need("content"));
            List<?> options = req.json(Map.class) == null ? null : (List<?>) req.json(Map.class).get("options");
            if (options == null || options.size() != 2) throw new Fail(406, "参数错误: options");
            post.put("options", options);
            return published(post);
        });
        r.get("/V1/Music/list", req -> new ArrayList<>(Store.table("music").values()));
        r.get("/V1/Video/anonymous_name", req -> {
            Map<String, Object> user = req.user();
            if (user.get("anonymous_name") == null) {
                user.put("anonymous_name", "匿名用户" + Store.nextId());
            }
            return Reply.map("anonymous_name", user.get("anonymous_name"));
        });
    }

    /** A new post of the signed-in user in the square and circle the request names, or else the circle's square (stored by published). */
    private static Map<String, Object> post(Req req, String type, String content) {
        Map<String, Object> square = Store.table("squares").get(req.param("square_id", ""));
        Map<String, Object> circle = Store.table("circles").get(req.param("cir_id", ""));
        if (square == null && circle != null) square = Store.table("squares").get(String.valueOf(circle.get("square_id")));
        return Reply.map("type", type, "uid", req.user().get("uid"), "content", content,
                "cir_id", req.param("cir_id"), "create_time", System.currentTimeMillis() / 1000,
                "square_id", square == null ? "-888" : square.get("square_id"),
                "square_name", square == null ? "关注" : square.get("square_name"));
    }

    /** Stores the whole post and answers the PublishResult the app reads. */
    private static Map<String, Object> published(Map<String, Object> post) {
        Store.insert("posts", "vod_id", post);
        boolean toFollow = "-888".equals(post.get("square_id"));
        return Reply.map("id", post.get("vod_id"), "vod_id", post.get("vod_id"), "square_id", post.get("square_id"),
                "square_name", post.get("square_name"), "redirect_follow_feed", toFollow ? "1" : "0");
    }
}
