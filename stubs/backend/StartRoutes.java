/*
 * Part of the backend stand-in (see Backend): the start part's paths. The squares the main screen
 * shows as tabs (the follow square only for a signed-in user), the side menu with the user's coins,
 * cash and daily check-in, and the check-in itself.
 */
package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class StartRoutes {
    /** Coins one daily check-in gives. */
    static final int CHECKIN_AWARD = 5;

    private StartRoutes() {
    }

    static void register(Router r) {
        // the app's own "discover" square (MainVedioType.ID_FIND_TAB); more are added to the table
        Store.table("squares").put("-666", Reply.map("square_id", "-666", "square_name", "发现"));
        r.get("/V1/Video/square/0", req -> {
            List<Object> squares = new ArrayList<>();
            if (req.userOrNull() != null) {
                squares.add(Reply.map("square_id", "-888", "square_name", "关注"));
            }
            squares.addAll(Store.table("squares").values());
            return squares;
        });
        r.get("/V1/Menu", req -> menu(null));
        r.get("/V1/Menu/*", req -> menu(CoreRoutes.known(req.tail())));
        r.post("/V1/Checkin/submit", req -> {
            Map<String, Object> user = req.user();
            LocalDate today = LocalDate.now();
            if (today.toString().equals(user.get("checkin_date"))) {
                throw new Fail(406, "今天已经签到过了");
            }
            boolean inARow = today.minusDays(1).toString().equals(user.get("checkin_date"));
            user.put("checkin_days", inARow ? ((Number) user.get("checkin_days")).intValue() + 1 : 1);
            user.put("checkin_date", today.toString());
            Store.add(user, "credits", CHECKIN_AWARD);
            GoldRoutes.log(user, "GOLD", "签到", "1", String.valueOf(CHECKIN_AWARD), "0");
            return Reply.map("msg", "签到成功", "credits_award", String.valueOf(CHECKIN_AWARD));
        });
    }

    /** The side menu: its entries, and for a user the coins, cash and check-in state. */
    private static Map<String, Object> menu(Map<String, Object> user) {
        Map<String, Object> menu = Reply.map("menu", new ArrayList<>(Store.table("menus").values()));
        if (user != null) {
            menu.put("credits", String.valueOf(user.get("credits")));
            menu.put("cash", String.valueOf(user.get("cash")));
            boolean checkedIn = LocalDate.now().toString().equals(user.get("checkin_date"));
            menu.put("checkin", Reply.map("consecutive_days", String.valueOf(user.getOrDefault("checkin_days", 0)),
                    "today_status", checkedIn ? "1" : "0", "credits_award", String.valueOf(CHECKIN_AWARD)));
        }
        return menu;
    }
}
