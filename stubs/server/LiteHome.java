// Stand-in for the app's backend, lite's home-tab, search, favorites and web calls: start-up config, app
// versions, ads, games and their accounts, hot and associate words, time-limited red packets, collections and
// footprints. Answers are computed from StubServer's state; lite-only seed data is under "liteHome" in data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

import static server.StubServer.*;

final class LiteHome {
    static void routes(StubServer s) {
        JsonObject home = s.db.getAsJsonObject("liteHome");
        for (JsonObject u : all(s.users, x -> true)) for (JsonObject v : all(u.getAsJsonArray("visits"), x -> true)) v.addProperty("at", now() - 60 * l(v, "minutesAgo"));
        // ad pictures: one solid colour each, served by the stand-in itself
        for (JsonObject ad : ads(home)) s.files.put("img/ad/" + s(ad, "id") + ".png", png(s(ad, "color")));

        s.routes.put("api/lite/app/config", q -> {
            JsonObject c = home.getAsJsonObject("config");
            JsonObject u = user(s, q);
            Map<String, Object> out = m("jpush_login_switch", i(s.db, "oneClickLoginSwitch"), "auth_tips", s(c, "auth_tips"),
                    "auth_tips_image", "", "pay_large_switch", d(c, "pay_large_switch"), "payment_record_seconds", i(c, "payment_record_seconds"),
                    "rand_hb", m("is_open", u == null || !b(u, "timeLimitGiven") ? i(c, "rand_hb_open") : 0, "wait_time", i(c, "rand_hb_wait")),
                    "face_channel", m("type", i(c, "face_channel")), "act_order_hb", c.get("act_order_hb"), "dp_retain_num", i(c, "dp_retain_num"));
            // a red packet of the user that ran out unused is offered back at double value
            JsonObject lost = u == null ? null : all(s.packets, p -> s(p, "userid").equals(s(u, "id"))
                    && s.packetStatus(p) == 2 && d(p, "balance") > 0).stream().findFirst().orElse(null);
            out.put("recall_info", lost == null ? m("recall_code", -1) : m("recall_code", 1, "recall_type", 0, "hb_info", m("id", s(lost, "id"),
                    "money", round(d(lost, "money") * 2), "remark", s(lost, "memo"), "name", s(u, "nickname"), "outtime", 0, "remaining_time", 0,
                    "tip1", "过期红包已翻倍返还")));
            return ok(out);
        });
        s.routes.put("api/lite/app/force_update", q -> {
            JsonObject f = home.getAsJsonObject("forceApp");
            return i(f, "open") == 1 ? ok(m("title", s(f, "title"), "content", s(f, "content"), "url", q.base() + "download/app.apk"))
                    : fail("无需更新");
        });
        s.routes.put("api/lite/app/version", q -> {
            JsonObject v = s.db.getAsJsonObject("versions").getAsJsonObject("android_lite");
            return ok(m("version_code", i(v, "version_code"), "version_name", s(v, "version_name"), "desc", s(v, "desc"),
                    "ismust", i(v, "ismust"), "url", q.base() + "download/app.apk"));
        });
        s.routes.put("api/lite/ads", q -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : home.getAsJsonObject("ads").entrySet()) {
                if (e.getValue().isJsonArray()) out.put(e.getKey(), all(e.getValue().getAsJsonArray(), x -> true).stream().map(a -> ad(q, a)).collect(Collectors.toList()));
                else out.put(e.getKey(), ad(q, e.getValue().getAsJsonObject()));
            }
            return ok(out);
        });
        s.auth("api/lite/ads/log", (q, u) -> { // type 1 closed, 3 clicked
            if (ads(home).stream().noneMatch(a -> s(a, "id").equals(q.p("aid")))) return fail("广告不存在");
            if (!u.has("adLogs")) u.add("adLogs", new JsonArray());
            u.getAsJsonArray("adLogs").add(jo("aid", q.p("aid"), "position", num(q.p("position")), "type", num(q.p("type")), "at", now()));
            return ok(null);
        });
        s.auth("api/lite/order/ing", (q, u) -> {
            JsonObject o = s.ongoing(u, null);
            if (o == null) return new Res(0, "暂无进行中的订单", null);
            JsonObject a = find(s.accounts, "id", s(o, "hid"));
            return ok(m("id", s(o, "id"), "pn", s(a, "pn"), "userid", s(u, "id"), "hid", s(o, "hid"), "stimer", fmt(l(o, "st")),
                    "etimer", fmt(l(o, "et")), "gameid", s(a, "gid"), "gname", s(s.game(s(a, "gid")), "name"), "zh", s(a, "zh"), "mm", s(a, "mm"),
                    "zt", 0, "rent_way", 1, "remain_time", l(o, "et") - now(), "shfs", 1, "youxi", s(o, "id").substring(s(o, "id").length() - 6)));
        });
        s.routes.put("api/lite/game/recommend", q -> ok(all(s.games, g -> i(g, "recommend") == 1).stream()
                .map(g -> m("id", s(g, "gameId"), "title", s(g, "name"), "isDefault", s(g, "gameId").equals(s(home, "defaultGame"))))
                .collect(Collectors.toList())));
        s.routes.put("api/lite/index", q -> {
            Res r = s.index(sized(q));
            JsonObject u = user(s, q);
            Map<String, Object> out = (Map<String, Object>) r.data();
            for (Map<String, Object> item : (List<Map<String, Object>>) out.get("list")) label(s, u, item);
            // hints of the search bar: the games the user has rented, newest first
            out.put("orderGame", u == null ? List.of() : rentedGames(s, u));
            return r;
        });
        s.routes.put("api/lite/search", q -> {
            String kw = q.p("keyWords");
            JsonObject u = user(s, q);
            List<JsonObject> hit = all(s.accounts, a -> (q.p("gameId").isEmpty() || s(a, "gid").equals(q.p("gameId"))) && s.text(a).contains(kw));
            Set<String> hitGames = all(s.accounts, a -> s.text(a).contains(kw)).stream().map(a -> s(a, "gid")).collect(Collectors.toCollection(LinkedHashSet::new));
            int[] pg = paging(sized(q), 10);
            List<Map<String, Object>> list = page(hit, sized(q), 10).stream().map(s::item).collect(Collectors.toList());
            for (Map<String, Object> item : list) label(s, u, item);
            return ok(m("page", pg[0], "pageSize", pg[1], "total", hit.size(), "list", list, "hotKeywords", hotWords(s),
                    "hitGameList", hitGames.stream().map(s::game).map(g -> m("id", s(g, "gameId"), "name", s(g, "name"), "logo", s(g, "logo")))
                            .collect(Collectors.toList())));
        });
        // a bare list: the app caches it as the search box's associate words
        s.routes.put("api/lite/search/associate_words", q -> {
            List<Object> words = new ArrayList<>();
            for (JsonObject g : all(s.games, x -> true)) {
                words.add(m("add_from", "game", "gid", s(g, "gameId"), "associate_word", s(g, "name")));
                for (JsonElement k : g.getAsJsonArray("hotKeywords")) words.add(m("add_from", "hot", "gid", s(g, "gameId"), "associate_word", k.getAsString()));
            }
            return new Res(1, null, words);
        });
        s.auth("api/lite/hongbao/time_limit", (q, u) -> {
            if (!b(u, "timeLimitGiven")) {
                for (JsonObject t : all(home.getAsJsonArray("timeLimitPackets"), x -> true))
                    s.packets.add(jo("id", String.valueOf(++s.seq), "userid", s(u, "id"), "money", d(t, "money"), "balance", d(t, "money"),
                            "use_threshold", d(t, "use_threshold"), "memo", s(t, "memo"), "added", now(), "out", now() + l(t, "seconds"),
                            "timeLimit", true, "isDefault", i(t, "isDefault")));
                u.addProperty("timeLimitGiven", true);
                if (!u.has("freePlayTaken")) u.addProperty("freePlayUntil", now() + 60L * i(home, "freePlayMinutes"));
            }
            List<Map<String, Object>> list = all(s.packets, p -> s(p, "userid").equals(s(u, "id")) && b(p, "timeLimit") && s.packetStatus(p) == 0)
                    .stream().map(p -> m("id", num(s(p, "id")), "money", money(d(p, "balance")), "use_threshold", d(p, "use_threshold") > 0
                            ? String.valueOf(i(p, "use_threshold")) : "0", "count_down", l(p, "out") - now(), "default", i(p, "isDefault")))
                    .collect(Collectors.toList());
            long freePlay = b(u, "freePlayTaken") ? 0 : l(u, "freePlayUntil") - now();
            return ok(m("limitRedPackages", list, "freePlayTimeVO", freePlay > 0 ? m("id", 0, "money", "", "count_down", freePlay, "default", 1) : null));
        });
        s.auth("api/lite/user/free_play", (q, u) -> {
            if (b(u, "freePlayTaken")) return fail("已领取过免费畅玩");
            u.addProperty("freePlayTaken", true);
            return ok("领取成功", null);
        });

        s.auth("api/lite/collect/account_list", (q, u) -> ok(page(ids(u, "collect").stream().map(id -> find(s.accounts, "id", id))
                .filter(Objects::nonNull).map(a -> label(s, u, s.item(a))).collect(Collectors.toList()), q, 10)));
        s.auth("api/lite/collect/account_delete", (q, u) -> { // gid: the account ids to remove, comma-separated
            Set<String> given = new HashSet<>(Arrays.asList(q.p("gid").split(",")));
            List<String> kept = ids(u, "collect").stream().filter(id -> !given.contains(id)).collect(Collectors.toList());
            if (kept.size() == ids(u, "collect").size()) return fail("收藏不存在");
            collect(u, kept);
            return ok("已取消收藏", null);
        });
        s.auth("api/lite/collect/browse_list", (q, u) -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject v : newest(all(u.getAsJsonArray("visits"), x -> true), "at")) {
                JsonObject a = find(s.accounts, "id", s(v, "id"));
                if (a == null) continue;
                Map<String, Object> item = label(s, u, s.item(a));
                item.put("visit_day", LocalDate.ofInstant(java.time.Instant.ofEpochSecond(l(v, "at")), ZoneId.systemDefault()).toString());
                list.add(item);
            }
            return ok(m("list", page(list, q, 10)));
        });
        s.auth("api/lite/collect/browse_delete", (q, u) -> {
            Set<String> given = new HashSet<>(Arrays.asList(q.p("actids").split(",")));
            JsonArray kept = new JsonArray();
            for (JsonObject v : all(u.getAsJsonArray("visits"), x -> true)) if (!given.contains(s(v, "id"))) kept.add(v);
            if (u.has("visits") && kept.size() == u.getAsJsonArray("visits").size()) return fail("足迹不存在");
            u.add("visits", kept);
            return ok("删除成功", null);
        });
    }

    static void collect(JsonObject u, List<String> ids) {
        JsonArray a = new JsonArray();
        ids.forEach(a::add);
        u.add("collect", a);
    }

    /** Records that the user opened an account: one footprint per account, the latest time kept. */
    static void visit(JsonObject u, String accountId) {
        JsonArray kept = new JsonArray();
        for (JsonObject v : all(u.getAsJsonArray("visits"), x -> !s(x, "id").equals(accountId))) kept.add(v);
        kept.add(jo("id", accountId, "at", now()));
        u.add("visits", kept);
    }

    static JsonObject user(StubServer s, Req q) {
        JsonObject u = find(s.users, "id", s.tokens.get(q.p("token")));
        return u != null && s(u, "token").equals(q.p("token")) ? u : null;
    }

    /** lite asks for no page size: its pages hold 10 accounts */
    static Req sized(Req q) {
        if (!q.p("pageSize").isEmpty()) return q;
        Map<String, String> p = new HashMap<>(q.params());
        p.put("pageSize", "10");
        return new Req(p, q.base());
    }

    /** The label of a row tells what the user did with the account before. */
    static Map<String, Object> label(StubServer s, JsonObject u, Map<String, Object> item) {
        String id = String.valueOf(item.get("id"));
        String behavior = u == null ? "" : all(s.orders, o -> s(o, "userid").equals(s(u, "id")) && s(o, "hid").equals(id)).isEmpty()
                ? ids(u, "collect").contains(id) ? "已收藏" : all(u.getAsJsonArray("visits"), v -> s(v, "id").equals(id)).isEmpty() ? "" : "浏览过"
                : "租过";
        item.put("multiDimensionsLabelVO", behavior.isEmpty() ? null : m("behavior", behavior));
        return item;
    }

    static List<String> rentedGames(StubServer s, JsonObject u) {
        return newest(all(s.orders, o -> s(o, "userid").equals(s(u, "id"))), "st").stream()
                .map(o -> s(s.game(s(find(s.accounts, "id", s(o, "hid")), "gid")), "name")).distinct().collect(Collectors.toList());
    }

    static List<String> hotWords(StubServer s) {
        List<String> out = new ArrayList<>();
        for (JsonObject g : all(s.games, x -> true)) for (JsonElement k : g.getAsJsonArray("hotKeywords")) out.add(k.getAsString());
        return out;
    }

    static List<String> ids(JsonObject u, String key) {
        List<String> out = new ArrayList<>();
        if (u.has(key)) for (JsonElement e : u.getAsJsonArray(key)) out.add(e.getAsString());
        return out;
    }

    static List<JsonObject> ads(JsonObject home) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : home.getAsJsonObject("ads").asMap().values())
            if (e.isJsonArray()) out.addAll(all(e.getAsJsonArray(), x -> true)); else out.add(e.getAsJsonObject());
        return out;
    }

    static Map<String, Object> ad(Req q, JsonObject a) {
        return m("id", s(a, "id"), "title", s(a, "title"), "url", s(a, "url"), "img_type", 1, "position", i(a, "position"),
                "img_path", q.base() + "img/ad/" + s(a, "id") + ".png", "lottie", null);
    }

    static byte[] png(String color) {
        BufferedImage img = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.replace("#", ""), 16);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 32; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try { javax.imageio.ImageIO.write(img, "png", out); } catch (IOException e) { throw new IllegalStateException(e); }
        return out.toByteArray();
    }
}
