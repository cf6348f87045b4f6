/*
 * Part of the backend stand-in (see Backend): the social part's paths. The new-message poll
 * (unread interactions, station notices and new fans of the signed-in user, the gold-egg/ad
 * broadcasts after the last one the app saw, each activity pop-up once (and the app's reports of
 * those it showed), and the user's status: "2" with a message when publishing is restricted).
 * Tables: "interactions" (MsgItem fields + to_uid, is_read), "stationNotices" (NoticeBean fields +
 * to_uid, is_read), "follows" (uid follows follow_uid; is_new until the fans list is seen),
 * "brocasts" (GlodPrize.AdBrocast records), "eventPops" (EventPopInfo records), "popsSent",
 * "popReports".
 * Not the real service.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SocialRoutes {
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
            int interactions = unread("interactions", uid);
            int notices = unread("stationNotices", uid);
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
    }

    /** Unread records of that table sent to the user. */
    private static int unread(String table, String uid) {
        int n = 0;
        for (Map<String, Object> m : rows(table)) {
            if (uid.equals(m.get("to_uid")) && !Boolean.TRUE.equals(m.get("is_read"))) n++;
        }
        return n;
    }

    /** A copy of a table's records, safe to walk while others write. */
    static List<Map<String, Object>> rows(String table) {
        synchronized (Store.table(table)) {
            return new ArrayList<>(Store.table(table).values());
        }
    }
}
