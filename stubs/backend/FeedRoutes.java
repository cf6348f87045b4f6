/*
 * Part of the backend stand-in (see Backend): the feed part's paths. Lists of the posts that the
 * publish routes keep in "posts" (by square, circle, followed users; newest first, or by likes for a
 * circle's "hot" tab), a post's detail, likes, comments (text or voice, replies, likes, deleting the
 * own one within an hour), votes and who voted, follows, reports, circles and their squares.
 * Tables: "posts" (publish's records: type text/video/vote, uid, content, cir_id, square_id, ...),
 * "circles" (CircleInfo fields), "squares", "likes", "comments", "commentLikes", "votes", "follows"
 * (uid follows follow_uid, as the social routes keep them), "reports", "shareSettings" ("panel": the share panel's
 * advert strip, image, link and show_code). A like, comment, reply, comment like or vote of another user becomes an
 * interaction (SocialRoutes' table) of the post's or comment's owner.
 * Not the real service.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrotro.android.tapai.data.http.model.response.MsgItem;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class FeedRoutes {
    static final int PAGE_SIZE = 20;

    private FeedRoutes() {
    }

    static void register(Router r) {
        // post lists of a square or circle ("-666": every post)
        r.get("/V1/Video/getFirstLaunchVideoList", req -> feed(req, 1, PAGE_SIZE));
        r.get("/V1/Video/getPagedVideoList", req -> feed(req, req.intParam("page", 1), req.intParam("page_size", PAGE_SIZE)));
        r.get("/V1/Video/getVideoList", req -> feed(req, req.intParam("page", 1), PAGE_SIZE));
        Router.Handler afterLast = req -> {
            List<Map<String, Object>> posts = posts(req.param("keyword"));
            if ("hot".equals(req.param("age"))) posts.sort(Comparator.comparingInt(p -> -count("likes", "vod_id", p.get("vod_id"))));
            int from = 0;
            for (int i = 0; i < posts.size(); i++) {
                if (posts.get(i).get("vod_id").equals(req.param("last_id"))) from = i + 1;
            }
            return items(posts.subList(from, Math.min(posts.size(), from + PAGE_SIZE)), req);
        };
        r.get("/V1/Video/fetchVideos", afterLast);
        r.get("/V1/Video/fetchVideosWithAge", afterLast);
        // the follow feed and the users to follow when it is empty
        r.get("/V1/Follow/feed/*", req -> {
            String uid = (String) req.user().get("uid");
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> p : posts(null)) {
                if (following(uid, (String) p.get("uid"))) posts.add(p);
            }
            List<Object> items = page(posts, Integer.parseInt(req.tail()), PAGE_SIZE, req);
            List<Object> circles = recommendCircles();
            if ("1".equals(req.tail()) && !items.isEmpty() && !circles.isEmpty()) {
                items.add(Reply.map("show_mode", 0, "info", Reply.map("recommend_circles", circles)));
            }
            return items;
        });
        r.get("/V1/Follow/recommend", req -> Reply.map("recommend_follow", recommendUsers(req.user())));
        // squares of circles, circles of a square ("0": the hot ones), a circle
        r.get("/V1/Video/square/1", req -> {
            List<Object> squares = new ArrayList<>();
            for (Map<String, Object> s : SocialRoutes.rows("squares")) {
                if (!String.valueOf(s.get("square_id")).startsWith("-")) squares.add(s);
            }
            return squares;
        });
        r.get("/V1/Video/circle_list/*", req -> {
            String[] args = req.tail().split("/");
            List<Map<String, Object>> circles = new ArrayList<>();
            for (Map<String, Object> c : SocialRoutes.rows("circles")) {
                if ("0".equals(args[0]) ? Integer.valueOf(1).equals(c.get("is_hot")) : args[0].equals(c.get("square_id"))) {
                    circles.add(circle(c));
                }
            }
            int from = Math.min(circles.size(), Integer.parseInt(args[1]));
            return circles.subList(from, Math.min(circles.size(), from + Integer.parseInt(args[2])));
        });
        r.get("/V1/Video/circle/*", req -> circle(known("circles", req.tail(), "圈子不存在")));
        r.get("/V1/Circle/getRecommendCircles", req -> Reply.map("Code", "0", "Msg", "ok", "Data", recommendCircles()));
        // a post, its likes and comments
        r.get("/V1/Post/*", req -> detail(known("posts", req.tail(), "参数错误"), req.userOrNull()));
        r.any("/V1/Post", req -> {
            if (!"DELETE".equals(req.method)) throw new Fail(405, "请求方式错误");
            Map<String, Object> post = known("posts", req.need("vod_id"), "参数错误");
            if (!req.user().get("uid").equals(post.get("uid"))) throw new Fail(403, "只能删除自己的帖子");
            Store.table("posts").remove(post.get("vod_id"));
            return Reply.map("msg", "删除成功");
        });
        r.get("/V1/Like/check/*", req -> Reply.map("result",
                Store.table("likes").containsKey(req.user().get("uid") + "/" + req.tail()) ? "1" : "0"));
        r.any("/V1/Like", req -> {
            Map<String, Object> post = known("posts", req.need("vod_id"), "参数错误");
            String key = req.user().get("uid") + "/" + post.get("vod_id");
            if ("DELETE".equals(req.method)) {
                Store.table("likes").remove(key);
            } else if (Store.table("likes").put(key, Reply.map("uid", req.user().get("uid"), "vod_id", post.get("vod_id"))) == null) {
                notice(post.get("uid"), req.user(), MsgItem.MSG_ACTION_LIKE, post, null);
            }
            return Reply.map("thumbs_up", String.valueOf(count("likes", "vod_id", post.get("vod_id"))));
        });
        r.get("/V1/Comment/count/*", req -> Reply.map("number", String.valueOf(count("comments", "vod_id", req.tail()))));
        r.get("/V1/FetchCommentList", req -> comments(req));
        r.post("/V1/Comment/tapai/app/create", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> post = known("posts", req.need("vod_id"), "参数错误");
            String type = req.param("type", "1");
            Map<String, Object> comment = Reply.map("vod_id", post.get("vod_id"), "from_uid", user.get("uid"),
                    "comment", "2".equals(type) ? req.param("comment", "") : req.need("comment"), "type", type,
                    "voice_url", "2".equals(type) ? req.need("voice_url") : null, "voice_time", req.param("voice_time"),
                    "parent_id", req.param("parent_id"), "face_temp_id", req.param("face_temp_id"), "url", req.param("url"),
                    "create_time", System.currentTimeMillis() / 1000);
            Map<String, Object> parent = comment.get("parent_id") == null ? null
                    : known("comments", (String) comment.get("parent_id"), "回复的评论不存在");
            Store.insert("comments", "comment_id", comment);
            Map<String, Object> info = Reply.map("status", "1", "type", type, "comment_type", parent == null ? "1" : "2",
                    "reply_comment", comment.get("comment"), "reply_comment_id", comment.get("comment_id"),
                    "origin_comment", parent == null ? null : parent.get("comment"), "voice_url", comment.get("voice_url"),
                    "voice_time", comment.get("voice_time"),
                    "imgs", comment.get("url") == null ? null : List.of(Reply.map("url", comment.get("url"))));
            notice(parent == null ? post.get("uid") : parent.get("from_uid"), user, MsgItem.MSG_ACTION_REPLY, post, info);
            return Reply.map("code", "1", "comment_id", comment.get("comment_id"), "comment", comment.get("comment"));
        });
        r.any("/V1/Comment", req -> {
            if (!"DELETE".equals(req.method)) throw new Fail(405, "请求方式错误");
            Map<String, Object> comment = known("comments", req.need("comment_id"), "评论不存在");
            if (!req.user().get("uid").equals(comment.get("from_uid"))) throw new Fail(403, "只能删除自己的评论");
            if (System.currentTimeMillis() / 1000 - ((Number) comment.get("create_time")).longValue() > 3600) {
                throw new Fail(406, "评论发表已超过一个小时，不可删除");
            }
            Store.table("comments").remove(comment.get("comment_id"));
            return Reply.map("msg", "删除成功");
        });
        r.post("/V1/Comment/like", req -> {
            Map<String, Object> comment = known("comments", req.need("comment_id"), "评论不存在");
            if (Store.table("commentLikes").put(req.user().get("uid") + "/" + comment.get("comment_id"),
                    Reply.map("comment_id", comment.get("comment_id"))) == null) {
                notice(comment.get("from_uid"), req.user(), MsgItem.MSG_ACTION_COMMENTS_LIKE,
                        known("posts", (String) comment.get("vod_id"), "参数错误"), Reply.map("origin_comment", comment.get("comment")));
            }
            return Reply.map("like_num", count("commentLikes", "comment_id", comment.get("comment_id")));
        });
        r.get("/V1/Comment/voice/*", req -> {
            Map<String, Object> c = known("comments", req.tail(), "评论不存在");
            return List.of(Reply.map("PlayURL", c.get("voice_url"), "Duration", c.get("voice_time")));
        });
        r.get("/V1/Text/voice/*", req -> {
            Map<String, Object> p = known("posts", req.tail(), "参数错误");
            return p.get("voice_play_url") == null ? List.of()
                    : List.of(Reply.map("PlayURL", p.get("voice_play_url"), "Duration", p.get("voice_time"), "Definition", "SD"));
        });
        // votes
        r.post("/V1/Vote/launchVote", req -> {
            Map<String, Object> post = known("posts", req.need("vote_id"), "参数错误");
            int option = Integer.parseInt(req.need("option_id"));
            if (option < 0 || option >= options(post).size()) throw new Fail(406, "参数错误: option_id");
            String key = req.user().get("uid") + "/" + post.get("vod_id");
            if (Store.table("votes").containsKey(key)) throw new Fail(406, "已经投过票了");
            Store.table("votes").put(key, Reply.map("uid", req.user().get("uid"), "vod_id", post.get("vod_id"),
                    "option", option, "time", System.nanoTime()));
            notice(post.get("uid"), req.user(), MsgItem.MSG_ACTION_VOTE, post, null);
            return Reply.map("code", "0", "message", "投票成功");
        });
        r.get("/V1/Vote/getVoteUsers", req -> {
            Map<String, Object> post = known("posts", req.need("vote_id"), "参数错误");
            List<Object> sides = new ArrayList<>();
            for (int option = 0; option < 2; option++) {
                List<Object> users = new ArrayList<>();
                for (Map<String, Object> v : SocialRoutes.rows("votes")) {
                    if (post.get("vod_id").equals(v.get("vod_id")) && Integer.valueOf(option).equals(v.get("option"))) {
                        Map<String, Object> u = Store.user((String) v.get("uid"));
                        users.add(Reply.map("uid", u.get("uid"), "name", u.get("name"), "user_icon", u.get("user_icon")));
                    }
                }
                int from = Math.min(users.size(), (req.intParam("page", 1) - 1) * PAGE_SIZE);
                sides.add(Reply.map("code", "0", "user_list", users.subList(from, Math.min(users.size(), from + PAGE_SIZE))));
            }
            return sides;
        });
        // follows (DELETE /V1/Follow from a post, POST /V1/Follow/unFollow from the user lists)
        r.any("/V1/Follow", req -> {
            Map<String, Object> user = req.user();
            String target = (String) CoreRoutes.known(req.need("uid")).get("uid");
            if ("DELETE".equals(req.method)) return unfollow(user, target);
            if (target.equals(user.get("uid"))) throw new Fail(406, "不能关注自己");
            if (!following((String) user.get("uid"), target)) {
                Store.insert("follows", "follow_id", Reply.map("uid", user.get("uid"), "follow_uid", target, "is_new", true));
            }
            return Reply.map("follow_status", followStatus((String) user.get("uid"), target));
        });
        r.post("/V1/Follow/unFollow", req -> unfollow(req.user(), req.need("uid")));
        r.get("/V1/Follow/status/*", req -> Reply.map("follow_status", followStatus((String) req.user().get("uid"), req.tail())));
        // reports of posts, comments and users
        r.post("/V1/Report", req -> {
            Map<String, Object> user = req.user();
            Store.table("reports").put(user.get("uid") + "/" + req.need("type") + "/" + req.need("mixed_id"),
                    Reply.map("uid", user.get("uid"), "type", req.param("type"), "mixed_id", req.param("mixed_id"),
                            "content", req.need("content")));
            return Reply.map("result", "1");
        });
        r.post("/V1/Report/check", req -> Reply.map("result", Store.table("reports").containsKey(
                req.user().get("uid") + "/" + req.need("type") + "/" + req.need("mixed_id")) ? "0" : "1"));
        // the share panel's advert strip: the stored settings (image, link: jump parameters), with a user's invite code
        r.get("/V1/Share", req -> {
            Map<String, Object> user = req.userOrNull();
            Map<String, Object> share = new java.util.LinkedHashMap<>(Store.table("shareSettings").getOrDefault("panel", Reply.map()));
            boolean showCode = user != null && "1".equals(share.get("show_code"));
            share.put("show_code", showCode ? "1" : "0");
            share.put("inv_code", showCode ? user.get("uid") : "");
            return share;
        });
    }

    /** The users a user doesn't follow yet (everyone for a visitor). */
    private static List<Object> recommendUsers(Map<String, Object> user) {
        String uid = user == null ? "" : (String) user.get("uid");
        List<Object> users = new ArrayList<>();
        for (Map<String, Object> u : SocialRoutes.rows("users")) {
            if (!uid.equals(u.get("uid")) && !following(uid, (String) u.get("uid"))) {
                users.add(Reply.map("uid", u.get("uid"), "name", u.get("name"), "user_icon", u.get("user_icon"),
                        "is_expert", u.get("is_expert"), "recommend_desc", u.get("user_desc"), "follow_status", "0"));
            }
        }
        return users;
    }

    private static List<Object> recommendCircles() {
        List<Object> circles = new ArrayList<>();
        for (Map<String, Object> c : SocialRoutes.rows("circles")) {
            circles.add(Reply.map("circle_id", c.get("cir_id"), "circle_name", c.get("cir_name"),
                    "circle_desc", c.get("cir_desc"), "conver_img", c.get("cover_img")));
        }
        return circles;
    }

    /** A page of a square's or circle's posts; the discover feed's first page also recommends users to follow. */
    private static List<Object> feed(Req req, int page, int size) {
        List<Object> items = AdRoutes.withAds(page(posts(req.param("category")), page, size, req), req.param("category"));
        List<Object> users = recommendUsers(req.userOrNull());
        if ("-666".equals(req.param("category")) && page == 1 && !users.isEmpty()) {
            items.add(Math.min(2, items.size()), Reply.map("show_mode", 7, "info", Reply.map("no_follow_user_list", users)));
        }
        return items;
    }

    /**
     * What another user did on a post or comment (action: MsgItem's like, reply, vote, comment like), kept unread as an
     * interaction of the content's owner (MsgItem fields), as the message paths of SocialRoutes read them.
     */
    private static void notice(Object toUid, Map<String, Object> from, int action, Map<String, Object> post, Map<String, Object> comment) {
        if (toUid == null || toUid.equals(from.get("uid"))) return;
        Store.insert("interactions", "notice_id", Reply.map("to_uid", toUid, "action", action, "status", "0",
                "update_time", System.currentTimeMillis() / 1000, "extend", Reply.map(
                        "head_info", Reply.map("from_uid", from.get("uid"), "from_name", from.get("name"),
                                "from_user_icon", from.get("user_icon"), "anonymous", "0"),
                        "video_info", Reply.map("vod_id", post.get("vod_id"), "uid", post.get("uid"), "cover_url", post.get("cover_url"),
                                "video_desc", post.get("content"), "post_class", postClass(post)),
                        "comment_info", comment,
                        "like_info", Reply.map("like_count", "1",
                                "users", List.of(Reply.map("from_uid", from.get("uid"), "from_name", from.get("name")))))));
    }

    /** "1" video, "4" vote, "2" image-text. */
    private static String postClass(Map<String, Object> post) {
        return "video".equals(post.get("type")) ? "1" : "vote".equals(post.get("type")) ? "4" : "2";
    }

    static Map<String, Object> known(String table, String id, String msg) {
        Map<String, Object> m = id == null ? null : Store.table(table).get(id);
        if (m == null) throw new Fail(406, msg);
        return m;
    }

    private static int count(String table, String field, Object value) {
        int n = 0;
        for (Map<String, Object> m : SocialRoutes.rows(table)) {
            if (String.valueOf(value).equals(String.valueOf(m.get(field)))) n++;
        }
        return n;
    }

    private static boolean following(String uid, String other) {
        for (Map<String, Object> f : SocialRoutes.rows("follows")) {
            if (uid.equals(f.get("uid")) && String.valueOf(other).equals(f.get("follow_uid"))) return true;
        }
        return false;
    }

    /** "0" not followed, "1" followed, "2" following each other. */
    private static String followStatus(String uid, String other) {
        if (!following(uid, other)) return "0";
        return following(other, uid) ? "2" : "1";
    }

    private static Map<String, Object> unfollow(Map<String, Object> user, String target) {
        synchronized (Store.table("follows")) {
            Store.table("follows").values().removeIf(f -> user.get("uid").equals(f.get("uid")) && target.equals(f.get("follow_uid")));
        }
        return Reply.map("follow_status", "0");
    }

    /** Posts of a square or circle, newest first; "-666" or null: all. */
    private static List<Map<String, Object>> posts(String category) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> p : SocialRoutes.rows("posts")) {
            if (category == null || "-666".equals(category) || category.equals(String.valueOf(p.get("square_id")))
                    || category.equals(String.valueOf(p.get("cir_id")))) {
                posts.add(0, p);
            }
        }
        return posts;
    }

    private static List<Object> page(List<Map<String, Object>> posts, int page, int size, Req req) {
        int from = Math.min(posts.size(), Math.max(0, page - 1) * size);
        return items(posts.subList(from, Math.min(posts.size(), from + size)), req);
    }

    private static List<Object> items(List<Map<String, Object>> posts, Req req) {
        Map<String, Object> user = req.userOrNull();
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            items.add(item(p, user));
        }
        return items;
    }

    private static List<Map<String, Object>> images(Map<String, Object> post) {
        Object list = post.get("image_list");
        if (list == null) return new ArrayList<>();
        return new Gson().fromJson(String.valueOf(list), new TypeToken<List<Map<String, Object>>>() {
        }.getType());
    }

    private static List<?> options(Map<String, Object> post) {
        Object options = post.get("options");
        return options instanceof List ? (List<?>) options : new ArrayList<>();
    }

    /** The vote options with their counts and the user's choice. */
    private static List<Object> voteOptions(Map<String, Object> post, Map<String, Object> user) {
        List<Object> options = new ArrayList<>();
        for (int i = 0; i < options(post).size(); i++) {
            Map<?, ?> o = (Map<?, ?>) options(post).get(i);
            int times = 0;
            for (Map<String, Object> v : SocialRoutes.rows("votes")) {
                if (post.get("vod_id").equals(v.get("vod_id")) && Integer.valueOf(i).equals(v.get("option"))) times++;
            }
            Map<String, Object> mine = user == null ? null : Store.table("votes").get(user.get("uid") + "/" + post.get("vod_id"));
            options.add(Reply.map("option_id", String.valueOf(i), "option_text", o.get("option_text"),
                    "option_img", o.get("option_img"), "option_times", times,
                    "already_vote", mine != null && Integer.valueOf(i).equals(mine.get("option"))));
        }
        return options;
    }

    /** A post as the feed lists show it (MainVedioListItem). */
    static Map<String, Object> item(Map<String, Object> post, Map<String, Object> user) {
        Map<String, Object> poster = Store.user((String) post.get("uid"));
        String type = String.valueOf(post.get("type"));
        List<Map<String, Object>> images = images(post);
        List<Object> multi = new ArrayList<>();
        for (Map<String, Object> img : images) {
            multi.add(Reply.map("url", img.get("image_url")));
        }
        int showMode = "video".equals(type) ? 5 : "vote".equals(type) ? 6 : images.isEmpty() ? 4 : images.size() == 1 ? 2 : 3;
        Map<String, Object> info = Reply.map("content", post.get("content"), "video_desc", post.get("content"),
                "vod_format", post.get("mood_text") == null ? 0 : 1, "mood_text", post.get("mood_text"),
                "cover_content", post.get("cover_content"));
        if ("vote".equals(type)) {
            List<Object> options = voteOptions(post, user);
            info.put("vote_option", options);
            info.put("vote_number", count("votes", "vod_id", post.get("vod_id")));
        }
        boolean sized = ((Number) post.getOrDefault("image_width", 0)).intValue() > 0; // the cover size stored at publish, else a portrait video's
        Map<String, Object> item = Reply.map("vod_id", post.get("vod_id"), "uid", post.get("uid"),
                "name", poster == null ? "" : poster.get("name"), "user_icon", poster == null ? "" : poster.get("user_icon"),
                "is_expert", poster == null ? "0" : poster.get("is_expert"),
                "post_class", postClass(post), "show_mode", showMode,
                "cover_url", post.get("cover_url"),
                "image_width", sized ? post.get("image_width") : 720, "image_height", sized ? post.get("image_height") : 1280,
                "anonymous", "1".equals(post.get("anonymous")) ? 1 : 0, "info", info, "multi_img", multi, "img_number", multi.size(),
                "voice_time", post.get("voice_time") == null ? 0 : (long) Double.parseDouble(String.valueOf(post.get("voice_time"))),
                "thumbs_up", String.valueOf(count("likes", "vod_id", post.get("vod_id"))),
                "comment_number", String.valueOf(count("comments", "vod_id", post.get("vod_id"))),
                "create_time", post.get("create_time"), "order_time", String.valueOf(((Number) post.get("create_time")).longValue() * 1000),
                "cir_id", post.get("cir_id"), "is_interact", true);
        Map<String, Object> circle = post.get("cir_id") == null ? null : Store.table("circles").get(post.get("cir_id"));
        if (circle != null) {
            item.put("circles", List.of(Reply.map("circle_id", circle.get("cir_id"), "circle_name", circle.get("cir_name"),
                    "circle_desc", circle.get("cir_desc"), "conver_img", circle.get("cover_img"))));
        }
        return item;
    }

    /** A post as its detail page shows it (MainPostsInfo). */
    private static Map<String, Object> detail(Map<String, Object> post, Map<String, Object> user) {
        Map<String, Object> item = item(post, user);
        Map<String, Object> info = new java.util.LinkedHashMap<>((Map<String, Object>) item.get("info"));
        info.put("vod_format", String.valueOf(info.get("vod_format")));
        if (post.get("video_play_url") != null) {
            info.put("PlayInfoList", List.of(Reply.map("PlayURL", post.get("video_play_url"), "Definition", "SD",
                    "Width", 720, "Height", 1280)));
        }
        List<Object> imgs = new ArrayList<>();
        for (Map<String, Object> img : images(post)) {
            imgs.add(Reply.map("img_url", img.get("image_url"), "position", String.valueOf(imgs.size()), "material_id", img.get("material_id")));
        }
        info.put("imgs", imgs);
        if (post.get("voice_play_url") != null) {
            info.put("use_voice", "1");
            info.put("voice_time", item.get("voice_time"));
        }
        Map<String, Object> circle = post.get("cir_id") == null ? null : Store.table("circles").get(post.get("cir_id"));
        return Reply.map("vod_id", post.get("vod_id"), "uid", post.get("uid"), "name", item.get("name"),
                "user_icon", item.get("user_icon"), "is_expert", item.get("is_expert"),
                "self_release", user != null && user.get("uid").equals(post.get("uid")) ? "1" : "0",
                "anonymous", String.valueOf(item.get("anonymous")), "CoverURL", post.get("cover_url"), "info", info,
                "circle_info", circle == null ? List.of() : List.of(circle(circle)), "thumbs_up", item.get("thumbs_up"),
                "play_quantity", "0", "create_time", post.get("create_time"));
    }

    /** A circle with its posts of today and, as its users online, those who posted them. */
    private static Map<String, Object> circle(Map<String, Object> circle) {
        Map<String, Object> c = new java.util.LinkedHashMap<>(circle);
        long dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int today = 0;
        java.util.Set<Object> posters = new java.util.HashSet<>();
        for (Map<String, Object> p : posts((String) circle.get("cir_id"))) {
            if (((Number) p.get("create_time")).longValue() >= dayStart) {
                today++;
                posters.add(p.get("uid"));
            }
        }
        c.put("today_video_numbers", String.valueOf(today));
        c.put("online_user_numbers", String.valueOf(posters.size()));
        return c;
    }

    /** A page of a post's comments (newest or oldest first, all or the poster's only) and its hot ones. */
    private static Map<String, Object> comments(Req req) {
        Map<String, Object> post = known("posts", req.need("vod_id"), "参数错误");
        Map<String, Object> user = req.userOrNull();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> c : SocialRoutes.rows("comments")) {
            if (post.get("vod_id").equals(c.get("vod_id"))
                    && (!"1".equals(req.param("only_owner")) || post.get("uid").equals(c.get("from_uid")))) {
                all.add(comment(c, user));
            }
        }
        if (!"asc".equals(req.param("sort"))) java.util.Collections.reverse(all);
        int from = 0;
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).get("comment_id").equals(req.param("last_comment_id"))) from = i + 1;
        }
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Map<String, Object> c : all) {
            if (((Number) c.get("like_num")).intValue() > 0) hot.add(c);
        }
        hot.sort(Comparator.comparingInt(c -> -((Number) c.get("like_num")).intValue()));
        return Reply.map("comments", all.subList(from, Math.min(all.size(), from + PAGE_SIZE)),
                "hot_comments", hot.subList(0, Math.min(3, hot.size())));
    }

    /** A comment as CommentItem reads it. */
    private static Map<String, Object> comment(Map<String, Object> c, Map<String, Object> user) {
        Map<String, Object> author = Store.user((String) c.get("from_uid"));
        Map<String, Object> item = Reply.map("comment_id", c.get("comment_id"), "from_uid", c.get("from_uid"),
                "name", author.get("name"), "user_icon", author.get("user_icon"), "is_expert", author.get("is_expert"),
                "create_time", c.get("create_time"), "type", c.get("type"), "comment", c.get("comment"),
                "voice_time", c.get("voice_time"), "like_num", count("commentLikes", "comment_id", c.get("comment_id")),
                "like_status", user != null && Store.table("commentLikes").containsKey(user.get("uid") + "/" + c.get("comment_id")) ? "1" : "0");
        Map<String, Object> parent = c.get("parent_id") == null ? null : Store.table("comments").get(c.get("parent_id"));
        if (parent != null) item.put("parent_info", comment(parent, user));
        return item;
    }
}
