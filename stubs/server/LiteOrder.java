// Stand-in for the app's backend, lite's order calls: account detail, placing and paying an order, the owner
// preparing the account (HTTP and the order-helper websocket), order list and detail, owner help, repair,
// quick login and complaints. Answers are computed from StubServer's state; lite's extra data is "liteOrder".
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.stream.Collectors;

import static server.StubServer.*;

final class LiteOrder {
    /** Key of the heartbeat signature, as the app's code gives it. */
    static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final Map<StubServer, HelperSocket> SOCKETS = new WeakHashMap<>();

    static void routes(StubServer s) {
        JsonObject lite = s.db.getAsJsonObject("liteOrder");

        // account detail (open to visitors; a signed-in user's visit is recorded)
        s.routes.put("api/lite/renter/detail", q -> {
            JsonObject a = find(s.accounts, "id", q.p("id"));
            if (a == null) return fail("账号不存在或已下架");
            JsonObject u = LiteHome.user(s, q);
            if (u != null) LiteHome.visit(u, s(a, "id"));
            return ok(detail(s, a, u));
        });
        s.routes.put("api/lite/renter/desc", q -> {
            JsonObject a = find(s.accounts, "id", q.p("id"));
            if (a == null) return fail("账号不存在或已下架");
            JsonArray pics = extra(s, a).getAsJsonArray("pics"), eq = extra(s, a).getAsJsonArray("equipment");
            List<Object> types = new ArrayList<>();
            if (eq != null) for (JsonObject t : all(eq, x -> true)) types.add(m("dt_id", s(t, "dt_id"), "dt_name", s(t, "dt_name")));
            return ok(m("account_pic_list", pics == null ? List.of() : all(pics, x -> true), "equipment_type_list", types));
        });
        s.routes.put("api/lite/renter/equipment", q -> {
            JsonObject a = find(s.accounts, "id", q.p("id"));
            if (a == null) return fail("账号不存在或已下架");
            List<Object> types = new ArrayList<>();
            JsonArray eq = extra(s, a).getAsJsonArray("equipment");
            if (eq != null) for (JsonObject t : all(eq, x -> true)) {
                List<Object> items = new ArrayList<>();
                for (JsonElement e : t.getAsJsonArray("list")) items.add(m("hid", s(a, "id"), "dt_id", s(t, "dt_id"), "dt_name", s(t, "dt_name"),
                        "data_name", e.getAsJsonArray().get(0).getAsString(), "gd_num", e.getAsJsonArray().get(1).getAsString(), "data_img", ""));
                types.add(m("dt_id", s(t, "dt_id"), "dt_name", s(t, "dt_name"), "list", items));
            }
            return ok(m("equipment_list", types));
        });
        s.auth("api/lite/collect/account_toggle", (q, u) -> { // status 1 collects, 0 removes
            if (find(s.accounts, "id", q.p("hid")) == null) return fail("账号不存在或已下架");
            List<String> ids = LiteHome.ids(u, "collect");
            boolean add = "1".equals(q.p("status"));
            if (add == ids.contains(q.p("hid"))) return fail(add ? "已收藏" : "收藏不存在");
            if (add) ids.add(q.p("hid")); else ids.remove(q.p("hid"));
            LiteHome.collect(u, ids);
            return ok(add ? "收藏成功" : "已取消收藏", null);
        });

        // placing the order
        s.auth("api/lite/order/check_real_name", (q, u) -> { // pro's check; a user marked realNameOptional may rent unverified (20181221)
            Map<String, Object> an = realName(s, u);
            an.put("modify_authname", 0);
            return (int) an.get("status") == 0 ? ok("已实名认证", an) : new Res(0, (String) an.get("message"), an);
        });
        s.auth("api/lite/renter/health", (q, u) -> {
            JsonObject a = find(s.accounts, "id", q.p("hid"));
            if (a == null) return fail("账号不存在或已下架");
            String warn = s(extra(s, a), "healthWarn");
            return warn.isEmpty() ? ok("账号状态正常", null) : new Res(2, warn, null);
        });
        s.auth("api/lite/order/liveness_check", (q, u) -> { // is_need 1: liveness by verify id, 2: face check against the real name
            JsonObject a = find(s.accounts, "id", q.p("hid"));
            if (a == null) return fail("账号不存在或已下架");
            if (!needsFace(s, a, u)) return ok(m("is_need", "0"));
            u.addProperty("faceVerifyId", s.hex(8));
            return ok(m("is_need", s(u, "realName").isEmpty() ? "1" : "2", "verify_id", s(u, "faceVerifyId"), "rname", s(u, "realName")));
        });
        s.auth("api/lite/order/count_hongbao", (q, u) -> {
            double amount = dbl(q.p("amount"));
            List<JsonObject> usable = usable(s, u, amount);
            JsonObject chosen = "1".equals(q.p("not_use")) ? null : usable.stream().filter(p -> s(p, "id").equals(q.p("hongbao_id"))).findFirst()
                    .orElse(usable.isEmpty() ? null : usable.get(0));
            JsonObject next = all(s.packets, p -> s(p, "userid").equals(s(u, "id")) && s.packetStatus(p) == 0 && d(p, "use_threshold") > amount + 1e-9)
                    .stream().min(Comparator.comparingDouble(p -> d(p, "use_threshold"))).orElse(null);
            JsonObject meal = lite.getAsJsonObject("setMeal");
            return ok(m("count", usable.size(), "redPacket", chosen == null ? null : packet(chosen),
                    "nextUse", next == null ? null : m("rent_fee", d(next, "use_threshold"), "balance", d(next, "balance")),
                    "envInfo", meal == null ? null : m("name", s(meal, "name"), "price", s(meal, "price"), "total_money", s(meal, "total_money"),
                            "total_num", i(meal, "total_num"), "child", meal.get("child"))));
        });
        s.auth("api/lite/order/hongbao_list", (q, u) -> ok(usable(s, u, dbl(q.p("amount"))).stream().map(LiteOrder::packet).collect(Collectors.toList())));
        s.auth("api/lite/order/check_money", (q, u) -> {
            JsonObject a = find(s.accounts, "id", q.p("actId"));
            if (a == null) return fail("账号不存在或已下架");
            double pay = price(s, lite, u, a, q)[4];
            return d(u, "money") + 1e-9 >= pay ? ok("余额充足", m("need_pay_money", "0.00", "pay_line", d(u, "pay_line"))) : shortOf(s, u, pay);
        });
        s.auth("api/lite/order/add", (q, u) -> add(s, lite, q, u));
        // a kept order (left for a recharge) is offered again while the wallet holds its amount and the account is free
        s.auth("api/lite/user/balance", (q, u) -> ok(m("userMoney", money(d(u, "money")))));
        s.auth("api/lite/renter/state", (q, u) -> {
            JsonObject a = find(s.accounts, "id", q.p("fsj"));
            return a == null ? fail("账号不存在或已下架") : ok(m("zt", s.rented(a) ? 1 : 0));
        });
        s.auth("api/lite/order/relet", (q, u) -> { // pro's renewal; a short wallet answers as the new order does
            JsonObject o = s.myOrder(q, u);
            Res r = s.routes.get("api/order/relet").apply(q);
            return r.status() == 2029 && o != null ? shortOf(s, u, round(d(find(s.accounts, "id", s(o, "hid")), "pmoney") * num(q.p("rentHours")))) : r;
        });

        // orders
        s.auth("api/lite/order/list", (q, u) -> ok(page(newest(all(s.orders, o -> s(o, "userid").equals(s(u, "id"))
                && (q.p("orderStatus").isEmpty() || s(o, "status").equals(q.p("orderStatus")))), "st").stream()
                .map(o -> order(s, lite, o)).collect(Collectors.toList()), q, 10)));
        s.auth("api/lite/order/detail", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            return o == null ? fail("订单不存在") : ok(order(s, lite, o));
        });
        s.auth("api/lite/order/helper_status", (q, u) -> { // the owner preparing the account of a new order
            JsonObject o = s.myOrder(q, u);
            if (o == null) return fail("订单不存在");
            JsonObject h = lite.getAsJsonObject("helper");
            long left = l(o, "prepUntil") - now(), elapsed = now() - l(o, "prepFrom");
            boolean preparing = left > 0 && i(o, "status") == 0;
            return ok(m("helper_status", preparing ? 1 : 0, "helper_pre_wait_ms", preparing ? left * 1000 : 0,
                    "helper_no_show_time", Math.max(0, l(h, "noShow") - elapsed), "helper_conf_no_show", i(h, "noShow")));
        });
        s.auth("api/lite/order/hz_helper_cancel", (q, u) -> { // giving up on the owner: the order is cancelled and refunded
            JsonObject o = s.myOrder(q, u);
            if (o == null || i(o, "status") != 0 || l(o, "prepUntil") <= now()) return fail("订单状态已变更，无法撤单");
            o.addProperty("status", 3);
            if (d(o, "paid") > 0) s.pay(u, d(o, "paid"), "撤单退款", s(o, "id"));
            return ok("已为您撤单，费用已退回钱包", m("list", similar(s, o)));
        });
        s.auth("api/lite/order/recommend", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            return o == null ? fail("订单不存在") : ok(m("list", similar(s, o)));
        });
        s.auth("api/lite/order/hz_help", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            if (o == null || i(o, "status") != 0) return fail("只有进行中的订单可以申请号主协助");
            if (l(o, "helpUntil") > now()) return fail("号主正在协助中，请耐心等待");
            if (o.has("helpUntil")) return fail("本订单已申请过号主协助");
            o.addProperty("helpUntil", now() + l(lite.getAsJsonObject("helper"), "helpSeconds"));
            return ok("已通知号主协助", null);
        });
        s.auth("api/lite/order/repair_check", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            return o != null && i(o, "status") == 0 && i(o, "repairs") < 3 ? ok("可修复", "1") : fail("当前订单不可修复");
        });
        s.auth("api/lite/order/repair_reset", (q, u) -> { // a new password for the account (a new login for quick-login ones)
            JsonObject o = s.myOrder(q, u);
            if (o == null || i(o, "status") != 0) return fail("只有进行中的订单可以修复");
            if (i(o, "repairs") >= 3) return fail("本订单修复次数已用完，请联系客服");
            o.addProperty("repairs", i(o, "repairs") + 1);
            find(s.accounts, "id", s(o, "hid")).addProperty("mm", "zh" + s.hex(3));
            return ok("修复成功，请使用新的账号信息登录", "1");
        });
        s.routes.put("api/lite/game/auto_login_info", q -> {
            JsonObject g = s.game(q.p("gameid"));
            if (g == null) return fail("游戏不存在");
            JsonObject tools = lite.getAsJsonObject("tools");
            JsonObject root = tools.getAsJsonObject("writeRoot"); // per game: 1 a rooted phone may not log in, 2 it is reported, 3 ignored
            return ok(m("tool", tools.get("black"), "white_tool", tools.get("white"), "write_root", root.has(s(g, "gameId")) ? i(root, s(g, "gameId")) : 3,
                    "game_package_info", m("bao_name", s(lite.getAsJsonObject("packages"), s(g, "gameId")))));
        });
        s.routes.put("api/lite/order/normal_packages", q -> { // white-listed tools found on the phone, RC4 with the app's key (no token)
            JsonObject o = find(s.orders, "id", q.p("orderId"));
            String apps = rc4Text(s, q.p("par"));
            if (o == null || apps == null) return fail("参数错误");
            o.addProperty("whiteApps", apps);
            return ok(null);
        });
        s.routes.put("api/lite/order/game_tool_msg", q -> { // black-listed tools or a rooted phone of the user userName (no token)
            JsonObject u = find(s.users, "id", q.p("userName"));
            if (u == null) u = find(s.users, "userid", q.p("userName"));
            if (u == null) return fail("参数错误");
            u.addProperty("toolReport", q.p("appstr") + ("1".equals(q.p("is_root")) ? " root" : ""));
            return ok(null);
        });
        s.routes.put("api/lite/order/fl_guide", q -> {
            JsonObject guides = lite.getAsJsonObject("flGuides");
            JsonObject g = guides == null ? null : guides.has(q.p("hid")) ? guides.getAsJsonObject(q.p("hid")) : guides.getAsJsonObject(q.p("gid"));
            if (g == null) return fail("暂无上号教程"); // an account's own guide (by hid) before its game's (gid)
            List<String> files = new ArrayList<>();
            for (JsonElement e : g.getAsJsonArray("files")) files.add(q.base() + "files/" + e.getAsString());
            return ok(m("type", s(g, "type"), "imgs", files, "guide_flag", i(g, "guide_flag")));
        });
        s.auth("api/lite/order/quick_info", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            if (o == null || i(o, "status") != 0) return fail("订单已结束");
            JsonObject a = find(s.accounts, "id", s(o, "hid"));
            return ok(m("repair_switch", 1, "is_wx_server", s(a, "game_zone_name").contains("微信") ? 1 : 0, "game_mm", "", "quick_token", s(o, "fastToken"),
                    "hid", s(a, "id"), "default_source", "1", "order_login", s(o, "id"), "quick_device", "", "rent_auth_address", "",
                    "rent_auth_port", "", "game_auth_address", "", "game_auth_port", "", "game_auth_88", "",
                    "total_times", 3, "try_times", i(o, "quickTries"), "usable_times", Math.max(0, 3 - i(o, "quickTries"))));
        });
        s.auth("api/lite/order/fast_token", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            if (o == null || i(o, "status") != 0) return fail("订单已结束");
            if (i(extra(s, find(s.accounts, "id", s(o, "hid"))), "shfs") != 3) return fail("该账号不支持一键上号");
            if (i(o, "quickTries") >= 3) return fail("一键上号次数已用完，请使用账号密码登录");
            o.addProperty("quickTries", i(o, "quickTries") + 1);
            o.addProperty("fastToken", s.hex(16));
            return ok(m("token", s(o, "fastToken")));
        });

        // complaints
        s.auth("api/lite/order/verify_limit", (q, u) -> {
            JsonObject o = find(s.orders, "id", q.p("order_id"));
            if (o == null || !s(o, "userid").equals(s(u, "id"))) return fail("订单不存在");
            if (i(o, "status") != 0) return new Res(0, "订单已结束，无法投诉", m("is_tip", 0));
            long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            if (u.has("complaints") && all(u.getAsJsonArray("complaints"), c -> l(c, "at") >= day).size() >= i(lite, "complaintDailyLimit"))
                return new Res(0, "今日投诉次数已达上限，请联系客服", m("is_tip", 0));
            if (now() - l(o, "st") < 120) return new Res(0, "订单刚开始，建议先尝试重新上号", m("is_tip", 1));
            return ok(m("is_tip", 0));
        });
        s.auth("api/lite/order/face_switch", (q, u) -> { // quick-login accounts: ask the check address whether a face check came up
            JsonObject o = find(s.orders, "id", q.p("order_id"));
            if (o == null || !s(o, "userid").equals(s(u, "id"))) return fail("订单不存在");
            boolean quick = i(extra(s, find(s.accounts, "id", s(o, "hid"))), "shfs") == 3;
            return ok(m("switch", quick ? 1 : 0, "switch2", 0, "url", quick ? q.base() + "api/lite/order/face_recall" : "",
                    "hopetoken", s(o, "id"), "quick_token", s(o, "fastToken"), "chk_id", i(o, "quickTries")));
        });
        s.auth("api/lite/order/face_recall", (q, u) -> { // a face check comes up when a face-check account was logged in quickly
            JsonObject o = find(s.orders, "id", q.p("hopetoken"));
            boolean hit = o != null && s(o, "userid").equals(s(u, "id")) && !s(o, "fastToken").isEmpty()
                    && i(extra(s, find(s.accounts, "id", s(o, "hid"))), "faceCheck") == 1;
            return hit ? ok("已检测到人脸验证", null) : fail("未检测到人脸验证");
        });
        s.auth("api/lite/order/upload_image", (q, u) -> q.p("image").isEmpty() ? fail("请选择图片") : ok("上传成功", List.of(q.base() + q.p("image"))));
        s.auth("api/lite/order/complain", (q, u) -> complain(s, lite, q, u));
        s.auth("api/lite/order/complain_list", (q, u) -> {
            JsonObject o = s.myOrder(q, u);
            if (o == null) return fail("订单不存在");
            List<Map<String, Object>> out = new ArrayList<>();
            if (o.has("ts")) for (JsonObject t : newest(all(o.getAsJsonArray("ts"), x -> true), "at")) {
                List<String> imgs = new ArrayList<>();
                if (t.has("imgs")) for (JsonElement e : t.getAsJsonArray("imgs")) imgs.add(e.getAsString());
                out.add(m("t", s(t, "t"), "lx", s(t, "lx"), "re", s(t, "re"), "ly", s(t, "ly"), "imgurls", imgs,
                        "ztMap", i(o, "status") == 1 ? "处理中" : "已处理", "plat_deal_info", m("id", s(t, "id"), "jkx_sm", i(o, "status") == 1 ? "" : "已核实处理")));
            }
            return ok(page(out, q, 10));
        });
    }

    /**
     * Starts the order-helper websocket beside the HTTP port (or on a free port); daemon threads, so it never holds the
     * JVM. Returns its address, null when no port could be bound (the HTTP routes still work).
     */
    static synchronized String startSocket(StubServer s) {
        HelperSocket ws = SOCKETS.get(s);
        if (ws != null) return ws.url();
        for (int port : new int[]{s.getPort() + 1, 0}) {
            try {
                ws = new HelperSocket(s, port);
                ws.setDaemon(true);
                ws.setReuseAddr(true);
                ws.start();
                ws.awaitStart();
                SOCKETS.put(s, ws);
                return ws.url();
            } catch (Exception e) {
                ws = null;
            }
        }
        System.err.println("order-helper websocket could not start");
        return null;
    }

    static synchronized void stopSocket(StubServer s) {
        HelperSocket ws = SOCKETS.remove(s);
        try {
            if (ws != null) ws.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The websocket address of this server (ws://127.0.0.1:port/), started if needed. */
    static String wsUrl(StubServer s) { return startSocket(s); }

    // ---- order

    static Res add(StubServer s, JsonObject lite, Req q, JsonObject u) {
        JsonObject a = find(s.accounts, "id", q.p("actId"));
        if (a == null) return fail("账号不存在或已下架");
        if (b(u, "kicked")) return new Res(400, s.killInfo(u), null);
        if (i(u, "close") == 1) return fail("账号已注销，无法下单");
        if (s.rented(a)) return fail("该账号已被租用，请选择其他账号");
        Map<String, Object> an = realName(s, u);
        int st = (int) an.get("status");
        if (st == 20181220 || st == 20181222) return new Res(st, (String) an.get("message"), null);
        if (needsFace(s, a, u)) return fail("请先完成人脸识别");
        boolean free = !q.p("free_play_id").isEmpty();
        if (free && !freePlay(u)) return fail("免费畅玩已失效");
        int h = free ? 1 : num(q.p("rentHours"));
        if (!free && (h < Math.max(1, num(s(a, "szq"))) || h > num(s(a, "hzq")))) return fail("租用时长需在" + s(a, "szq") + "-" + s(a, "hzq") + "小时之间");
        double[] pr = price(s, lite, u, a, q);
        double pay = pr[4];
        if (pay > 0 && (i(u, "rent_verify") != 0 || (d(u, "pay_line") > 0 && pay >= d(u, "pay_line")))) {
            if (s(u, "payPassword").isEmpty()) return fail("请先设置支付密码");
            if (q.p("password").isEmpty()) return new Res(2019021103, "超过免密支付限额，请输入支付密码", m("pay_line", d(u, "pay_line")));
            if (!s.checkPayPassword(u, q.p("password"))) return fail("支付密码错误");
        }
        if (d(u, "money") + 1e-9 < pay) return shortOf(s, u, pay);
        JsonObject p = find(s.packets, "id", q.p("hongbao_id"));
        if (pr[2] > 0) p.addProperty("balance", round(d(p, "balance") - pr[2]));
        if (pr[3] > 0) for (JsonObject c : all(lite.getAsJsonObject("setMeal").getAsJsonArray("child"), x -> true))
            s.packets.add(jo("id", String.valueOf(++s.seq), "userid", s(u, "id"), "money", d(c, "balance"), "balance", d(c, "balance"),
                    "use_threshold", d(c, "rent_fee"), "memo", s(c, "memo"), "added", now(), "out", now() + 30 * 86400L));
        if (free) u.addProperty("freePlayTaken", true);
        if (pay > 0) s.pay(u, -pay, "租号消费", s(s.game(s(a, "gid")), "name"));
        JsonObject x = extra(s, a);
        long now = now(), prep = l(x, "helperPre"), ready = l(x, "readyWait"), start = now + prep + ready;
        JsonObject o = jo("id", "ZH" + java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++s.seq % 10000),
                "userid", s(u, "id"), "hid", s(a, "id"), "st", start, "et", start + 3600L * h, "hours", h, "pm", pr[0], "bzmoney", pr[1],
                "hb", pr[2], "paid", pay, "status", 0, "unlock", String.format("%06d", s.rnd.nextInt(1_000_000)),
                "prepFrom", now, "prepUntil", now + prep, "free", free);
        s.orders.add(o);
        Map<String, Object> data = s.success(o, a);
        data.putAll(m("unlockCode", s(o, "unlock"), "hao_ready_wait_ms", ready * 1000, "helper_pre_wait_ms", prep * 1000,
                "shfs", i(x, "shfs") == 3 ? 3 : 1, "auto_login", i(x, "shfs") == 3 ? 1 : 0, "pmoney", pay));
        return ok("下单成功", data);
    }

    /** rent, deposit, red packet, set meal, to pay: free play rents free; a channel discount comes off each hour. */
    static double[] price(StubServer s, JsonObject lite, JsonObject u, JsonObject a, Req q) {
        boolean free = !q.p("free_play_id").isEmpty();
        int h = free ? 1 : num(q.p("rentHours"));
        double rent = free ? 0 : round((d(a, "pmoney") - d(extra(s, a), "discount")) * h);
        double dep = free || s.ongoing(u, s(a, "id")) != null ? 0 : d(a, "bzmoney");
        double hb = 0;
        JsonObject p = find(s.packets, "id", q.p("hongbao_id"));
        if ("1".equals(q.p("hongbao")) && p != null && s.usable(p, u, rent)) hb = Math.min(d(p, "balance"), rent);
        double meal = "1".equals(q.p("is_env")) && lite.has("setMeal") ? d(lite.getAsJsonObject("setMeal"), "price") : 0;
        return new double[]{rent, dep, hb, meal, round(rent + dep - hb + meal)};
    }

    /** 2030 when the wallet is empty, 2029 when it holds part of the amount. */
    static Res shortOf(StubServer s, JsonObject u, double pay) {
        return new Res(d(u, "money") <= 0 ? 2030 : 2029, "余额不足，请先充值", s.shortage(u, pay));
    }

    static Map<String, Object> realName(StubServer s, JsonObject u) {
        Map<String, Object> an = s.anti(u);
        if ((int) an.get("status") == 20181220 && b(u, "realNameOptional"))
            return m("status", 20181221, "message", "建议先完成实名认证，认证后租号更有保障");
        return an;
    }

    /** Face-check accounts need a passed face check within the last 30 minutes. */
    static boolean needsFace(StubServer s, JsonObject a, JsonObject u) {
        return i(extra(s, a), "faceCheck") == 1 && now() - l(u, "faceVerifiedAt") > 1800;
    }

    /** The free hour handed out with the time-limited red packets, until it is used. */
    static boolean freePlay(JsonObject u) { return !b(u, "freePlayTaken") && l(u, "freePlayUntil") > now(); }

    static List<JsonObject> usable(StubServer s, JsonObject u, double amount) {
        List<JsonObject> list = all(s.packets, p -> s.usable(p, u, amount));
        list.sort(Comparator.comparingDouble(p -> -d(p, "balance")));
        return list;
    }

    static Map<String, Object> packet(JsonObject p) {
        return m("id", s(p, "id"), "rent_fee", d(p, "use_threshold"), "balance", d(p, "balance"), "memo", s(p, "memo"), "outtime", fmt(l(p, "out")));
    }

    /** lite's extra data of an account (login mode, owner preparation, offers, equipment …), empty when none. */
    static JsonObject extra(StubServer s, JsonObject a) {
        JsonObject all = s.db.getAsJsonObject("liteOrder").getAsJsonObject("accounts");
        JsonObject x = a == null ? null : all.getAsJsonObject(s(a, "id"));
        return x == null ? new JsonObject() : x;
    }

    static Map<String, Object> detail(StubServer s, JsonObject a, JsonObject u) {
        JsonObject g = s.game(s(a, "gid")), x = extra(s, a);
        String zone = s(a, "game_zone_name");
        List<Object> gives = new ArrayList<>();
        if (x.has("rentGive")) for (JsonElement e : x.getAsJsonArray("rentGive"))
            gives.add(m("rent", e.getAsJsonArray().get(0).getAsInt(), "give", e.getAsJsonArray().get(1).getAsInt(), "remark", e.getAsJsonArray().get(2).getAsString()));
        long rents = u == null ? 0 : all(s.orders, o -> s(o, "userid").equals(s(u, "id"))).size();
        return m("id", s(a, "id"), "pn", s(a, "pn"), "yx", zone.startsWith("安卓") ? "android" : zone.startsWith("iOS") ? "ios" : "",
                "game_server_name", s(a, "game_server_name"), "game_zone_name", zone, "game_name", s(g, "name"),
                "shfs", i(x, "shfs") == 3 ? "快速上号" : "账号密码上号", "pmoney", d(a, "pmoney"), "bzmoney", d(a, "bzmoney"),
                "szq", s(a, "szq"), "hzq", s(a, "hzq"), "zt", s.rented(a) ? 1 : 0, "imgurl", s(a, "imgurl"), "app_game_banner", s(g, "bg"),
                "game_xdzt", 1, "rent_baseline", i(x, "rentBaseline"), "buyer_rent_c", rents, "bespeakAllow", 0, "bespeak_allow", 0, "categoryid", 0,
                "isCollect", u != null && LiteHome.ids(u, "collect").contains(s(a, "id")) ? 1 : 0, "haoRentGiveList", gives,
                "marking", d(x, "discount") > 0 ? m("add_discount", d(x, "discount")) : null,
                "free_play", u != null && freePlay(u) ? m("free_play_status", 3, "free_play_id", "fp" + s(u, "id"), "is_reg", rents == 0 ? 1 : 0) : null,
                "appraise_list", rows(x, "appraise", "nickname", "content", "add_time"), "mark_tag_list", rows(x, "markTags", "tag_name", "num"));
    }

    /** The seed's rows (arrays) of an account's extra data under key, as objects with the given field names. */
    static List<Map<String, Object>> rows(JsonObject x, String key, String... names) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (x.has(key)) for (JsonElement e : x.getAsJsonArray(key)) {
            Map<String, Object> row = new java.util.LinkedHashMap<>();
            for (int k = 0; k < names.length; k++) row.put(names[k], e.getAsJsonArray().get(k));
            out.add(row);
        }
        return out;
    }

    static Map<String, Object> order(StubServer s, JsonObject lite, JsonObject o) {
        JsonObject a = find(s.accounts, "id", s(o, "hid")), g = s.game(s(a, "gid")), x = extra(s, a), h = lite.getAsJsonObject("helper");
        int st = i(o, "status");
        boolean quick = i(x, "shfs") == 3;
        // owner help: 1 may apply, 2 running, 3 done
        int help = !o.has("helpUntil") ? 1 : l(o, "helpUntil") > now() ? 2 : 3;
        return m("id", s(o, "id"), "pn", s(a, "pn"), "pmoney", s(a, "pmoney"), "bzmoney", money(d(o, "bzmoney")), "pm", d(o, "pm"),
                "hongbao_use_money", d(o, "hb"), "zh", s(a, "zh"), "mm", st == 0 ? s(a, "mm") : "******", "stimer", fmt(l(o, "st")),
                "etimer", fmt(l(o, "et")), "order_time", 3600 * l(o, "hours"), "imgurl", s(a, "imgurl"), "gid", s(a, "gid"), "gameid", s(a, "gid"),
                "game_id", s(a, "gid"), "act_id", s(a, "id"), "act_status", s.rented(a) ? 1 : 0, "unlock_code", s(o, "unlock"),
                "game_name", s(g, "name"), "zone_name", s(a, "game_zone_name"), "game_zone_name", s(a, "game_zone_name"),
                "game_server_name", s(a, "game_server_name"), "shfs", quick ? 3 : 1, "auto_login", quick ? 1 : 0, "order_status", st,
                "account_speed_status", 0, "helper_info", m("helper_btn", st == 0 ? help : 0, "order_fix_status", help == 3 ? 1 : 0,
                        "order_fix_time", help == 3 ? i(h, "fixMinutes") : 0, "config_fix_time", i(h, "fixMinutes"),
                        "config_wait_time", Math.max(1, i(h, "helpSeconds") / 60), "auth_notify_status", 0, "auth_helper_tips_status", 0),
                "is_wx_server", s(a, "game_zone_name").contains("微信"), "repair_switch", quick ? 1 : 0, "is_guard", i(x, "guard"),
                "ts_tips", s(lite, "tsTips"), "free_fun_msg", b(o, "free") ? "免费畅玩订单投诉后不再退款" : "", "tslb", "1",
                "tsTypeList", lite.get("complainTypes"));
    }

    /** Free accounts of the same game, other than the order's own. */
    static List<Map<String, Object>> similar(StubServer s, JsonObject o) {
        JsonObject a = find(s.accounts, "id", s(o, "hid"));
        return all(s.accounts, x -> s(x, "gid").equals(s(a, "gid")) && !s(x, "id").equals(s(a, "id")) && !s.rented(x))
                .stream().limit(5).map(s::item).collect(Collectors.toList());
    }

    static Res complain(StubServer s, JsonObject lite, Req q, JsonObject u) {
        JsonObject o = s.myOrder(q, u);
        if (o == null) return fail("订单不存在");
        if (i(o, "status") == 1) return new Res(200714, "重复投诉", m("msg", "该订单已在投诉处理中，请勿重复提交"));
        if (i(o, "status") != 0) return fail("只有进行中的订单可以投诉");
        if (q.p("complainContent").isEmpty()) return fail("请填写投诉内容");
        JsonObject type = null, third = null;
        for (JsonObject l1 : all(lite.getAsJsonArray("complainTypes"), x -> true))
            for (JsonObject l2 : all(l1.getAsJsonArray("child"), x -> true)) if (s(l2, "item_value").equals(q.p("complainType"))) type = l2;
        if (type == null) return fail("请选择投诉类型");
        if (type.has("child")) third = all(type.getAsJsonArray("child"), x -> s(x, "item_value").equals(q.p("complainTypeThird"))).stream().findFirst().orElse(null);
        if (type.has("child") && third == null) return fail("请选择具体问题描述");
        if (i(type, "needShowImg") == 1 && q.p("imgUrls").isEmpty()) return fail("请上传游戏截图");
        JsonArray imgs = new JsonArray();
        if (!q.p("imgUrls").isEmpty()) imgs.add(q.p("imgUrls"));
        if (!o.has("ts")) o.add("ts", new JsonArray());
        o.getAsJsonArray("ts").add(jo("id", s.hex(4), "lx", s(type, "item_name") + (third == null ? "" : "-" + s(third, "item_name")),
                "re", q.p("complainContent"), "lb", q.p("lb"), "t", fmt(now()), "at", now(), "ly", ""));
        o.getAsJsonArray("ts").get(o.getAsJsonArray("ts").size() - 1).getAsJsonObject().add("imgs", imgs);
        o.addProperty("status", 1);
        if (!u.has("complaints")) u.add("complaints", new JsonArray());
        u.getAsJsonArray("complaints").add(jo("order", s(o, "id"), "at", now()));
        // a first complaint of the order brings a small compensation red packet
        JsonObject comp = lite.getAsJsonObject("complaintPacket");
        Map<String, Object> recall = m("recall_code", -1, "recall_type", 0, "hb_info", null);
        if (comp != null && !b(o, "compensated")) {
            o.addProperty("compensated", true);
            JsonObject p = jo("id", String.valueOf(++s.seq), "userid", s(u, "id"), "money", d(comp, "money"), "balance", d(comp, "money"),
                    "use_threshold", d(comp, "use_threshold"), "memo", s(comp, "memo"), "added", now(), "out", now() + 86400L * l(comp, "days"));
            s.packets.add(p);
            recall = m("recall_code", 0, "recall_type", i(comp, "type"), "hb_info", m("id", s(p, "id"), "money", d(p, "money"),
                    "remark", s(p, "memo"), "name", "", "outtime", l(p, "out"), "remaining_time", l(p, "out") - now(), "tip1", s(comp, "tip")));
        }
        return ok("投诉成功", m("msg", "投诉成功", "recall_info", recall));
    }

    /** RC4 text sent by the app (hex), read with the keys of the seed; null when none gives readable text. */
    static String rc4Text(StubServer s, String hexText) {
        if (!hexText.matches("([0-9a-fA-F]{2})+")) return null;
        for (JsonElement key : s.db.getAsJsonArray("rc4Keys")) {
            String t = new String(rc4(HexFormat.of().parseHex(hexText), key.getAsString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
            if (t.chars().allMatch(c -> c >= 0x20 && c != 0xFFFD)) return t;
        }
        return null;
    }

    /** The heartbeat signature: SignHelper.sign over "session_id=…&timestamp=…&appsecret=…". */
    static String sign(String text) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The order-helper websocket: "link" with a session id on connect; each signed "order_helper" heartbeat gets the
     * state of its order (order_id: the owner preparing a new order; uncode: owner help of a running order); an order
     * its renter cancelled gets no more answers.
     */
    static final class HelperSocket extends WebSocketServer {
        private final StubServer s;
        private final java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        private volatile Exception failure;

        HelperSocket(StubServer s, int port) {
            super(new InetSocketAddress("127.0.0.1", port));
            this.s = s;
        }

        String url() { return "ws://127.0.0.1:" + getPort() + "/"; }

        void awaitStart() throws Exception {
            started.await();
            if (failure != null) throw failure;
        }

        @Override public void onStart() { started.countDown(); }

        @Override public void onError(WebSocket conn, Exception ex) {
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String session;
            synchronized (s) { session = s.hex(8); }
            conn.setAttachment(session);
            conn.send(GSON.toJson(m("action", "link", "status", 1, "message", "连接成功", "data", m("session_id", session))));
        }

        @Override public void onMessage(WebSocket conn, String message) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(message).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if (!"order_helper".equals(s(msg, "action"))) return;
            String session = conn.getAttachment();
            if (!s(msg, "session_id").equals(session)
                    || !sign("session_id=" + session + "&timestamp=" + s(msg, "timestamp") + "&appsecret=" + APP_SECRET).equals(s(msg, "sign"))) {
                conn.close(1008, "sign");
                return;
            }
            Map<String, Object> answer;
            synchronized (s) {
                s.settle();
                answer = state(msg, session);
            }
            if (answer != null) conn.send(GSON.toJson(answer));
        }

        private Map<String, Object> state(JsonObject msg, String session) {
            JsonObject lite = s.db.getAsJsonObject("liteOrder"), h = lite.getAsJsonObject("helper");
            boolean prepare = !s(msg, "order_id").isEmpty();
            JsonObject o = prepare ? find(s.orders, "id", s(msg, "order_id")) : find(s.orders, "unlock", s(msg, "uncode"));
            if (o == null) return m("action", "order_helper", "status", 4, "message", "订单不存在");
            if (i(o, "status") == 3) return null; // cancelled by its renter: that ended the helper session
            if (i(o, "status") != 0) return m("action", "order_helper", "status", prepare ? 3 : 4, "message", "订单已结束");
            JsonObject x = extra(s, find(s.accounts, "id", s(o, "hid")));
            if (prepare) {
                long total = l(o, "prepUntil") - l(o, "prepFrom"), elapsed = now() - l(o, "prepFrom"), left = l(o, "prepUntil") - now();
                if (left <= 0) return m("action", "order_helper", "status", 2, "message", "账号准备完成");
                // the owner starts after a third of the time; cancelling is locked at first; one reminder near the end
                boolean tip = left <= l(h, "tipLeft") && !b(o, "prepTipped");
                if (tip) o.addProperty("prepTipped", true);
                return m("action", "order_helper", "status", 1, "message", "", "data", m("session_id", session,
                        "helper_id", s(x, "helperId"), "auth_type", i(x, "authType"), "conf_pre_time", total, "total_time", total,
                        "cutdown_time", left, "hao_pre_time", Math.max(0, total / 3 - elapsed), "pre_status", elapsed >= total / 3 ? 1 : 0,
                        "lock_status", elapsed < l(h, "lock") ? 1 : 0, "lock_time", Math.max(0, l(h, "lock") - elapsed), "tips_status", tip ? 1 : 0));
            }
            if (!o.has("helpUntil")) return m("action", "order_helper", "status", 6, "message", "");
            long left = l(o, "helpUntil") - now();
            if (left <= 0) return m("action", "order_helper", "status", 2, "message", "号主协助完成");
            return m("action", "order_helper", "status", 1, "message", "", "data", m("session_id", session,
                    "helper_id", s(x, "helperId"), "auth_type", i(x, "authType"), "cutdown_time", left));
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { }
    }
}
