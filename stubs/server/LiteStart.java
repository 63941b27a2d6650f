// Stand-in for the app's backend, lite's start-up calls: privacy version, hot-patch check and the real-name
// activity texts. Login, SMS code, killed check and phone binding are pro's routes (same calls, same fields).
package server;

import com.google.gson.JsonObject;

import static server.StubServer.*;

final class LiteStart {
    static void routes(StubServer s) {
        JsonObject cfg = s.db.getAsJsonObject("liteStart");
        s.routes.put("api/lite/app/privacy_version", q -> ok(m("version", i(cfg, "privacyVersion"))));
        s.routes.put("api/lite/app/hot_patch", q -> { // a patch is published for one app version only
            JsonObject patch = cfg.getAsJsonObject("hotPatch");
            return s(patch, "version").equals(q.p("version")) ? ok(patch) : fail("暂无补丁");
        });
        s.routes.put("api/lite/user/real_name_act", q -> { // the texts that invite a user to verify; none once verified
            JsonObject u = find(s.users, "id", s.tokens.get(q.p("token")));
            if (u != null && !s(u, "card").isEmpty()) return fail("已完成实名认证");
            return ok(cfg.getAsJsonObject("realNameAct"));
        });
    }
}
