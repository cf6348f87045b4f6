/*
 * Part of the backend stand-in (see Backend): the gold part's paths. Each app user keeps coins
 * ("credits") and cash; the face user keeps gold beans ("gold") and a VIP expiry. The exchange
 * list turns coins into beans, VIP/bean goods make WeChat orders that stay unpaid (no payment is
 * taken here), the assets screens read the balances and their history, cash draws need a bound
 * WeChat, a bound card and the balance of the chosen condition, golden eggs and invites add to the
 * balances, and the task center lists the tasks (its reward video gives coins). The gold shop's web
 * page lists the goods of table shopGoods (goods_id, name, credits); an exchange takes the coins and
 * adds a row to the shop's ticker (table shopBroadcasts). The catalogues (tables goldExchanges,
 * goldGoods, cashConditions, tasks) are state: a few entries are put in at start, tests may change them.
 */
package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class GoldRoutes {
    /** Cash (yuan) a new user gets for the first invite code it fills in, paid on its first share. */
    static final String INVITE_MONEY = "1.00";

    private GoldRoutes() {
    }

    static void register(Router r) {
        Store.table("goldExchanges").put("1", Reply.map("id", 1, "gold", 10, "credit", 100, "cost_credit_str", "100金币"));
        Store.table("goldGoods").put("1", Reply.map("goods_id", 1, "goodsname", "月度会员", "subheading", "30天无限换脸",
                "price", 1200, "originprice", 2000, "days", 30, "gold", 0, "type", 1, "status", 1, "order_inx", 1));
        Store.table("cashConditions").put("1", Reply.map("condition_id", "1", "cash", "1.00", "credits", "0"));
        Store.table("cashConditions").put("2", Reply.map("condition_id", "2", "cash", "10.00", "credits", "100"));
        Store.table("tasks").put("1", Reply.map("task_key", "checkin", "kind", "everyday", "title", "每日签到", "limit", "0",
                "reward_desc", "+" + StartRoutes.CHECKIN_AWARD + "金币", "task_desc", "在侧边栏签到领金币"));
        Store.table("tasks").put("2", Reply.map("task_key", "lookad", "kind", "everyday", "title", "看视频", "limit", "1",
                "reward_desc", "看完领金币", "task_desc", "每天可看几次", "button_text", "去观看", "link", "{\"pcode\":\"TPLookAdPG\"}"));

        // gold beans: the list with the user's balances, coins to beans, a WeChat order for a good
        r.get("/V1/Face/getGoldGoods", req -> Reply.map("data", goldList(appUser(req), FaceRoutes.faceUser(req))));
        r.post("/V1/Face/exchangeGold", req -> {
            Map<String, Object> user = appUser(req);
            Map<String, Object> faceUser = FaceRoutes.faceUser(req);
            Map<String, Object> exchange = Store.table("goldExchanges").get(req.need("id"));
            if (exchange == null) throw new Fail(404, "兑换项不存在");
            int credit = ((Number) exchange.get("credit")).intValue();
            int gold = ((Number) exchange.get("gold")).intValue();
            Store.add(user, "credits", -credit);
            Store.add(faceUser, "gold", gold);
            log(user, "GOLD", "兑换" + gold + "金豆", "2", String.valueOf(credit), "0");
            Map<String, Object> data = goldList(user, faceUser);
            data.put("cur_get_gold", gold);
            return Reply.map("data", data);
        });
        r.post("/V1/Face/buyGoods", req -> {
            Map<String, Object> user = appUser(req);
            Map<String, Object> good = Store.table("goldGoods").get(req.need("goods_id"));
            if (good == null) throw new Fail(404, "商品不存在");
            Map<String, Object> order = Store.insert("payOrders", "prepay_id", Reply.map("uid", user.get("uid"),
                    "goods_id", good.get("goods_id"), "type", req.need("type"), "price", good.get("price"), "paid", false));
            return Reply.map("appId", "wx-app", "mch_id", "tapai-mch", "nonceStr", Store.nextId(), "packageX", "Sign=WXPay",
                    "prepay_id", order.get("prepay_id"), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                    "paySign", CoreRoutes.md5(String.valueOf(order.get("prepay_id")).getBytes()), "is_first", 0);
        });

        // assets: balances, today's income, the coin and cash history
        r.get("/V1/Cash/number2", req -> {
            Map<String, Object> user = req.user();
            return Reply.map("credits", String.valueOf(user.get("credits")), "cash", cash(user).toPlainString(),
                    "today_credits", today(user, "GOLD"), "today_cash", today(user, "CASH"),
                    "no_cash_text", "暂无现金收入，去邀请好友", "no_cash_link", "{\"pcode\":\"InviteFriends\"}",
                    "share_info", Reply.map("text", "邀请好友赚现金", "link", "{\"pcode\":\"InviteFriends\"}"));
        });
        r.get("/V1/Shop/history/*", req -> history(req.user(), "GOLD", req.tail()));
        r.get("/V1/Cash/history/*", req -> history(req.user(), "CASH", req.tail()));
        r.get("/V1/Shop/credits", req -> Reply.map("number", String.valueOf(req.user().get("credits"))));
        r.get("/V1/Shop/todaySum", req -> Reply.map("number", today(req.user(), "GOLD")));
        r.get("/V1/Shop/broadcast", req -> Reply.map("broadcasts", rows("shopBroadcasts", null)));
        // the gold shop's web page: the goods, and for a signed-in user the coins and a link to exchange each (with a
        // ticket that names the user, as the web view's own links carry no token)
        r.get("/V1/Shop", req -> {
            Map<String, Object> user = req.userOrNull();
            String ticket = UUID.randomUUID().toString();
            if (user != null) Store.table("shopTickets").put(ticket, Reply.map("uid", user.get("uid")));
            StringBuilder body = new StringBuilder(user == null ? "<p>登录后兑换</p>"
                    : "<p id=\"credits\">我的金币 " + user.get("credits") + "</p>");
            for (Map<String, Object> good : rows("shopGoods", null)) {
                body.append("<p>").append(good.get("name")).append(" ").append(good.get("credits")).append("金币");
                if (user != null) {
                    body.append(" <a href=\"/V1/Shop/exchange?goods_id=").append(good.get("goods_id"))
                            .append("&ticket=").append(ticket).append("\">兑换</a>");
                }
                body.append("</p>");
            }
            return WebRoutes.page("金币商城", body.toString());
        });
        // an exchange takes the good's coins and goes on the shop's ticker
        r.get("/V1/Shop/exchange", req -> {
            Map<String, Object> ticket = Store.table("shopTickets").get(req.need("ticket"));
            if (ticket == null) throw new Fail(401, "请先登录");
            Map<String, Object> good = Store.table("shopGoods").get(req.need("goods_id"));
            if (good == null) throw new Fail(404, "商品不存在");
            Map<String, Object> user = CoreRoutes.known((String) ticket.get("uid"));
            int credits = ((Number) good.get("credits")).intValue();
            Store.add(user, "credits", -credits);
            log(user, "GOLD", "兑换" + good.get("name"), "2", String.valueOf(credits), "0");
            Store.insert("shopBroadcasts", "id", Reply.map("uid", user.get("uid"), "user_name", user.get("name"),
                    "user_icon", user.get("user_icon"), "award_name", good.get("name")));
            return WebRoutes.page("兑换成功", "<p>兑换成功：" + good.get("name") + "</p><p>剩余金币 " + user.get("credits") + "</p>");
        });

        // cash draws: the conditions, the WeChat binding page (opened by WeChat from the QR code), the card
        r.get("/V1/Cash/draw_condition", req -> {
            Map<String, Object> user = req.user();
            return Reply.map("cash", cash(user).toPlainString(), "bind_name", user.getOrDefault("bind_name", ""),
                    "bind_link", Backend.url() + "/cash/bindWechat", "bind_env", "stand-in",
                    "condition", new ArrayList<>(Store.table("cashConditions").values()));
        });
        r.get("/cash/bindWechat", req -> {
            Map<String, Object> user = CoreRoutes.known(req.need("uid"));
            user.put("bind_name", user.get("name"));
            return Reply.map("msg", "绑定成功");
        });
        r.post("/V1/Cash/bind_card", req -> {
            String mobile = req.need("mobile");
            if (!mobile.matches("1\\d{10}")) throw new Fail(406, "手机号格式错误");
            req.user().put("card", Reply.map("mobile", mobile, "card_number", req.need("card_number"), "card_name", req.need("card_name")));
            return Reply.map("msg", "提交成功");
        });
        r.post("/V1/Cash/draw", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> condition = Store.table("cashConditions").get(req.need("condition_id"));
            if (condition == null) throw new Fail(404, "提现条件不存在");
            if (user.get("bind_name") == null) throw new Fail(410, "未绑定提现微信，需要先绑定微信信息");
            if (user.get("card") == null) throw new Fail(411, "请先填写提现信息");
            BigDecimal amount = new BigDecimal((String) condition.get("cash"));
            int credits = Integer.parseInt((String) condition.get("credits"));
            if (cash(user).compareTo(amount) < 0 || ((Number) user.get("credits")).intValue() < credits) {
                throw new Fail(406, "未达到提现条件");
            }
            addCash(user, amount.negate());
            Store.add(user, "credits", -credits);
            Store.insert("cashOrders", "order_id", Reply.map("uid", user.get("uid"), "draw_cash", amount.toPlainString(),
                    "credits", String.valueOf(credits), "credits_status", "0", "user_status", "1", "create_time", now(), "draw_time", "", "fail_desc", ""));
            log(user, "CASH", "提现", "2", String.valueOf(credits), amount.toPlainString());
            return Reply.map("msg", "提现申请已提交");
        });
        r.get("/V1/Cash/order/*", req -> page(rows("cashOrders", req.user()), req.tail()));

        // tasks and golden eggs
        r.get("/V1/Task", req -> {
            Map<String, Object> user = req.user();
            boolean checkedIn = LocalDate.now().toString().equals(user.get("checkin_date"));
            List<Object> newbie = new ArrayList<>();
            List<Object> everyday = new ArrayList<>();
            for (Map<String, Object> task : rows("tasks", null)) {
                Map<String, Object> seen = new java.util.LinkedHashMap<>(task);
                if ("checkin".equals(task.get("task_key"))) seen.put("status", checkedIn ? "1" : "0");
                if ("first_post".equals(task.get("task_key"))) seen.put("status", rows("posts", user).isEmpty() ? "0" : "1");
                ("newbie".equals(task.get("kind")) ? newbie : everyday).add(seen);
            }
            return Reply.map("banner", Store.table("taskBanner").get("banner"), "newbie_task", newbie, "everyday_task", everyday);
        });
        // the reward-video task: each video watched today, up to the face score rule's limit, gives its coins
        r.post("/V1/Task/faceLookAdTaskDone", req -> {
            Map<String, Object> user = req.user();
            Map<?, ?> video = (Map<?, ?>) FaceRoutes.scoreRule().get("incentive_video");
            int count = FaceRoutes.dailyCount(user, "adVideos");
            if (count >= ((Number) video.get("limit")).intValue()) return Reply.face(Reply.map("finish", 1, "count", count));
            FaceRoutes.daily(user, "adVideos");
            int gold = ((Number) video.get("gold")).intValue();
            Store.add(user, "credits", gold);
            log(user, "GOLD", "看视频", "1", String.valueOf(gold), "0");
            return Reply.face(Reply.map("finish", 0, "count", count + 1));
        });
        r.post("/V1/GoldenEgg/receive", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> record = Store.table("eggRecords").get(req.need("record_id"));
            if (record == null || !user.get("uid").equals(record.get("uid"))) throw new Fail(404, "记录不存在");
            if (record.get("received") != null) throw new Fail(406, "已经领取过了");
            record.put("received", req.need("type"));
            if ("1".equals(req.param("type")) && "2".equals(record.get("type"))) {
                int credits = Integer.parseInt((String) record.get("name"));
                Store.add(user, "credits", credits);
                log(user, "GOLD", "砸金蛋", "1", String.valueOf(credits), "0");
            }
            return null;
        });

        // invites: a user's invite code is its uid
        r.get("/V1/Invite/status", req -> inviteStatus(req.user()));
        r.post("/V1/Invite/fillCode", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> inviter = Store.user(req.need("inv_code"));
            if (inviter == null || inviter == user) throw new Fail(406, "邀请码无效");
            if (user.get("invited_by") != null) throw new Fail(406, "你已经填写过邀请码了");
            user.put("invited_by", inviter.get("uid"));
            user.put("invite_money", INVITE_MONEY);
            Map<String, Object> info = inviteStatus(user);
            info.put("inv_level", "1");
            return info;
        });
        r.post("/V1/Invite/share", req -> {
            Map<String, Object> user = req.user();
            Object money = user.remove("invite_money");
            if (money != null) {
                addCash(user, new BigDecimal((String) money));
                log(user, "CASH", "邀请奖励", "1", "0", (String) money);
            }
            return null;
        });
        r.get("/V1/Invite/showIncome", req -> {
            Map<String, Object> user = req.user();
            BigDecimal total = BigDecimal.ZERO;
            for (Map<String, Object> entry : rows("assetLog", user)) {
                if ("CASH".equals(entry.get("kind")) && "1".equals(entry.get("mode"))) total = total.add(new BigDecimal((String) entry.get("cash")));
            }
            Map<String, Object> share = shareInfo(user, "coverimage");
            // the show-off poster's background: a plain image (the app writes the income over it)
            byte[] poster = Reply.png(360, 640, 0xFF5D7C);
            share.put("targetUrl", Backend.url() + Store.saveFile("/files/invite/income.png", poster, "image/png"));
            return Reply.map("cash_total", total.toPlainString(), "share_info", share);
        });
        r.post("/V1/Invite/showIncomeUpload", req -> {
            Map<String, Object> user = req.user();
            String today = LocalDate.now().toString();
            if (today.equals(user.get("income_shown"))) return Reply.map("msg", "今天已经晒过了", "credits", "0");
            user.put("income_shown", today);
            Store.add(user, "credits", 10);
            log(user, "GOLD", "晒收入", "1", "10", "0");
            return Reply.map("msg", "晒收入成功", "credits", "10");
        });
    }

    /** The face services name the app user by the header app-uid (FaceHeaderInterceptor). */
    private static Map<String, Object> appUser(Req req) {
        Map<String, Object> user = Store.user(req.header("app-uid"));
        if (user == null) throw new Fail(401, "请先登录");
        return user;
    }

    private static Map<String, Object> goldList(Map<String, Object> user, Map<String, Object> faceUser) {
        boolean vip = FaceRoutes.isVip(faceUser);
        return Reply.map("user_name", user.get("name"), "user_icon", user.get("user_icon"), "is_expert", user.get("is_expert"),
                "gold", faceUser.get("gold"), "credit", user.get("credits"),
                "vip_config", Reply.map("introImg", "", "vipInfo", Reply.map("expireTime", vip ? faceUser.get("expireTime") : ""),
                        "goods", new ArrayList<>(Store.table("goldGoods").values())),
                "exchanges", new ArrayList<>(Store.table("goldExchanges").values()));
    }

    /** type 1: no code filled yet; 2: filled, cash paid on the first share; 3: already rewarded. */
    private static Map<String, Object> inviteStatus(Map<String, Object> user) {
        String type = user.get("invited_by") == null ? "1" : user.get("invite_money") != null ? "2" : "3";
        return Reply.map("type", type, "money", "2".equals(type) ? user.get("invite_money") : "0", "img_url", "",
                "content", "邀请新伙伴填写你的邀请码 " + user.get("uid"), "link", "{\"pcode\":\"InviteFriends\"}",
                "share_info", shareInfo(user, "webpage"));
    }

    private static Map<String, Object> shareInfo(Map<String, Object> user, String contentType) {
        return Reply.map("shareType", "shareWXCIRCLE", "contentType", contentType, "title", "她拍邀请", "desc", "填我的邀请码领现金",
                "targetUrl", Backend.url() + "/h5/invite/index.php?code=" + user.get("uid"), "thumbImage", "",
                "extData", Reply.map("inviteCode", user.get("uid")));
    }

    static BigDecimal cash(Map<String, Object> user) {
        return new BigDecimal(String.valueOf(user.getOrDefault("cash", "0.00")));
    }

    private static synchronized void addCash(Map<String, Object> user, BigDecimal amount) {
        BigDecimal now = cash(user).add(amount);
        if (now.signum() < 0) throw new Fail(406, "余额不足");
        user.put("cash", now.setScale(2).toPlainString());
    }

    /** One line of a user's coin ("GOLD") or cash ("CASH") history; mode 1 income, 2 spending. */
    static void log(Map<String, Object> user, String kind, String desc, String mode, String credits, String cash) {
        Store.insert("assetLog", "id", Reply.map("uid", user.get("uid"), "kind", kind, "desc", desc, "create_time", now(),
                "mode", mode, "credits", credits, "cash", cash, "date", LocalDate.now().toString()));
    }

    private static String today(Map<String, Object> user, String kind) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Map<String, Object> entry : rows("assetLog", user)) {
            if (kind.equals(entry.get("kind")) && "1".equals(entry.get("mode")) && LocalDate.now().toString().equals(entry.get("date"))) {
                sum = sum.add(new BigDecimal((String) entry.get("GOLD".equals(kind) ? "credits" : "cash")));
            }
        }
        return sum.toPlainString();
    }

    private static List<Map<String, Object>> history(Map<String, Object> user, String kind, String page) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> entry : rows("assetLog", user)) {
            if (kind.equals(entry.get("kind"))) mine.add(0, entry);
        }
        return page(mine, page);
    }

    /** Ten a page, pages counted from 1. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, String page) {
        int from = (Math.max(1, Integer.parseInt(page.isEmpty() ? "1" : page)) - 1) * 10;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + 10)));
    }

    /** The rows of a table, only the user's when one is given. */
    private static List<Map<String, Object>> rows(String table, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (Store.table(table)) {
            for (Map<String, Object> row : Store.table(table).values()) {
                if (user == null || user.get("uid").equals(row.get("uid"))) list.add(row);
            }
        }
        return list;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
