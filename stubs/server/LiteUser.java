// Stand-in for the app's backend, lite's user-center calls: person info and avatar, real-name and face check,
// anti-addiction and youth mode, withdrawal and money detail. Answers are computed from StubServer's state.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static server.StubServer.*;

final class LiteUser {
    static void routes(StubServer s) {
        s.auth("api/lite/user/info", (q, u) -> {
            Map<String, Object> p = s.person(u);
            p.put("alipayNum", s(u, "alipay"));
            p.put("antiIndulgeYoungShow", i(u, "youngOpen"));
            return ok(p);
        });
        s.auth("api/lite/user/update_info", (q, u) -> { // type 1 alias, 3 sex, 4 birthday taken from the ID card
            String v = q.p("value");
            switch (q.p("type")) {
                case "1":
                    if (v.isEmpty() || v.length() > 16) return fail("昵称长度需为1-16个字符");
                    u.addProperty("nickname", v);
                    return ok("修改成功", v);
                case "3":
                    if (!v.matches("[12]")) return fail("参数错误");
                    u.addProperty("sex", v);
                    return ok("修改成功", v.equals("1") ? "男" : "女");
                case "4":
                    if (!"1".equals(q.p("sync_flag"))) return fail("参数错误");
                    if (age(s(u, "card")) < 0) return fail("请先完成实名认证");
                    u.addProperty("birthday", birthday(s(u, "card")));
                    return ok("生日更新成功", s(u, "birthday"));
                default:
                    return fail("参数错误");
            }
        });
        s.auth("api/lite/user/birthday_check", (q, u) -> {
            String card = s(u, "card");
            if (card.isEmpty()) return new Res(102, "修改生日需先完成实名认证，认证后将同步身份证上的出生日期", null);
            if (age(card) < 0) return new Res(103, "实名信息有误，请重新完成实名认证", null);
            if (birthday(card).equals(s(u, "birthday"))) return fail("生日已与实名信息一致，无需修改");
            return ok("生日将同步为实名信息中的出生日期：" + birthday(card), birthday(card));
        });
        // the multipart body was stored by multipart(); the photo is bound to a user only by head_photo
        s.routes.put("api/lite/user/upload_image", q -> q.p("avatartemp0_jpg").isEmpty() ? fail("请选择图片")
                : ok("上传成功", List.of(q.base() + q.p("avatartemp0_jpg"))));
        s.auth("api/lite/user/head_photo", (q, u) -> {
            String url = q.p("head_photo");
            if (!s.files.containsKey(url.replaceFirst("^https?://[^/]+/", ""))) return fail("头像地址无效，请重新上传");
            u.addProperty("avatar", url);
            return ok("修改成功", url);
        });
        s.auth("api/lite/user/face_switch", (q, u) -> {
            u.addProperty("faceVerifyId", s.hex(8));
            return ok(m("verify_id", s(u, "faceVerifyId"), "face_switch", i(s.db, "realNameFaceSwitch")));
        });
        s.auth("api/lite/user/real_name_tip", (q, u) -> {
            JsonObject g = s.db.getAsJsonObject("realNameGuide");
            return g == null ? fail("暂无实名引导") : ok(m("text", s(g, "text"), "url", s(g, "url")));
        });
        s.auth("api/lite/user/verify", (q, u) -> {
            boolean face = !q.p("image", "verify_data").isEmpty();
            if (i(s.db, "realNameFaceSwitch") == 1 && !face) return fail("请先完成人脸识别");
            if (face && !faceMatches(u, q)) return fail("人脸识别已失效，请重新识别");
            Res r = s.routes.get("api/user/verify").apply(q);
            if (face && r.status() == 1) u.remove("faceVerifyId");
            return r;
        });
        s.auth("api/lite/user/face_verify", (q, u) -> { // liveness result of login (type 3) and order (type 4) checks
            // Any non-empty image or verify_data counts as a pass here, because the picture itself
            // is never examined. Only the verify id is checked, unlike a real liveness check,
            // which looks at the face.
            if (q.p("image", "verify_data").isEmpty()) return fail("人脸识别未通过");
            if (!faceMatches(u, q)) return fail("人脸识别已失效，请重新识别");
            u.remove("faceVerifyId");
            u.addProperty("faceVerifiedAt", now());
            return ok("人脸识别通过", null);
        });
        s.auth("api/lite/user/anti_young", (q, u) -> {
            boolean minor = age(s(u, "card")) >= 0 && age(s(u, "card")) < 18;
            if (i(u, "youngOpen") != 1 && !minor) return fail("无防沉迷限制");
            JsonObject y = s.db.getAsJsonObject("youngLimits");
            return ok(m("youngStatus", i(u, "youngOpen"), "orderLayerLessH", Math.max(0, d(y, "orderHoursDay") - hoursToday(s, u)),
                    "rechargeLayerLessM", Math.max(0, d(y, "rechargeMonth") - rechargedThisMonth(s, u))));
        });
        s.auth("api/lite/user/young_info", (q, u) -> {
            JsonObject y = s.db.getAsJsonObject("youngLimits");
            long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
            return ok(m("user_age", Math.max(0, age(s(u, "card"))), "is_bind_phone", s(u, "phone").isEmpty() ? "0" : "1",
                    "young_open_status", i(u, "youngOpen"), "young_mm_status", s(u, "youngPassword").isEmpty() ? 0 : 1,
                    "orderLayerArr", m("rent_time_day_begin", day + 3600 * l(y, "banFromHour"), "rent_time_day_end", day + 3600 * l(y, "banToHour"),
                            "dingdan_hour_day", i(y, "orderHoursDay"), "dingdan_hour_holiday", i(y, "orderHoursHoliday"),
                            "orderLessH", Math.max(0, d(y, "orderHoursDay") - hoursToday(s, u))),
                    "rechargeLayerArr", m("start_time", day + 3600 * l(y, "banFromHour"), "end_time", day + 3600 * l(y, "banToHour"),
                            "moneyDay", i(y, "rechargeOnce"), "moneyMonth", i(y, "rechargeMonth"),
                            "moneyMonthLess", Math.max(0, d(y, "rechargeMonth") - rechargedThisMonth(s, u)))));
        });
        s.auth("api/lite/user/young_switch", (q, u) -> { // status 1 opens youth mode (first time sets its password), 0 closes it
            String pwd = q.p("password"), saved = s(u, "youngPassword");
            if (!pwd.matches("\\d{4}")) return fail("请输入4位数字密码");
            boolean open = "1".equals(q.p("status"));
            if (open == (i(u, "youngOpen") == 1)) return fail(open ? "青少年模式已开启" : "青少年模式未开启");
            if (!saved.isEmpty() && !saved.equals(pwd)) return fail("密码错误");
            u.addProperty("youngPassword", pwd);
            u.addProperty("youngOpen", open ? 1 : 0);
            return ok(open ? "青少年模式已开启" : "青少年模式已关闭", null);
        });
        s.auth("api/lite/wallet/withdraw_info", (q, u) -> {
            Res limit = withdrawLimit(s, u);
            if (limit != null) return limit;
            JsonObject w = s.db.getAsJsonObject("withdraw");
            String acc = s(u, "alipay");
            return ok(m("money", d(u, "money"), "list", List.of(m("cardNum", acc.substring(0, 3) + "****" + acc.substring(Math.max(3, acc.length() - 4)), "cardType", "支付宝")),
                    "zhwQuickWithdrawSwitch", i(w, "quickSwitch"), "zhwQuickWithdrawBegTime", s(w, "quickBeg"), "zhwQuickWithdrawEndTime", s(w, "quickEnd"),
                    "withdrawFee", d(w, "fee"), "zhwQuickWithdrawFee", d(w, "quickFee"), "zhw_general_withdraw_hours", s(w, "generalHours"),
                    "zhwQuickWithdrawHours", s(w, "quickHours")));
        });
        s.auth("api/lite/wallet/withdraw", (q, u) -> {
            Res limit = withdrawLimit(s, u);
            if (limit != null) return limit.status() == 1001 ? new Res(1010, limit.message(), null) : limit;
            JsonObject w = s.db.getAsJsonObject("withdraw");
            double amount = round(dbl(q.p("money")));
            boolean quick = "1".equals(q.p("isquick"));
            if (!s.checkPayPassword(u, q.p("payPass"))) return fail(s(u, "payPassword").isEmpty() ? "请先设置支付密码" : "支付密码错误");
            if (amount <= 0) return fail("提现金额必须大于0元");
            if (amount > d(u, "money") + 1e-9) return fail("输入金额超出实际可提现余额，请重新输入");
            if (quick && (i(w, "quickSwitch") != 1 || amount < d(w, "quickMin"))) return fail("快速提现需满" + money(d(w, "quickMin")) + "元可使用");
            double fee = round(amount * d(w, quick ? "quickFee" : "fee"));
            s.pay(u, -amount, "提现", (quick ? "快速提现" : "提现") + "至支付宝，手续费" + money(fee) + "元");
            return ok("提现申请已提交", m("money", money(amount - fee), "fee", money(fee)));
        });
        s.auth("api/lite/recharge/check", (q, u) -> { // pro's check, plus whether Alipay has an offer to show
            Res r = s.routes.get("api/recharge/check").apply(q);
            ((Map<String, Object>) r.data()).put("ali_marketing", s(s.db, "aliMarketText").isEmpty() ? 0 : 1);
            return r;
        });
        s.routes.put("api/lite/recharge/ali_market_text", q -> s(s.db, "aliMarketText").isEmpty() ? fail("暂无优惠")
                : ok(m("alp_text", s(s.db, "aliMarketText"))));
        s.auth("api/lite/wallet/money_detail", (q, u) -> ok(page(newest(all(s.logs, x -> s(x, "userid").equals(s(u, "id"))
                && (!"1".equals(q.p("type")) || "提现".equals(s(x, "type")))), "at").stream()
                .map(x -> m("id", String.valueOf(l(x, "at")), "jkx_lx", d(x, "money") < 0 ? "支出" : "收入", "jkx_mc", s(x, "type"),
                        "jkx_money", (d(x, "money") > 0 ? "+" : "") + money(d(x, "money")), "jkx_tjtimer", fmt(l(x, "at")),
                        "jkx_usermoney", money(d(x, "balance")), "jkx_bz", s(x, "memo")))
                .collect(Collectors.toList()), q, 10)));
    }

