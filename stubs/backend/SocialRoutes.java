/*
 * Part of the backend stand-in (see Backend): the social part's paths.
 * - The new-message poll: unread interactions, station notices and new fans of the signed-in user,
 *   the gold-egg/ad broadcasts after the last one the app saw, each activity pop-up once (and the
 *   app's reports of those it showed), and the user's status ("2" with status_msg when the user
 *   record says publishing is restricted).
 * - Follows (kept by the feed routes): a user's fans with the new ones first, who a user follows,
 *   users to follow; shields of users and posts.
 * - Messages: interactions (comments, likes, replies sent to a user) and station notices, by page;
 *   reading marks them read.
 * - A user home's lists: the user's posts (the app asks "/<uid>[/<time>]"), the signed-in user's
 *   anonymous and liked posts, their counts.
 * - The gold-egg check after a task: an egg activity for that task type (table "goldEggs":
 *   act_id, task_type, type, name, icon, prize_desc, gold_rule) gives each user one record a day
 *   (table "eggRecords", read by the egg's receive path).
 * Tables: "follows" (uid follows follow_uid; is_new until the fans list is seen), "shields",
 * "postShields", "interactions" (MsgItem fields + to_uid, is_read), "stationNotices" (NoticeBean
 * fields + to_uid; status "1" unread, "2" read),
 * "brocasts" (GlodPrize.AdBrocast records), "eventPops" (EventPopInfo records), "popsSent",
 * "popReports", "posts" (publish's), "likes" (feed's), "goldEggs", "eggRecords".
 * Not the real service.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class SocialRoutes {
    private static final int PAGE = 20;

    private SocialRoutes() {
    }

    static void register(Router r) {
        r.post("/V1/Message/poll", req -> {
            Map<String, Object> user = req.userOrNull();
            String uid = user == null ? "" : (String) user.get("uid");
            String report = req.param("pop_report");
            if (report != null) {
                List<Map<String, Object>> shown = new Gson().fromJson(report, new TypeToken<List<Map<String, Object>>>() {
                }.getType());
                for (Map<String, Object> pop : shown) {
                    pop.put("uid", uid);
                    Store.insert("popReports", "report_id", pop);
                }
            }
            int interactions = 0;
            for (Map<String, Object> m : rows("interactions")) {
                if (uid.equals(m.get("to_uid")) && !Boolean.TRUE.equals(m.get("is_read"))) interactions++;
            }
            int notices = 0;
            for (Map<String, Object> n : rows("stationNotices")) {
                if (uid.equals(n.get("to_uid")) && "1".equals(n.get("status"))) notices++;
            }
            int fans = 0;
            for (Map<String, Object> f : rows("follows")) {
                if (uid.equals(f.get("follow_uid")) && Boolean.TRUE.equals(f.get("is_new"))) fans++;
            }
            List<Object> brocasts = new ArrayList<>();
            boolean after = req.param("brocast_id", "").isEmpty();
            for (Map<String, Object> b : rows("brocasts")) {
                if (after) brocasts.add(b);
                after |= req.param("brocast_id", "").equals(((Map<?, ?>) b.get("content")).get("id"));
            }
            List<Object> pops = new ArrayList<>();
            for (Map<String, Object> pop : rows("eventPops")) {
                if (Store.table("popsSent").putIfAbsent(uid + "/" + pop.get("pop_id"), pop) == null) pops.add(pop);
            }
            Map<String, Object> status = Reply.map("status", user == null ? "1" : user.getOrDefault("status", "1"),
                    "msg", user == null ? "" : user.getOrDefault("status_msg", ""));
            return Reply.map("count", interactions + notices, "notice_count", interactions, "follow_count", fans,
                    "user_status", status, "ad_brocast", brocasts, "event_pops", pops);
        });

        r.get("/V1/Follow/fans", req -> {
            String uid = (String) CoreRoutes.known(req.need("uid")).get("uid");
            List<Map<String, Object>> follows = new ArrayList<>();
            for (Map<String, Object> f : rows("follows")) {
                if (uid.equals(f.get("follow_uid"))) follows.add(f);
            }
            Collections.reverse(follows);
            boolean own = uid.equals(viewer(req));
            List<Object> newFans = new ArrayList<>();
            List<Object> oldFans = new ArrayList<>();
            for (Map<String, Object> f : page(follows, "uid", req.param("cursor", "0"))) {
                Map<String, Object> fan = listUser((String) f.get("uid"), viewer(req));
                if (own && Boolean.TRUE.equals(f.get("is_new"))) {
                    newFans.add(fan);
                    f.put("is_new", false);
                } else {
                    oldFans.add(fan);
                }
            }
            return Reply.map("new_fans", newFans, "old_fans", oldFans);
        });
        r.get("/V1/Follow/list", req -> {
            String uid = (String) CoreRoutes.known(req.need("uid")).get("uid");
            List<Map<String, Object>> follows = new ArrayList<>();
            for (Map<String, Object> f : rows("follows")) {
                if (uid.equals(f.get("uid"))) follows.add(f);
            }
            Collections.reverse(follows);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : page(follows, "follow_uid", req.param("cursor", "0"))) {
                list.add(listUser((String) f.get("follow_uid"), viewer(req)));
            }
            return Reply.map("follow_list", list);
        });
        // users the signed-in user does not follow yet, newest first, 10 a page
        r.get("/V1/User/recommend", req -> {
            String me = viewer(req);
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> u : rows("users")) {
                if (!u.get("uid").equals(me) && "0".equals(followStatus(me, (String) u.get("uid")))) {
                    Map<String, Object> user = listUser((String) u.get("uid"), me);
                    user.put("recommend_desc", u.get("user_desc"));
                    users.add(0, user);
                }
            }
            int from = Math.max(req.intParam("page", 1) - 1, 0) * 10;
            return Reply.map("Code", "0", "Msg", "ok", "Data", users.subList(Math.min(from, users.size()), Math.min(from + 10, users.size())));
        });

        // shields: the app sends ShieldReq/ShieldListReq as JSON and reads Base1Resp
        r.post("/V1/Shield/shield", req -> {
            String me = (String) req.user().get("uid");
            if (req.intParam("user_id", 0) > 0) {
                CoreRoutes.known(req.param("user_id"));
                Store.table("shields").put(me + ">" + req.param("user_id"), Reply.map("uid", me, "user_id", req.param("user_id")));
            }
            if (req.intParam("post_id", 0) > 0) {
                Store.table("postShields").put(me + ">" + req.param("post_id"), Reply.map("uid", me, "post_id", req.param("post_id")));
            }
            return Reply.face(Reply.map("code", "0", "message", "屏蔽成功"));
        });
        r.post("/V1/Shield/unshield", req -> {
            String me = (String) req.user().get("uid");
            Store.table("shields").remove(me + ">" + req.param("user_id"));
            Store.table("postShields").remove(me + ">" + req.param("post_id"));
            return Reply.face(Reply.map("code", "0", "message", "已取消屏蔽"));
        });
        r.post("/V1/Shield/getShieldStatus", req -> {
            String me = (String) req.user().get("uid");
            return Reply.face(Reply.map("user_shield_status", Store.table("shields").containsKey(me + ">" + req.param("user_id")) ? 1 : 0,
                    "post_shield_status", Store.table("postShields").containsKey(me + ">" + req.param("post_id")) ? 1 : 0));
        });
        r.post("/V1/Shield/getShieldList", req -> {
            String me = (String) req.user().get("uid");
            List<Object> users = new ArrayList<>();
            for (Map<String, Object> s : rows("shields")) {
                if (me.equals(s.get("uid")) && Store.user((String) s.get("user_id")) != null) {
                    users.add(listUser((String) s.get("user_id"), me));
                }
            }
            int from = req.intParam("paging_index", 0) * PAGE;
            return Reply.face(users.subList(Math.min(from, users.size()), Math.min(from + PAGE, users.size())));
        });

        // interactions, newest first; POST marks them read, DELETE removes one, clear removes all
        r.get("/V1/NoticeNew/*", req -> {
            String me = (String) req.user().get("uid");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> m : rows("interactions")) {
                if (me.equals(m.get("to_uid"))) mine.add(m);
            }
            Collections.reverse(mine);
            return pageNumber(mine, req.tail());
        });
        r.post("/V1/NoticeNew", req -> {
            Object me = req.user().get("uid");
            for (Map<String, Object> m : rows("interactions")) {
                if (me.equals(m.get("to_uid"))) m.put("is_read", true);
            }
            return Reply.map("msg", "ok");
        });
        r.any("/V1/NoticeNew", req -> {
            if (!"DELETE".equals(req.method)) throw new Fail(405, "请求方式错误");
            Map<String, Object> m = Store.table("interactions").get(req.need("notice_id"));
            if (m == null || !m.get("to_uid").equals(req.user().get("uid"))) throw new Fail(404, "消息不存在");
            Store.table("interactions").remove(req.param("notice_id"));
            return Reply.map("msg", "ok");
        });
        r.post("/V1/NoticeNew/clear", req -> {
            Object me = req.user().get("uid");
            for (Map<String, Object> m : rows("interactions")) {
                if (me.equals(m.get("to_uid"))) Store.table("interactions").remove(m.get("notice_id"));
            }
            return Reply.map("msg", "ok");
        });
        // station notices, newest first, answered as they were and then marked read
        r.get("/V1/Notice/*", req -> {
            String me = (String) req.user().get("uid");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> n : rows("stationNotices")) {
                if (me.equals(n.get("to_uid"))) mine.add(n);
            }
            Collections.reverse(mine);
            List<Object> page = new ArrayList<>();
            for (Object n : pageNumber(mine, req.tail())) {
                page.add(new java.util.HashMap<>((Map<?, ?>) n));
                ((Map<String, Object>) n).put("status", "2");
            }
            return page;
        });

        // a user home's lists and counts
        r.get("/V1/Video/count/*", req -> Reply.map("number", String.valueOf(posts(req.tail(), false).size())));
        r.get("/V1/Video/anonymous_count/*", req -> Reply.map("number", String.valueOf(posts(req.tail(), true).size())));
        r.get("/V1/Like/count_other/*", req -> Reply.map("number", String.valueOf(liked(req.tail(), null).size())));
        r.get("/V1/Post/like/*", req -> pageNumber(liked((String) req.user().get("uid"), req.user()), req.tail()));
        r.get("/V1/Post/self_anonymous", req -> before(posts((String) req.user().get("uid"), true), "", req));
        r.get("/V1/Post/self_anonymous/*", req -> before(posts((String) req.user().get("uid"), true), req.tail(), req));
        r.get("/*", req -> {
            String[] parts = req.tail().split("/");
            if (Store.user(parts[0]) == null) throw new Fail(404, "404，请求地址错误！" + req.method + " " + req.path);
            return before(posts(parts[0], false), parts.length > 1 ? parts[1] : "", req);
        });

        // a task's gold egg: one a day for each egg activity of that task type
        r.post("/V1/GoldenEgg/check", req -> {
            Object me = req.user().get("uid");
            String today = LocalDate.now().toString();
            for (Map<String, Object> egg : rows("goldEggs")) {
                if (!req.need("type").equals(egg.get("task_type"))) continue;
                boolean had = false;
                for (Map<String, Object> record : rows("eggRecords")) {
                    had |= me.equals(record.get("uid")) && egg.get("act_id").equals(record.get("act_id")) && today.equals(record.get("date"));
                }
                if (had) continue;
                Map<String, Object> record = Store.insert("eggRecords", "record_id", Reply.map("uid", me, "act_id", egg.get("act_id"),
                        "date", today, "type", egg.get("type"), "name", egg.get("name"), "icon", egg.get("icon"),
                        "prize_desc", egg.get("prize_desc")));
                Map<String, Object> answer = new java.util.HashMap<>(record);
                answer.put("gold_rule", egg.get("gold_rule"));
                return answer;
            }
            return Reply.map();
        });
    }

    /** The signed-in user's uid, or "" for a guest. */
    private static String viewer(Req req) {
        Map<String, Object> user = req.userOrNull();
        return user == null ? "" : (String) user.get("uid");
    }

    /** "0" none, "1" me following other, "2" both (the follows the feed routes keep). */
    static String followStatus(String me, String other) {
        if (count(me, other) == 0) return "0";
        return count(other, me) > 0 ? "2" : "1";
    }

    /** Follows of uid toward followUid; null for any. */
    static int count(String uid, String followUid) {
        int n = 0;
        for (Map<String, Object> f : rows("follows")) {
            if ((uid == null || uid.equals(f.get("uid"))) && (followUid == null || followUid.equals(f.get("follow_uid")))) n++;
        }
        return n;
    }

    /** A user as the app's lists show one, with the viewer's follow status toward them. */
    private static Map<String, Object> listUser(String uid, String viewer) {
        Map<String, Object> u = Store.user(uid);
        return Reply.map("uid", uid, "name", u.get("name"), "user_icon", u.get("user_icon"), "user_desc", u.get("user_desc"),
                "is_expert", u.get("is_expert"), "follow_status", followStatus(viewer, uid));
    }

    /** The records after the one whose key field is the cursor ("0": from the first), a page of them. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String key, String cursor) {
        int from = 0;
        for (int i = 0; i < all.size() && !"0".equals(cursor); i++) {
            if (cursor.equals(all.get(i).get(key))) from = i + 1;
        }
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    /** Page n (from 1) of a list. */
    private static List<?> pageNumber(List<?> all, String n) {
        int from;
        try {
            from = (Math.max(Integer.parseInt(n), 1) - 1) * PAGE;
        } catch (NumberFormatException e) {
            throw new Fail(404, "404，请求地址错误！" + n);
        }
        return all.subList(Math.min(from, all.size()), Math.min(from + PAGE, all.size()));
    }

    /** A page of feed items created before that time (seconds; "" for the newest). */
    private static List<Object> before(List<Map<String, Object>> posts, String time, Req req) {
        List<Object> page = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (page.size() < PAGE && (time.isEmpty() || ((Number) post.get("create_time")).longValue() < Long.parseLong(time))) {
                page.add(FeedRoutes.item(post, req.userOrNull()));
            }
        }
        return page;
    }

    /** A user's posts, newest first: the anonymous ones or the others. */
    private static List<Map<String, Object>> posts(String uid, boolean anonymous) {
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : rows("posts")) {
            if (uid.equals(post.get("uid")) && anonymous == "1".equals(post.get("anonymous"))) posts.add(post);
        }
        Collections.reverse(posts);
        return posts;
    }

    /** The feed items of the posts a user liked, last liked first. */
    private static List<Object> liked(String uid, Map<String, Object> viewer) {
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> like : rows("likes")) {
            Map<String, Object> post = Store.table("posts").get(String.valueOf(like.get("vod_id")));
            if (uid.equals(like.get("uid")) && post != null) items.add(0, FeedRoutes.item(post, viewer));
        }
        return items;
    }

    /** A copy of a table's records, safe to walk while others write. */
    static List<Map<String, Object>> rows(String table) {
        synchronized (Store.table(table)) {
            return new ArrayList<>(Store.table(table).values());
        }
    }
}
