/*
 * Part of the backend stand-in (see Backend): the record part's paths. The newbie task (the line the
 * guided recording shows and the circle its first post goes to) and the MV list that the recording
 * and publish screens offer (records of table "mvs" with the fields IMVForm reads).
 */
package backend;

import java.util.ArrayList;

final class RecordRoutes {
    private RecordRoutes() {
    }

    static void register(Router r) {
        Store.table("newbie_task").put("task", Reply.map("content", "对着镜头说说你此刻的心情吧",
                "circle_id", "", "circle_name", ""));
        r.get("/V1/NewbieTask", req -> Store.table("newbie_task").get("task"));
        r.get("/V1/MV/list", req -> Reply.map("mv_list", new ArrayList<>(Store.table("mvs").values())));
    }
}