    /** A multipart form (the avatar upload): fields go to params, each file is kept in memory and served at files/…. */
    static void multipart(StubServer s, String type, byte[] body, Map<String, String> into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!name.find()) continue;
            String data = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            if (part.substring(0, head).contains("filename=")) {
                String path = "files/" + s.hex(8) + ".jpg";
                s.files.put(path, data.getBytes(StandardCharsets.ISO_8859_1));
                into.put(name.group(1), path);
            } else {
                into.put(name.group(1), new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static String birthday(String card) { return card.substring(6, 10) + "-" + card.substring(10, 12) + "-" + card.substring(12, 14); }

    /** A face check answers the verify id issued last (face_switch, login or order checks); a passed one uses it up. */
    static boolean faceMatches(JsonObject u, Req q) {
        return !s(u, "faceVerifyId").isEmpty() && s(u, "faceVerifyId").equals(q.p("verify_id"));
    }

    static double hoursToday(StubServer s, JsonObject u) {
        long day = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return all(s.orders, o -> s(o, "userid").equals(s(u, "id")) && l(o, "st") >= day).stream().mapToDouble(o -> d(o, "hours")).sum();
    }

    static double rechargedThisMonth(StubServer s, JsonObject u) {
        long month = LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        return all(s.logs, x -> s(x, "userid").equals(s(u, "id")) && "充值".equals(s(x, "type")) && l(x, "at") >= month)
                .stream().mapToDouble(x -> d(x, "money")).sum();
    }

    /** No bound Alipay account, or this month's withdrawals used up (1001). */
    static Res withdrawLimit(StubServer s, JsonObject u) {
        if (s(u, "alipay").length() < 7) return fail("请先绑定支付宝账号");
        long month = LocalDateTime.now().withDayOfMonth(1).toLocalDate().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        int max = i(s.db.getAsJsonObject("withdraw"), "monthTimes");
        long used = all(s.logs, x -> s(x, "userid").equals(s(u, "id")) && "提现".equals(s(x, "type")) && l(x, "at") >= month).size();
        return used >= max ? new Res(1001, "为了您的资金安全，每月申请提现次数限制为" + max + "次，本月次数已用完", null) : null;
    }
}
