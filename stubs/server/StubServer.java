// Stand-in for the app's backend (which can't be had): answers PRO's Api.kt calls from in-memory state seeded by data.json.
package server;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class StubServer {
    record Res(int status, String message, Object data) {}

    record Req(Map<String, String> params, String base) {
        String p(String k) { String v = params.get(k); return v == null ? "" : v.trim(); }
        String p(String k, String alt) { return p(k).isEmpty() ? p(alt) : p(k); }
    }

    interface Auth { Res h(Req q, JsonObject u); }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] LIST_FIELDS = ("id gid pid jsm ft gsid rent_allow sale_allow pn szq hzq c c_rank c_recent_rank em insure_id sc dwk yx pf "
            + "pmoney bzmoney yxqu login_mode ts_deal_type userid offline hao_top rent_baseline hzzx_status free_exp p168 oms1 oms2 p5 p8 "
            + "game_name imgurl game_img charge_mode ts_deal_seller game_server_name game_zone_name").split(" ");

    final HttpServer http;
    final JsonObject db;
    final JsonArray games, accounts, users, orders, packets, logs;
    final Map<String, String> tokens = new HashMap<>(), codes = new HashMap<>();
    final Map<String, JsonObject> trades = new HashMap<>();
    final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>(); // uploaded pictures, served at their path
    final Map<String, Function<Req, Res>> routes = new HashMap<>();
    final SecureRandom rnd = new SecureRandom();
    final byte[] apk;
    long seq = 20000;

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, loadSeed());
        s.http.start();
        LiteOrder.startSocket(s);
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server running at " + s.baseUrl());
    }

    public int getPort() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }
    public String wsUrl() { return LiteOrder.wsUrl(this); } // lite's order-helper websocket (the app reads ws.base.url)
    public void stop() { http.stop(0); LiteOrder.stopSocket(this); } // frees the socket's port for a restart on the same port

    static JsonObject loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/server/data.json");
        try (Reader r = new InputStreamReader(in != null ? in : Files.newInputStream(Path.of("stubs/server/data.json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    StubServer(int port, JsonObject seed) throws IOException {
        db = seed;
        games = db.getAsJsonArray("games"); accounts = db.getAsJsonArray("accounts"); users = db.getAsJsonArray("users");
        orders = db.getAsJsonArray("orders"); packets = db.getAsJsonArray("redPackets"); logs = db.getAsJsonArray("moneyLogs");
        long now = now();
        for (JsonObject o : all(orders, x -> true)) { o.addProperty("st", now - 60 * l(o, "startedMinutesAgo")); o.addProperty("et", l(o, "st") + 3600 * l(o, "hours")); }
        for (JsonObject p : all(packets, x -> true)) { p.addProperty("added", now - 86400); p.addProperty("out", now + 86400 * l(p, "days")); }
        for (JsonObject g : all(logs, x -> true)) g.addProperty("at", now - 60 * l(g, "minutesAgo"));
        apk = new byte[db.getAsJsonObject("versions").entrySet().stream().mapToInt(e -> i(e.getValue().getAsJsonObject(), "apk_size")).max().orElse(262144)];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.equals("download/app.apk")) { send(ex, 200, "application/vnd.android.package-archive", apk); return; }
            if (path.equals("kf")) { send(ex, 200, "text/html; charset=utf-8", "<html><body><h3>在线客服</h3><p>客服正在接入，请稍候…</p></body></html>".getBytes(StandardCharsets.UTF_8)); return; }
            if (path.startsWith("pay/h5/")) { send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>收银台</h3><p>订单 " + path.substring(7) + " 待支付，请在微信中完成支付</p></body></html>").getBytes(StandardCharsets.UTF_8)); return; }
            if (path.startsWith("pay/qr/")) { send(ex, 200, "image/png", qr(path.substring(7))); return; }
            if (files.containsKey(path)) { send(ex, 200, "image/jpeg", files.get(path)); return; }
            Map<String, String> params = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) LiteUser.multipart(this, type, ex.getRequestBody().readAllBytes(), params);
            else form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            String host = ex.getRequestHeaders().getFirst("Host");
            Req q = new Req(params, host == null ? baseUrl() : "http://" + host + "/");
            Function<Req, Res> h = routes.get(path);
            Res r = new Res(0, "unknown", null);
            int code = h == null ? 404 : 200;
            try {
                if (h != null) synchronized (this) { settle(); r = h.apply(q); }
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = new Res(0, "服务器错误: " + e.getMessage(), null);
                code = 500;
            }
            send(ex, code, "application/json; charset=utf-8", GSON.toJson(r.message() == null ? r.data() : m("status", r.status(), "message", r.message(), "data", r.data())).getBytes(StandardCharsets.UTF_8)); // no message: a bare body
        }
    }

    static byte[] qr(String text) throws IOException { // a code-like picture of the trade number; no payer can scan it
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(21, 21, java.awt.image.BufferedImage.TYPE_BYTE_BINARY);
        Random r = new Random(text.hashCode());
        for (int k = 0; k < 441; k++) if (r.nextBoolean()) img.setRGB(k % 21, k / 21, 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    void routes() {
        routes.put("api/user/one_click_switch", q -> ok(m("jpush_apppro_login_switch", i(db, "oneClickLoginSwitch"))));
        routes.put("api/index", this::index);
        routes.put("api/search", q -> { // the search page takes the game's hot words as filters coded "keyWords"
            Res r = index(q);
            JsonObject g = game(q.p("gameId"));
            if (g != null) for (JsonElement k : g.getAsJsonArray("hotKeywords")) ((List<Object>) ((Map<?, ?>) r.data()).get("filters"))
                    .add(m("item_name", k.getAsString(), "item_code", "keyWords", "item_value", k.getAsString(), "item_select", k.getAsString().equals(q.p("keyWords"))));
            return r;
        });
        routes.put("api/game/recommend", q -> {
            JsonObject par = decrypt(q.p("par"));
            if (par == null || !par.has("timestamp")) return fail("参数错误");
            return ok(all(games, g -> i(g, "recommend") == 1).stream().map(g -> m("gameId", s(g, "gameId"), "name", s(g, "name"),
                    "logo", s(g, "logo"), "bg", s(g, "bg"), "pbg", s(g, "pbg"))).collect(Collectors.toList()));
        });
        routes.put("api/app/version", q -> {
            JsonElement e = db.getAsJsonObject("versions").get(q.p("device"));
            if (e == null) return fail("暂无版本信息");
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.remove("apk_size");
            v.addProperty("device", q.p("device"));
            v.addProperty("url", q.base() + "download/app.apk");
            v.addProperty("state", 1);
            v.addProperty("isupdate", i(v, "version_code") > num(q.p("versioncode")) ? 1 : 0);
            return ok(v);
        });
        routes.put("api/user/sms_code", q -> codeTo(q, false, null));
        routes.put("api/user/login", this::login);
        // QQ and WeChat sign-in always fail in this stub, whatever authorization the app sends,
        // which leaves phone plus SMS code as the only way in; the app's backend checks that
        // authorization instead.
        routes.put("api/user/qq_login", q -> fail("QQ授权校验失败，请使用手机验证码登录"));
        routes.put("api/user/wx_login", q -> fail("微信授权校验失败，请使用手机验证码登录"));
        routes.put("api/user/killed", q -> {
            JsonObject u = find(users, "id", tokens.get(q.p("token")));
            if (u == null) return new Res(-1, "登录已失效，请重新登录", null);
            if (b(u, "kicked")) return new Res(1, killInfo(u), "killed");
            if (!s(u, "token").equals(q.p("token"))) return ok("您的账号已在其他设备登录", "replaced");
            return new Res(0, "账号状态正常", "ok");
        });
        auth("api/user/info", (q, u) -> ok(person(u)));
        auth("api/user/alias", (q, u) -> {
            String v = q.p("value");
            if (v.isEmpty() || v.length() > 16) return fail("昵称长度需为1-16个字符");
            u.addProperty("nickname", v);
            return ok("修改成功", v);
        });
        auth("api/user/sex_birthday", (q, u) -> {
            String v = q.p("value");
            if ("3".equals(q.p("type")) && v.matches("[12]")) u.addProperty("sex", v);
            else if ("4".equals(q.p("type")) && v.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) u.addProperty("birthday", v);
            else return fail("参数错误");
            return ok("修改成功", v);
        });
        auth("api/user/verify", (q, u) -> {
            String name = q.p("IDName"), card = q.p("IDCardNo").toUpperCase();
            if (name.isEmpty() || !card.matches("\\d{17}[\\dX]") || age(card) < 0) return fail("请输入正确的姓名和身份证号");
            if ("1".equals(q.p("checkAge")) && age(card) < 18) return new Res(2, "您未满18周岁，根据防沉迷规定将限制租号，是否继续认证？", null);
            u.addProperty("realName", name);
            u.addProperty("card", card);
            return ok("认证成功", m("IDName", name, "IDCardNo", card.substring(0, 4) + "**********" + card.substring(14)));
        });
        auth("api/user/quick_pay", (q, u) -> {
            if (!checkPayPassword(u, q.p("payPass"))) return fail("支付密码错误");
            u.addProperty("rent_verify", num(q.p("rent_verify")));
            return ok("设置成功", m("token", s(u, "token")));
        });
        auth("api/pay_password/set", (q, u) -> {
            if (!s(u, "payPassword").isEmpty()) return fail("已设置支付密码，请使用修改支付密码");
            if (!q.p("payPass").matches("\\d{6}")) return fail("支付密码需为6位数字");
            if (!q.p("payPass").equals(q.p("rePayPass"))) return fail("两次输入的密码不一致");
            u.addProperty("payPassword", q.p("payPass"));
            if (!q.p("rent_verify").isEmpty()) u.addProperty("rent_verify", num(q.p("rent_verify")));
            return ok("设置成功", m("token", s(u, "token")));
        });
        auth("api/pay_password/modify", (q, u) -> {
            if (!checkPayPassword(u, q.p("oldPass"))) return fail("原支付密码错误");
            if (!q.p("newPass").matches("\\d{6}")) return fail("支付密码需为6位数字");
            if (!q.p("newPass").equals(q.p("reNewPass"))) return fail("两次输入的密码不一致");
            u.addProperty("payPassword", q.p("newPass"));
            tokens.remove(s(u, "token"));
            u.addProperty("token", "");
            return ok("修改成功，请重新登录", null);
        });
        auth("api/pay_password/code", (q, u) -> {
            JsonObject v = decrypt(q.p("value"));
            if (v == null) return fail("参数错误");
            if (!s(v, "phone").equals(s(u, "phone"))) return fail("手机号与绑定手机号不一致");
            sendCode(s(u, "phone"));
            return ok("验证码已发送", null);
        });
        auth("api/pay_password/forget", (q, u) -> {
            if (!q.p("phone").equals(s(u, "phone"))) return fail("手机号与绑定手机号不一致");
            if (!q.p("newpaw").matches("\\d{6}")) return fail("支付密码需为6位数字");
            if (!q.p("newpaw").equals(q.p("checkpwd"))) return fail("两次输入的密码不一致");
            if (!checkCode(q.p("phone"), q.p("code"))) return fail("验证码错误或已过期");
            u.addProperty("payPassword", q.p("newpaw"));
            return ok("支付密码已重置", null);
        });
        auth("api/phone/code", (q, u) -> {
            if (!"2".equals(q.p("type"))) { sendCode(s(u, "phone")); return ok("验证码已发送", ""); }
            if (s(u, "mpToken").isEmpty() || !s(u, "mpToken").equals(q.p("mpToken"))) return fail("请先验证原手机号");
            String phone = q.p("newPhone");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            if (find(users, "phone", phone) != null) return fail("该手机号已被绑定");
            u.addProperty("newPhone", phone);
            sendCode(phone);
            return ok("验证码已发送", s(u, "mpToken"));
        });
        auth("api/phone/modify", (q, u) -> {
            if (!checkCode(s(u, "phone"), q.p("vcode"))) return fail("验证码错误或已过期");
            u.addProperty("mpToken", hex(8));
            return ok("验证成功", s(u, "mpToken"));
        });
        auth("api/phone/bind_new", (q, u) -> {
            if (s(u, "mpToken").isEmpty() || !s(u, "mpToken").equals(q.p("mpToken"))) return fail("请先验证原手机号");
            if (!checkCode(s(u, "newPhone"), q.p("vcode"))) return fail("验证码错误或已过期");
            u.addProperty("phone", s(u, "newPhone"));
            u.remove("mpToken");
            return ok("绑定成功", s(u, "phone"));
        });
        auth("api/phone/bind_code", (q, u) -> codeTo(q, true, ""));
        auth("api/phone/bind", (q, u) -> {
            if (find(users, "phone", q.p("phone")) != null) return fail("该手机号已被绑定");
            if (!checkCode(q.p("phone"), q.p("code"))) return fail("验证码错误或已过期");
            u.addProperty("phone", q.p("phone"));
            return ok("绑定成功", q.p("phone"));
        });
        auth("api/renter/detail", (q, u) -> {
            JsonObject a = find(accounts, "id", q.p("id"));
            if (a == null) return fail("账号不存在或已下架");
            JsonObject g = game(s(a, "gid"));
            return ok(m("id", s(a, "id"), "pn", s(a, "pn"), "pmoney", d(a, "pmoney"), "bzmoney", d(a, "bzmoney"), "szq", s(a, "szq"),
                    "hzq", s(a, "hzq"), "zt", rented(a) ? 1 : 0, "gid", num(s(a, "gid")), "game_name", s(g, "name"), "youxi", s(g, "name"),
                    "game_zone_name", s(a, "game_zone_name"), "game_server_name", s(a, "game_server_name"), "yx", s(a, "game_zone_name"),
                    "imgurl", s(a, "imgurl"), "game_imgurl", s(g, "logo"), "game_img", s(g, "logo"), "c_rank", s(a, "c_rank"),
                    "haoRentGiveList", List.of(), "priceMap", List.of(), "accountImgArr", List.of()));
        });
        auth("api/order/ing", (q, u) -> {
            JsonObject o = ongoing(u, null);
            if (o == null) return new Res(0, "暂无进行中的订单", null);
            JsonObject a = find(accounts, "id", s(o, "hid"));
            return ok(m("id", s(o, "id"), "userid", s(u, "id"), "hid", s(o, "hid"), "stimer", fmt(l(o, "st")), "etimer", fmt(l(o, "et")),
                    "gameid", s(a, "gid"), "gname", s(game(s(a, "gid")), "name"), "zh", s(a, "zh"), "mm", s(a, "mm"), "zt", 0, "rent_way", 1,
                    "remain_time", l(o, "et") - now()));
        });
        auth("api/order/detail", (q, u) -> {
            JsonObject o = myOrder(q, u);
            return o == null ? fail("订单不存在") : ok(orderVO(o));
        });
        auth("api/order/list", (q, u) -> ok(page(newest(all(orders, o -> s(o, "userid").equals(s(u, "id"))
                && (q.p("orderStatus").isEmpty() || s(o, "status").equals(q.p("orderStatus")))), "st").stream().map(this::orderVO).collect(Collectors.toList()), q, 10)));
        auth("api/order/check_real_name", (q, u) -> {
            Map<String, Object> an = anti(u);
            an.put("modify_authname", 0);
            return (int) an.get("status") == 0 ? ok("已实名认证", an) : new Res(0, (String) an.get("message"), an);
        });
        auth("api/order/check_money", (q, u) -> {
            JsonObject a = find(accounts, "id", q.p("actId"));
            if (a == null) return fail("账号不存在或已下架");
            double pay = price(u, a, num(q.p("rentHours")), q)[3];
            return d(u, "money") + 1e-9 >= pay ? ok("余额充足", m("need_pay_money", "0.00", "pay_line", d(u, "pay_line")))
                    : new Res(2029, "余额不足，请先充值", shortage(u, pay));
        });
        auth("api/order/add", this::addOrder);
        auth("api/order/relet", (q, u) -> {
            JsonObject o = myOrder(q, u);
            if (o == null || i(o, "status") != 0) return fail("订单不存在或已结束");
            JsonObject a = find(accounts, "id", s(o, "hid"));
            int h = num(q.p("rentHours"));
            if (h < 1) return fail("续租时长至少1小时");
            double rent = round(d(a, "pmoney") * h);
            if (d(u, "money") + 1e-9 < rent) return new Res(2029, "余额不足，请先充值", shortage(u, rent));
            pay(u, -rent, "续租消费", s(game(s(a, "gid")), "name"));
            o.addProperty("et", l(o, "et") + 3600L * h);
            o.addProperty("hours", l(o, "hours") + h);
            o.addProperty("pm", round(d(o, "pm") + rent));
            return ok("续租成功", success(o, a));
        });
        auth("api/order/count_hongbao", (q, u) -> {
            double amount = dbl(q.p("amount"));
            JsonObject p = all(packets, x -> usable(x, u, amount)).stream().max(Comparator.comparingDouble(x -> d(x, "balance"))).orElse(null);
            if (p == null) return ok(m("count", 0, "info", null));
            Map<String, Object> info = new LinkedHashMap<>();
            packetVO(p).forEach((k, v) -> info.put(k, v instanceof Double ? money(d(p, k)) : String.valueOf(v)));
            info.putAll(m("rent_fee", round(amount), "is_expire", 0, "usable", 1, "isActivation", 1, "needActivation", 0,
                    "use_threshold", money(d(p, "use_threshold")), "use_split", "1", "remark", "有"));
            return ok(m("count", 1, "info", info));
        });
        auth("api/order/hongbao_list", (q, u) -> ok(page(all(packets, x -> usable(x, u, 0)).stream().map(p -> {
            Map<String, Object> v = packetVO(p);
            v.putAll(m("isCanUse", true, "rent_fee", d(p, "use_threshold")));
            return v;
        }).collect(Collectors.toList()), q, 10)));
        auth("api/hongbao/list", (q, u) -> ok(page(all(packets, x -> s(x, "userid").equals(s(u, "id"))
                && packetStatus(x) == num(q.p("status"))).stream().map(this::packetVO).collect(Collectors.toList()), q, 10)));
        auth("api/order/complain", (q, u) -> {
            JsonObject o = myOrder(q, u);
            if (o == null) return fail("订单不存在");
            if (i(o, "status") != 0) return fail("只有进行中的订单可以投诉");
            if (q.p("complainContent").isEmpty()) return fail("请填写投诉内容");
            String type = all(db.getAsJsonArray("complainTypes"), t -> s(t, "item_value").equals(q.p("complainType"))).stream()
                    .map(t -> s(t, "item_name")).findFirst().orElse("其他原因");
            if (!o.has("ts")) o.add("ts", new JsonArray());
            o.getAsJsonArray("ts").add(jo("id", hex(4), "lx", type, "re", q.p("complainContent"), "lb", q.p("lb"), "t", fmt(now())));
            o.addProperty("status", 1);
            return ok("投诉已提交，请等待客服处理", null);
        });
        auth("api/order/complain_list", (q, u) -> {
            JsonObject o = myOrder(q, u);
            return o == null ? fail("订单不存在") : ok(page(complaints(o), q, 10));
        });
        auth("api/wallet/money_detail", (q, u) -> ok(page(newest(all(logs, x -> s(x, "userid").equals(s(u, "id"))), "at").stream()
                .map(x -> m("id", String.valueOf(l(x, "at")), "jkx_lx", s(x, "type"), "jkx_mc", s(x, "type"), "jkx_money", money(d(x, "money")),
                        "jkx_tjtimer", fmt(l(x, "at")), "jkx_usermoney", money(d(x, "balance")), "jkx_userid", s(u, "userid"), "jkx_bz", s(x, "memo")))
                .collect(Collectors.toList()), q, 10)));
        auth("api/wallet/refund_detail", (q, u) -> {
            int[] pg = paging(q, 10);
            List<Map<String, Object>> list = all(db.getAsJsonArray("refunds"), x -> s(x, "userid").equals(s(u, "id"))).stream()
                    .sorted(Comparator.comparingLong(x -> l(x, "minutesAgo"))).map(x -> m("amount", money(d(x, "amount")), "status_desc", s(x, "status"),
                            "create_time", fmt(now() - 60 * l(x, "minutesAgo")), "trade_no", s(x, "trade_no"))).collect(Collectors.toList());
            return ok(m("count", list.size(), "list", page(list, q, 10), "page", pg[0], "pageSize", pg[1]));
        });
        auth("api/recharge/first", (q, u) -> {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : db.getAsJsonArray("rechargeOptions")) list.add(m("pay_money", e.getAsString(), "give_money", "0", "give_str", ""));
            return ok(m("default_money", list));
        });
        auth("api/recharge/check", (q, u) -> ok(m("alipayType", "2", "wxpayType", "4", "min_money", i(db, "minRecharge"), "antiIndulge", anti(u))));
        auth("api/recharge/pay", (q, u) -> {
            double amount = dbl(q.p("money"));
            if (amount < i(db, "minRecharge")) return fail("充值金额不能小于" + i(db, "minRecharge") + "元");
            String no = "CZ" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + hex(3);
            trades.put(no, jo("userid", s(u, "id"), "money", amount, "paid", 0));
            String type = q.p("type");
            JsonObject modes = u.getAsJsonObject("payModes"); // the user's pay route per channel: 101 QR, 103 SDK order / H5 page, 104 WeChat app
            int mode = modes != null && modes.has(type) ? i(modes, type) : type.contains("2") ? 103 : type.contains("4") ? 104 : 101;
            if (mode == 103 && !type.contains("2")) return ok(m("trade_no", no, "type", 103, "oid", no, "qr", "", "browser", 1, "data", q.base() + "pay/h5/" + no));
            if (mode == 103) return ok(m("trade_no", no, "type", 103, "oid", no, "qr", "", "browser", 0,
                    "data", "app_id=stub&method=alipay.trade.app.pay&out_trade_no=" + no + "&total_amount=" + money(amount)));
            // WeChat's app-pay fields are blank or random here, so the SDK call built from them
            // cannot start a real payment.
            if (mode == 104) return ok(m("trade_no", no, "type", 104, "oid", no, "qr", "", "browser", 0, "data", m("appid", "",
                    "partnerid", "", "prepayid", no, "noncestr", hex(8), "timestamp", String.valueOf(now()), "sign", hex(16))));
            return ok(m("trade_no", no, "type", 101, "oid", no, "qr", q.base() + "pay/qr/" + no, "browser", 0, "data", q.base() + "pay/qr/" + no));
        });
        auth("api/recharge/status", (q, u) -> {
            JsonObject t = trades.get(q.p("trade_no"));
            if (t == null || !s(t, "userid").equals(s(u, "id"))) return fail("订单不存在");
            return ok(m("pay_status", i(t, "paid")));
        });
        auth("api/im/token", (q, u) -> ok(m("uid", s(u, "id"), "did", q.p("android_imei"), "token", hex(16), "terminal", num(q.p("system")),
                "ws_url", "", "im_api", "", "kf", q.base() + "kf?uid=" + s(u, "id"))));
        LiteUser.routes(this);
        LiteStart.routes(this);
        LiteHome.routes(this);
        LiteOrder.routes(this);
    }

    Res codeTo(Req q, boolean unbound, Object data) {
        JsonObject v = decrypt(q.p("value"));
        if (v == null) return fail("参数错误");
        if (!s(v, "phone").matches("1\\d{10}")) return fail("手机号格式不正确");
        if (unbound && find(users, "phone", s(v, "phone")) != null) return fail("该手机号已被绑定");
        sendCode(s(v, "phone"));
        return ok("验证码已发送", data);
    }

    void auth(String path, Auth h) {
        routes.put(path, q -> {
            JsonObject u = find(users, "id", tokens.get(q.p("token")));
            return u == null || !s(u, "token").equals(q.p("token")) ? new Res(-1, "登录已失效，请重新登录", null) : h.h(q, u);
        });
    }

    Res index(Req q) {
        JsonObject g = game(q.p("gameId"));
        List<JsonObject> filters = g == null ? List.of() : all(g.getAsJsonArray("filters"), x -> true);
        String kw = q.p("keyWords", "keyword");
        List<JsonObject> hit = all(accounts, a -> s(a, "gid").equals(q.p("gameId")) && (kw.isEmpty() || text(a).contains(kw))
                && filters.stream().allMatch(f -> q.p(s(f, "item_code")).isEmpty() || q.p(s(f, "item_code")).equals(s(a.getAsJsonObject("tags"), s(f, "item_code")))));
        int[] pg = paging(q, 3);
        Map<String, Object> out = m("gameId", num(q.p("gameId")), "total", hit.size(), "page", pg[0], "pageSize", pg[1],
                "list", page(hit, q, 3).stream().map(this::item).collect(Collectors.toList()));
        out.put("filters", filters.stream().map(f -> m("item_name", s(f, "item_name"), "item_code", s(f, "item_code"),
                "item_value", s(f, "item_value"), "item_select", q.p(s(f, "item_code")).equals(s(f, "item_value")))).collect(Collectors.toList()));
        out.put("hotKeywords", g == null ? List.of() : GSON.fromJson(g.get("hotKeywords"), List.class));
        return ok(out);
    }

    Res login(Req q) {
        // Any one-click login token is turned away here with 1002, which sends the app back to
        // code login; the backend would check the token rather than refuse every one.
        if (!q.p("p_token").isEmpty()) return new Res(1002, "一键登录校验失败，请使用验证码登录", null);
        String phone = q.p("phone");
        if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
        if (!checkCode(phone, q.p("code"))) return fail("验证码错误或已过期");
        JsonObject u = find(users, "phone", phone);
        if (u == null) {
            String id = String.valueOf(++seq);
            users.add(u = jo("id", id, "userid", "zhw" + id, "phone", phone, "nickname", "用户" + phone.substring(7), "rent_verify", 1));
        }
        String token = hex(16);
        u.addProperty("token", token);
        tokens.put(token, s(u, "id"));
        String uid = s(u, "id");
        long n = all(packets, x -> s(x, "userid").equals(uid) && packetStatus(x) == 0).size();
        Map<String, Object> vo = m("id", s(u, "id"), "userid", s(u, "userid"), "token", token, "new_hongbao_status", n > 0 ? 1 : 0,
                "new_hongbao_message", n > 0 ? "您有" + n + "个红包可用" : "", "authname", s(u, "card").isEmpty() ? 0 : 1,
                "rent_verify", i(u, "rent_verify"), "antiIndulge", anti(u), "hb_info", null);
        return b(u, "kicked") ? new Res(400, killInfo(u), vo) : ok("登录成功", vo);
    }

    Res addOrder(Req q, JsonObject u) {
        JsonObject a = find(accounts, "id", q.p("actId"));
        if (a == null) return fail("账号不存在或已下架");
        if (b(u, "kicked")) return new Res(400, killInfo(u), null);
        if (i(u, "close") == 1) return fail("账号已注销，无法下单");
        if (rented(a)) return fail("该账号已被租用，请选择其他账号");
        Map<String, Object> an = anti(u);
        if ((int) an.get("status") != 0) return fail((String) an.get("message"));
        int h = num(q.p("rentHours"));
        if (h < Math.max(1, num(s(a, "szq"))) || h > num(s(a, "hzq"))) return fail("租用时长需在" + s(a, "szq") + "-" + s(a, "hzq") + "小时之间");
        double[] pr = price(u, a, h, q);
        double pay = pr[3];
        if (i(u, "rent_verify") != 0 || (d(u, "pay_line") > 0 && pay >= d(u, "pay_line"))) {
            if (s(u, "payPassword").isEmpty()) return fail("请先设置支付密码");
            if (q.p("password").isEmpty()) return new Res(2019021103, "超过免密支付限额，请输入支付密码", m("pay_line", d(u, "pay_line")));
            if (!checkPayPassword(u, q.p("password"))) return fail("支付密码错误");
        }
        if (d(u, "money") + 1e-9 < pay) return new Res(2029, "余额不足，请先充值", shortage(u, pay));
        JsonObject p = find(packets, "id", q.p("hongbao_id"));
        if (pr[2] > 0) p.addProperty("balance", round(d(p, "balance") - pr[2]));
        pay(u, -pay, "租号消费", s(game(s(a, "gid")), "name"));
        long now = now();
        JsonObject o = jo("id", "ZH" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", ++seq % 10000),
                "userid", s(u, "id"), "hid", s(a, "id"), "st", now, "et", now + 3600L * h, "hours", h, "pm", pr[0], "bzmoney", pr[1], "hb", pr[2], "status", 0);
        orders.add(o);
        return ok("下单成功", success(o, a));
    }

    double[] price(JsonObject u, JsonObject a, int hours, Req q) {
        double rent = round(d(a, "pmoney") * hours);
        double dep = ongoing(u, s(a, "id")) == null ? d(a, "bzmoney") : 0;
        double hb = 0;
        JsonObject p = find(packets, "id", q.p("hongbao_id"));
        if ("1".equals(q.p("hongbao")) && dep + rent > 0 && p != null && usable(p, u, rent)) hb = Math.min(d(p, "balance"), rent);
        return new double[]{rent, dep, hb, round(rent + dep - hb)};
    }

    Map<String, Object> shortage(JsonObject u, double pay) {
        double need = round(pay - d(u, "money"));
        return m("need_pay_money", money(Math.max(need, i(db, "minRecharge"))), "alipayType", 2, "wxpayType", 4, "min_money", i(db, "minRecharge"),
                "pay_source", "0", "pmoney", pay, "pay_line", d(u, "pay_line"), "add_message", "余额不足，还需充值" + money(need) + "元");
    }

    void pay(JsonObject u, double amount, String type, String memo) {
        u.addProperty("money", round(d(u, "money") + amount));
        logs.add(jo("userid", s(u, "id"), "type", type, "money", amount, "balance", d(u, "money"), "memo", memo, "at", now()));
    }

    void settle() {
        for (JsonObject o : all(orders, o -> i(o, "status") == 0 && l(o, "et") <= now())) {
            o.addProperty("status", 2);
            if (d(o, "bzmoney") > 0) pay(find(users, "id", s(o, "userid")), d(o, "bzmoney"), "押金退还", s(o, "id"));
        }
    }

    Map<String, Object> item(JsonObject a) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String f : LIST_FIELDS) m.put(f, s(a, f));
        JsonObject g = game(s(a, "gid"));
        double p = d(a, "pmoney");
        m.putAll(m("game_name", s(g, "name"), "game_img", s(g, "logo"), "p5", money(p * 5), "p8", money(p * 8), "p168", money(p * 168),
                "offline", "0", "login_mode", "5", "rent_allow", "1", "zt", rented(a) ? 1 : 0, "bespeak_allow", 0, "maintenance_status", 1,
                "platformBespeakAllow", 0, "sale_amount", null, "jkx_userdj", 0));
        List<Object> attrs = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("attrs")) attrs.add(m("item_name", e.getAsJsonArray().get(0).getAsString(), "item_val", e.getAsJsonArray().get(1).getAsString()));
        m.put("attrInfo", attrs);
        return m;
    }

    Map<String, Object> person(JsonObject u) {
        String card = s(u, "card");
        long hb = all(packets, x -> s(x, "userid").equals(s(u, "id")) && packetStatus(x) == 0).size();
        return m("id", s(u, "id"), "jkx_userid", s(u, "userid"), "jkx_username", s(u, "nickname"), "jkx_usernc", s(u, "nickname"),
                "jkx_ll", s(u, "avatar"), "head_img", s(u, "avatar"), "sex", s(u, "sex").equals("1") ? "男" : s(u, "sex").equals("2") ? "女" : "",
                "birthday", s(u, "birthday"), "jkx_userphone", s(u, "phone"), "jkx_rname", s(u, "realName"),
                "jkx_usercard", card.isEmpty() ? "" : card.substring(0, 4) + "**********" + card.substring(14), "jkx_usermoney", money(d(u, "money")),
                "jkx_money", (float) d(u, "money"), "jkx_userjymm", s(u, "payPassword").isEmpty() ? "" : "******", "rent_verify", i(u, "rent_verify"),
                "pay_line", d(u, "pay_line"), "close", i(u, "close"), "user_id_age", Math.max(0, age(card)), "antiIndulge", anti(u),
                "modify_authname", 0, "killInfo", b(u, "kicked") ? killInfo(u) : "", "numCount", m("hbNum", String.valueOf(hb)));
    }

    Map<String, Object> orderVO(JsonObject o) {
        JsonObject a = find(accounts, "id", s(o, "hid")), g = game(s(a, "gid"));
        int st = i(o, "status");
        return m("id", s(o, "id"), "pn", s(a, "pn"), "pmoney", s(a, "pmoney"), "bzmoney", money(d(o, "bzmoney")), "jsm", "", "act_id", s(o, "hid"), "rent_hours", s(o, "hours"),
                "rent_way", 1, "rent_type", "1", "order_status", st, "order_start", 1, "stimer", fmt(l(o, "st")), "etimer", fmt(l(o, "et")),
                "pm", d(o, "pm"), "hongbao_use_money", d(o, "hb"), "gid", s(a, "gid"), "gameid", s(a, "gid"), "game_id", s(a, "gid"),
                "userid", s(o, "userid"), "zh", s(a, "zh"), "mm", st == 0 ? s(a, "mm") : "******", "game_name", s(g, "name"),
                "zone_name", s(a, "game_zone_name"), "game_zone_name", s(a, "game_zone_name"), "server_name", s(a, "game_server_name"),
                "game_server_name", s(a, "game_server_name"), "imgurl", s(a, "imgurl"), "statusMap", new String[]{"进行中", "投诉中", "已完成", "已撤单"}[Math.min(st, 3)],
                "remain_time", st == 0 ? Math.max(0, l(o, "et") - now()) : 0, "order_time", 3600 * l(o, "hours"), "curTime", fmt(now()),
                "tsList", o.has("ts") ? o.getAsJsonArray("ts") : List.of(), "tsTypeList", db.getAsJsonArray("complainTypes"));
    }

    List<Map<String, Object>> complaints(JsonObject o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o.has("ts")) for (JsonObject t : all(o.getAsJsonArray("ts"), x -> true))
            out.add(m("t", s(t, "t"), "lx", s(t, "lx"), "re", s(t, "re"), "ly", "", "imgurls", "", "ztMap", "处理中"));
        return out;
    }

    Map<String, Object> success(JsonObject o, JsonObject a) {
        JsonObject g = game(s(a, "gid"));
        return m("orderId", s(o, "id"), "id", s(o, "id"), "stimer", fmt(l(o, "st")), "etimer", fmt(l(o, "et")), "zh", s(a, "zh"), "mm", s(a, "mm"),
                "pn", s(a, "pn"), "game_name", s(g, "name"), "zone_name", s(a, "game_zone_name"), "server_name", s(a, "game_server_name"),
                "pmoney", d(o, "pm"), "rentHours", i(o, "hours"), "rent_way", 1, "gid", s(a, "gid"), "status", 1);
    }

    Map<String, Object> packetVO(JsonObject p) {
        return m("id", s(p, "id"), "money", d(p, "money"), "balance", d(p, "balance"), "usemoney", round(d(p, "money") - d(p, "balance")),
                "issue", 1, "type", 1, "addtime", fmt(l(p, "added")), "recetime", fmt(l(p, "added")), "outtime", fmt(l(p, "out")), "user_id", s(p, "userid"),
                "memo", s(p, "memo") + (d(p, "use_threshold") > 0 ? "，满" + money(d(p, "use_threshold")) + "元可用" : ""),
                "status", packetStatus(p), "is_expire", packetStatus(p) == 2 ? 1 : 0, "hbout", d(p, "balance") > 0 ? "0" : "1", "type_str", "t");
    }

    Map<String, Object> anti(JsonObject u) {
        String card = s(u, "card");
        if (card.isEmpty()) return m("status", 20181220, "message", "根据国家防沉迷规定，租号前需完成实名认证");
        if (age(card) < 18) return m("status", 20181222, "message", "根据国家防沉迷规定，未成年人暂不可租号");
        return m("status", 0, "message", "已完成实名认证");
    }

    JsonObject myOrder(Req q, JsonObject u) {
        JsonObject o = find(orders, "id", q.p("orderId"));
        return o != null && s(o, "userid").equals(s(u, "id")) ? o : null;
    }

    JsonObject game(String id) { return find(games, "gameId", id); }
    boolean rented(JsonObject a) { return !all(orders, o -> i(o, "status") == 0 && s(o, "hid").equals(s(a, "id"))).isEmpty(); }

    JsonObject ongoing(JsonObject u, String hid) {
        return newest(all(orders, o -> i(o, "status") == 0 && s(o, "userid").equals(s(u, "id")) && (hid == null || s(o, "hid").equals(hid))), "st")
                .stream().findFirst().orElse(null);
    }

    static List<JsonObject> newest(List<JsonObject> list, String timeKey) {
        Collections.reverse(list);
        list.sort(Comparator.comparingLong((JsonObject o) -> -l(o, timeKey)));
        return list;
    }

    int packetStatus(JsonObject p) { return d(p, "balance") <= 0 ? 1 : l(p, "out") <= now() ? 2 : 0; }

    boolean usable(JsonObject p, JsonObject u, double amount) {
        return s(p, "userid").equals(s(u, "id")) && packetStatus(p) == 0 && (amount <= 0 || amount + 1e-9 >= d(p, "use_threshold"));
    }

    boolean checkPayPassword(JsonObject u, String pwd) { return !s(u, "payPassword").isEmpty() && s(u, "payPassword").equals(pwd); }
    String killInfo(JsonObject u) { return s(u, "killInfo").isEmpty() ? "您的账号已被封禁" : s(u, "killInfo"); }
    String text(JsonObject a) { return s(a, "pn") + s(a, "game_zone_name") + s(a, "game_server_name") + a.get("attrs") + s(game(s(a, "gid")), "name"); }

    void sendCode(String phone) {
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(phone, code);
        // Here the code is only printed to the server's console and no SMS is sent, so a tester
        // reads it there, whereas the app's backend texts it to the phone.
        System.out.println("SMS code for " + phone + ": " + code);
    }

    boolean checkCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    JsonObject decrypt(String hexText) {
        if (!hexText.matches("([0-9a-fA-F]{2})+")) return null;
        byte[] data = HexFormat.of().parseHex(hexText);
        for (JsonElement key : db.getAsJsonArray("rc4Keys")) {
            try {
                JsonElement e = JsonParser.parseString(new String(rc4(data, key.getAsString().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
        }
        return null;
    }

    static byte[] rc4(byte[] data, byte[] key) {
        int[] s = new int[256];
        for (int k = 0; k < 256; k++) s[k] = k;
        for (int k = 0, j = 0; k < 256; k++) {
            j = (j + s[k] + (key[k % key.length] & 0xff)) & 0xff;
            int t = s[k]; s[k] = s[j]; s[j] = t;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, x = 0, y = 0; n < data.length; n++) {
            x = (x + 1) & 0xff; y = (y + s[x]) & 0xff;
            int t = s[x]; s[x] = s[y]; s[y] = t;
            out[n] = (byte) (data[n] ^ s[(s[x] + s[y]) & 0xff]);
        }
        return out;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static int age(String card) {
        try { return Period.between(LocalDate.parse(card.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears(); }
        catch (RuntimeException e) { return -1; }
    }

    static int[] paging(Req q, int defSize) {
        int size = num(q.p("pageSize", "pagesize"));
        return new int[]{Math.max(1, num(q.p("page"))), size > 0 ? size : defSize};
    }

    static <T> List<T> page(List<T> all, Req q, int defSize) {
        int[] pg = paging(q, defSize);
        int from = Math.min(all.size(), (pg[0] - 1) * pg[1]);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pg[1])));
    }

    static Res ok(Object data) { return ok("success", data); }
    static Res ok(String message, Object data) { return new Res(1, message, data); }
    static Res fail(String message) { return new Res(0, message, null); }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    static JsonObject jo(Object... kv) { return GSON.toJsonTree(m(kv)).getAsJsonObject(); }

    static List<JsonObject> all(JsonArray a, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        if (a != null) for (JsonElement e : a) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    static JsonObject find(JsonArray a, String k, String v) {
        return v == null ? null : all(a, o -> v.equals(s(o, k))).stream().findFirst().orElse(null);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static double d(JsonObject o, String k) { return dbl(s(o, k)); }
    static long l(JsonObject o, String k) { return (long) d(o, k); }
    static int i(JsonObject o, String k) { return (int) d(o, k); }
    static boolean b(JsonObject o, String k) { return "true".equals(s(o, k)); }

    static double dbl(String v) { try { return Double.parseDouble(v); } catch (RuntimeException e) { return 0; } }

    static int num(String v) { return (int) dbl(v); }
    static double round(double v) { return Math.round(v * 100) / 100.0; }
    static String money(double v) { return String.format("%.2f", v); }
    static long now() { return Instant.now().getEpochSecond(); }
    static String fmt(long sec) { return LocalDateTime.ofInstant(Instant.ofEpochSecond(sec), ZoneId.systemDefault()).format(TIME); }
}
