/*
 * Stand-in server (see ShuoServer): the account area, /shuoshuo/appuser/* (and the /service/appuser/*
 * twins, /service/appuser/regist): sign-up with an SMS code, login, bindings, profile, follows,
 * free-VIP tasks, teacher applications and the teacher list. Users and teachers are one table.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Binds each account route to a handler on the ShuoServer. Each handler reads request parameters
 * and finds or edits user records, which are JSONObjects in the server's users table. It answers
 * with a code and message, a login info object or a page, and it refuses a request by throwing
 * ShuoServer.ApiError with the message to show. Sign-up, password reset and mobile change share
 * one flow: getRegistCode stores a six-digit code under the mobile number, once its country prefix
 * is removed, in the registCodes object of s.db, and checkCode removes that code once it matches.
 * Registration, login and third-party login all end in login(), which marks the record logged in.
 * Lookups by mobile, email or third-party id scan the whole users table.
 */
class AccountApi {

    private static final String P = "/shuoshuo/appuser/";
    private static final Random RANDOM = new Random();

    static void register(final ShuoServer s) {
        s.route(P + "getRegistCode", r -> {
            String mobile = mobile(s, r.param("mobile"));
            if (mobile.isEmpty()) {
                throw new ShuoServer.ApiError("请输入手机号");
            }
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            codes(s).put(mobile, code);
            return reply(1, "验证码已发送：" + code);
        });
        s.route(P + "validateMobile", r -> {
            String mobile = mobile(s, r.param("mobile"));
            if (byField(s, "mobile", mobile) != null) {
                return reply(0, "该手机号已注册");
            }
            return reply(1, "该手机号未注册");
        });
        s.route("/service/appuser/regist", r -> {
            String mobile = mobile(s, r.param("mobile"));
            if (byField(s, "mobile", mobile) != null) {
                throw new ShuoServer.ApiError("该手机号已注册");
            }
            checkCode(s, mobile, r.param("validateCode"));
            String password = str(r.param("password"));
            if (password.isEmpty()) {
                throw new ShuoServer.ApiError("请输入密码");
            }
            JSONObject u = newUser(s);
            u.put("mobile", mobile);
            u.put("password", password);
            login(u, r);
            return s.loginInfo(u, u);
        });
        s.route(P + "login", r -> {
            String account = str(r.param("mobile"));
            JSONObject u = account.isEmpty() ? null : byField(s, "mobile", mobile(s, account));
            if (u == null && !account.isEmpty()) {
                u = byField(s, "email", account);
            }
            if (u == null) {
                throw new ShuoServer.ApiError("账号不存在");
            }
            if (!str(r.param("password")).equals(u.getString("password"))) {
                throw new ShuoServer.ApiError("密码错误");
            }
            login(u, r);
            return s.loginInfo(u, u);
        });
        s.route(P + "otherLogin", r -> {
            String otherId = str(r.param("otherId"));
            int type = r.intParam("type", 0);
            if (otherId.isEmpty() || type == 0) {
                throw new ShuoServer.ApiError("第三方登录失败");
            }
            JSONObject u = byOther(s, type, otherId);
            if (u == null) {
                u = newUser(s);
                addOther(u, type, otherId);
                u.put("username", str(r.param("wxId")));
                if (!str(r.param("icon")).isEmpty()) {
                    u.put("icon", r.param("icon"));
                }
                u.put("gender", "女".equals(r.param("gender")) ? 0 : 1);
                if (type == 1) {
                    u.put("wxId", str(r.param("wxId")));
                    u.put("openId", str(r.param("openId")));
                }
            }
            login(u, r);
            return s.loginInfo(u, u);
        });
        s.route(P + "updatePassByCode", r -> {
            String mobile = mobile(s, r.param("mobile"));
            JSONObject u = byField(s, "mobile", mobile);
            if (u == null) {
                throw new ShuoServer.ApiError("该手机号未注册");
            }
            checkCode(s, mobile, r.param("code"));
            setPassword(u, r.param("newPwd"));
            return reply(1, "密码已重置");
        });
        s.route(P + "updatePassByOldPassword", r -> {
            JSONObject u = s.get("users", str(r.param("companyUserId")), "请先登录");
            if (!str(r.param("oldPwd")).equals(u.getString("password"))) {
                throw new ShuoServer.ApiError("原密码错误");
            }
            setPassword(u, r.param("newPwd"));
            return reply(1, "密码已修改，请重新登录");
        });
        s.route(P + "logout", r -> {
            JSONObject u = s.viewer(r);
            if (u != null) {
                u.put("isOnline", 0);
                u.put("deviceId", "");
                u.put("loggedIn", false);
            }
            return reply(1, "已退出登录");
        });
        s.route(P + "checkLogin", r -> {
            JSONObject u = s.viewer(r);
            if (u == null || !u.getBooleanValue("loggedIn")) {
                return reply(0, "登录已失效");
            }
            JSONObject o = new JSONObject(true);
            o.put("tId", u.get("tId"));
            o.put("isOnline", u.getIntValue("isOnline"));
            return o;
        });
        s.route(P + "setOnline", r -> {
            JSONObject u = s.user(r);
            if (u.getIntValue("teachType") == 0) {
                throw new ShuoServer.ApiError("您还不是老师，不能上线");
            }
            int online = r.intParam("isOnline", 0) == 1 ? 1 : 0;
            u.put("isOnline", online);
            return reply(1, online == 1 ? "已上线" : "已下线");
        });
        s.route(P + "checkBindInfo", r -> {
            JSONObject u = s.user(r);
            JSONObject o = new JSONObject(true);
            o.put("email", str(u.getString("email")));
            o.put("wxId", str(u.getString("wxId")));
            o.put("mobile", str(u.getString("mobile")));
            return o;
        });
        s.route(P + "changeMobile", r -> {
            JSONObject u = s.user(r);
            String mobile = mobile(s, r.param("mobile"));
            JSONObject other = byField(s, "mobile", mobile);
            if (other != null && other != u) {
                throw new ShuoServer.ApiError("该手机号已绑定其他账号");
            }
            checkCode(s, mobile, r.param("validateCode"));
            u.put("mobile", mobile);
            return reply(1, "手机号绑定成功");
        });
        s.route(P + "bindEmail", r -> {
            JSONObject u = s.user(r);
            String email = str(r.param("email"));
            if (email.isEmpty()) {
                throw new ShuoServer.ApiError("请输入邮箱");
            }
            JSONObject other = byField(s, "email", email);
            if (other != null && other != u) {
                throw new ShuoServer.ApiError("该邮箱已绑定其他账号");
            }
            u.put("email", email);
            return reply(1, "邮箱绑定成功");
        });
        s.route(P + "bindWx", r -> {
            JSONObject u = s.user(r);
            String otherId = str(r.param("otherId"));
            if (!otherId.isEmpty()) {
                JSONObject other = byOther(s, 1, otherId);
                if (other != null && other != u) {
                    throw new ShuoServer.ApiError("该微信已绑定其他账号");
                }
                removeOther(u, 1);
                addOther(u, 1, otherId);
                u.put("openId", str(r.param("openId")));
                u.put("wxId", str(r.param("wxId")));
            } else if (!str(r.param("wx")).isEmpty()) {
                u.put("wxId", r.param("wx"));
            } else {
                throw new ShuoServer.ApiError("微信授权失败");
            }
            return reply(1, "微信绑定成功");
        });
        s.route(P + "unbindEmail", r -> {
            s.user(r).put("email", "");
            return reply(1, "邮箱已解绑");
        });
        s.route(P + "unbindWx", r -> {
            JSONObject u = s.user(r);
            removeOther(u, 1);
            u.put("wxId", "");
            u.put("openId", "");
            return reply(1, "微信已解绑");
        });
        s.route(P + "userInfo", r -> {
            JSONObject viewer = s.find("users", str(r.param("tId")));
            String ownerId = str(r.param("appUserId"));
            JSONObject owner = ownerId.isEmpty() ? viewer : s.find("users", ownerId);
            if (owner == null) {
                throw new ShuoServer.ApiError(ownerId.isEmpty() ? "请先登录" : "用户不存在");
            }
            return personInfo(s, owner, viewer);
        });
        s.route(P + "updateBasicUserInfo", r -> {
            JSONObject u = s.user(r);
            String name = str(r.param("username"));
            if (name.isEmpty()) {
                throw new ShuoServer.ApiError("昵称不能为空");
            }
            u.put("username", name);
            u.put("gender", r.intParam("gender", u.getIntValue("gender")));
            File icon = r.file("iconFile");
            if (icon != null && icon.length() > 0) {
                u.put("icon", s.saveMedia(icon));
            }
            return reply(1, "保存成功");
        });
        s.route(P + "updateUserCountry", r -> {
            JSONObject u = s.user(r);
            JSONObject c = s.get("countries", r.param("countryId"), "请选择国家");
            u.put("countryId", c.get("tId"));
            return reply(1, "保存成功");
        });
        s.route(P + "updateUserIntroduce", r -> {
            JSONObject u = s.user(r);
            u.put("introduce", text(r.param("introduce")));
            File voice = r.file("voiceFile");
            if (voice != null && voice.length() > 0) {
                u.put("voiceIntroduce", s.saveMedia(voice));
            }
            JSONObject o = reply(1, "保存成功");
            o.put("object", str(u.getString("voiceIntroduce")));
            return o;
        });
        save(s, "updateUserJob", "company", "position");
        save(s, "updateUserUnivercity", "univercity", "profession");
        save(s, "updateUserExp", "teachExperience");
        save(s, "updateUserInterest", "interest");
        s.route(P + "attentionUser", r -> {
            JSONObject u = s.user(r);
            JSONObject other = s.get("users", r.param("attentionUserId"), "用户不存在");
            if (other == u) {
                throw new ShuoServer.ApiError("不能关注自己");
            }
            JSONArray attention = ShuoServer.ids(u, "attention");
            if (!attention.contains(other.getString("tId"))) {
                attention.add(other.getString("tId"));
            }
            return reply(1, "关注成功");
        });
        s.route(P + "cancelAttentionUser", r -> {
            JSONObject u = s.user(r);
            ShuoServer.ids(u, "attention").remove(str(r.param("attentionUserId")));
            return reply(1, "已取消关注");
        });
        s.route(P + "myFans", r -> {
            JSONObject owner = s.user(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject x : fans(s, owner)) {
                list.add(s.loginInfo(x, owner));
            }
            return ShuoServer.page(list, r);
        });
        s.route(P + "myAttentionUser", r -> {
            JSONObject owner = s.user(r);
            List<JSONObject> list = new ArrayList<>();
            for (Object id : ShuoServer.ids(owner, "attention")) {
                JSONObject x = s.find("users", id);
                if (x != null) {
                    list.add(s.loginInfo(x, owner));
                }
            }
            return ShuoServer.page(list, r);
        });
        s.route(P + "getShareImg", r -> {
            s.user(r);
            return str(s.db.getString("shareImg"));
        });
        s.route(P + "checkTask", r -> {
            JSONObject u = s.user(r);
            JSONArray done = ShuoServer.ids(u, "vipTasks");
            JSONObject o = new JSONObject(true);
            o.put("mobileTask", done.contains("1") || !str(u.getString("mobile")).isEmpty() ? 1 : 0);
            o.put("evaluateTask", done.contains("2") ? 1 : 0);
            o.put("recommendTask", done.contains("3") ? 1 : 0);
            o.put("attentionTask", done.contains("4") ? 1 : 0);
            o.put("inviteTask", done.contains("5") ? 1 : 0);
            return o;
        });
        s.route(P + "recieveVip", r -> {
            JSONObject u = s.user(r);
            int type = r.intParam("type", 0);
            if (type < 1 || type > 5) {
                throw new ShuoServer.ApiError("没有这个任务");
            }
            JSONArray done = ShuoServer.ids(u, "vipTasks");
            if (done.contains(String.valueOf(type))) {
                return reply(1, "该任务的贵宾奖励已领取过");
            }
            done.add(String.valueOf(type));
            int days = s.db.getIntValue("vipTaskDays");
            addVip(u, days);
            return reply(1, "任务完成，获得" + days + "天贵宾");
        });
        s.route(P + "myTeacherRecord", r -> {
            JSONObject u = s.user(r);
            JSONObject o = new JSONObject(true);
            for (String state : new String[]{"approved", "refused", "reviewing"}) {
                JSONArray list = new JSONArray();
                for (JSONObject t : teach(u)) {
                    if (state.equals(t.getString("state"))) {
                        list.add(teachItem(t));
                    }
                }
                o.put(state, list);
            }
            return o;
        });
        s.route(P + "teacherApply", r -> {
            JSONObject u = s.user(r);
            String[] names = str(r.param("teachs")).split(",");
            String[] prices = str(r.param("prices")).split(",");
            List<JSONObject> add = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                String name = names[i].trim();
                if (name.isEmpty()) {
                    continue;
                }
                if (languageByName(s, name) == null) {
                    throw new ShuoServer.ApiError("没有这门语言：" + name);
                }
                JSONObject t = new JSONObject(true);
                t.put("languageName", name);
                t.put("price", i < prices.length ? prices[i].trim() : "0");
                t.put("state", "reviewing");
                add.add(t);
            }
            if (add.isEmpty()) {
                throw new ShuoServer.ApiError("请选择教学语言");
            }
            for (String key : new String[]{"introduce", "univercity", "profession", "position", "company",
                    "teachExperience", "interest"}) {
                if (r.param(key) != null) {
                    u.put(key, text(r.param(key)));
                }
            }
            if (s.find("countries", r.param("countryId")) != null) {
                u.put("countryId", s.find("countries", r.param("countryId")).get("tId"));
            }
            File voice = r.file("voiceFile");
            if (voice != null && voice.length() > 0) {
                u.put("voiceIntroduce", s.saveMedia(voice));
            }
            List<JSONObject> teach = teach(u);
            for (JSONObject t : add) {
                teach.removeIf(x -> t.getString("languageName").equals(x.getString("languageName")));
            }
            teach.addAll(add);
            u.put("teach", teach);
            return reply(1, "申请已提交，请等待审核");
        });
        s.route(P + "delTeach", r -> {
            JSONObject u = s.user(r);
            String name = str(r.param("languageName"));
            List<JSONObject> teach = teach(u);
            if (!teach.removeIf(x -> name.equals(x.getString("languageName")))) {
                throw new ShuoServer.ApiError("没有这门教学语言");
            }
            u.put("teach", teach);
            boolean approved = false;
            for (JSONObject t : teach) {
                approved |= "approved".equals(t.getString("state"));
            }
            if (!approved) {
                u.put("teachType", 0);
                u.put("isOnline", 0);
            }
            return reply(1, "已删除");
        });
        // the teacher list of the Teacher tab: type 1 Chinese teachers, 2 foreign teachers
        s.route(P + "findTeachers", r -> {
            JSONObject viewer = s.viewer(r);
            int type = r.intParam("type", 1);
            JSONObject lang = s.find("languages", r.param("languageId"));
            List<JSONObject> online = new ArrayList<>();
            List<JSONObject> offline = new ArrayList<>();
            for (Object o : s.table("users")) {
                JSONObject u = (JSONObject) o;
                if (u == viewer || u.getIntValue("teachType") != type || ShuoServer.taught(u, lang) == null) {
                    continue;
                }
                JSONObject item = s.teacherItem(u, lang == null ? null : lang.get("tId"), viewer);
                (u.getIntValue("isOnline") == 1 ? online : offline).add(item);
            }
            online.addAll(offline);
            return ShuoServer.page(online, r);
        });
    }

    static JSONObject reply(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    /** Adds `id` to `ids` and answers `done`; an id already there is refused with `already`. */
    static JSONObject addId(JSONArray ids, String id, String done, String already) {
        if (ids.contains(id)) {
            throw new ShuoServer.ApiError(already);
        }
        ids.add(id);
        return reply(1, done);
    }

    /** Removes `id` from `ids` and answers `done`; an id not there is refused with `missing`. */
    static JSONObject removeId(JSONArray ids, String id, String done, String missing) {
        if (!ids.remove(id)) {
            throw new ShuoServer.ApiError(missing);
        }
        return reply(1, done);
    }

    static String str(String v) {
        return v == null ? "" : v;
    }

    /** Text from a hand-built multipart body, where a Java null arrives as "null". */
    private static String text(String v) {
        return v == null || "null".equals(v) ? "" : v;
    }

    private static void save(ShuoServer s, String name, String... keys) {
        s.route(P + name, r -> {
            JSONObject u = s.user(r);
            for (String key : keys) {
                u.put(key, str(r.param(key)));
            }
            return reply(1, "保存成功");
        });
    }

    /** The number without its +country code prefix (a code of the countries table). */
    private static String mobile(ShuoServer s, String raw) {
        String m = str(raw).trim().replace(" ", "");
        if (m.startsWith("+")) {
            String best = "";
            for (Object o : s.table("countries")) {
                String code = str(((JSONObject) o).getString("countryCode"));
                if (!code.isEmpty() && m.startsWith(code) && code.length() > best.length()) {
                    best = code;
                }
            }
            m = m.substring(Math.max(1, best.length()));
        }
        return m;
    }

    private static JSONObject codes(ShuoServer s) {
        return s.db.getJSONObject("registCodes");
    }

    private static void checkCode(ShuoServer s, String mobile, String code) {
        String sent = codes(s).getString(mobile);
        if (sent == null) {
            throw new ShuoServer.ApiError("请先获取验证码");
        }
        if (!sent.equals(str(code).trim())) {
            throw new ShuoServer.ApiError("验证码错误");
        }
        codes(s).remove(mobile);
    }

    private static void setPassword(JSONObject u, String password) {
        if (str(password).isEmpty()) {
            throw new ShuoServer.ApiError("请输入新密码");
        }
        u.put("password", password);
    }

    private static JSONObject byField(ShuoServer s, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Object o : s.table("users")) {
            if (value.equalsIgnoreCase(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject byOther(ShuoServer s, int type, String otherId) {
        for (Object o : s.table("users")) {
            JSONArray others = ((JSONObject) o).getJSONArray("otherLogins");
            for (int i = 0; others != null && i < others.size(); i++) {
                JSONObject x = others.getJSONObject(i);
                if (x.getIntValue("type") == type && otherId.equals(x.getString("otherId"))) {
                    return (JSONObject) o;
                }
            }
        }
        return null;
    }

    private static void addOther(JSONObject u, int type, String otherId) {
        JSONArray others = u.getJSONArray("otherLogins");
        if (others == null) {
            others = new JSONArray();
            u.put("otherLogins", others);
        }
        JSONObject x = new JSONObject(true);
        x.put("type", type);
        x.put("otherId", otherId);
        others.add(x);
    }

    private static void removeOther(JSONObject u, int type) {
        JSONArray others = u.getJSONArray("otherLogins");
        if (others != null) {
            others.removeIf(x -> ((JSONObject) x).getIntValue("type") == type);
        }
    }

    private static JSONObject newUser(ShuoServer s) {
        JSONObject u = new JSONObject(true);
        long id = s.nextId();
        u.put("tId", id);
        u.put("username", "");
        u.put("icon", s.media("pic.png"));
        u.put("gender", 1);
        u.put("easymobPassword", "em" + Long.toHexString(RANDOM.nextLong() & 0xffffffL));
        u.put("countryId", 1);
        s.table("users").add(u);
        return u;
    }

    private static void login(JSONObject u, ShuoServer.Req r) {
        u.put("deviceId", str(r.param("deviceId")));
        u.put("loggedIn", true);
        // a learner is online while logged in (logout sets 0); a teacher keeps the state he switched to
        if (u.getIntValue("teachType") == 0) {
            u.put("isOnline", 1);
        }
    }

    /** Adds VIP days: counted on from today when the VIP has run out, else added to it. */
    static void addVip(JSONObject u, int days) {
        long now = System.currentTimeMillis();
        long start = u.getLongValue("vipStartTime");
        int vip = u.getIntValue("vip");
        if (vip == 0 || start == 0 || vip - (now - start) / 86400000L <= 0) {
            u.put("vip", days);
            u.put("vipStartTime", now);
        } else {
            u.put("vip", vip + days);
        }
    }

    private static List<JSONObject> fans(ShuoServer s, JSONObject owner) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table("users")) {
            if (ShuoServer.ids((JSONObject) o, "attention").contains(owner.getString("tId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    private static List<JSONObject> teach(JSONObject u) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray a = u.getJSONArray("teach");
        for (int i = 0; a != null && i < a.size(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static JSONObject teachItem(JSONObject t) {
        return LessonApi.pick(t, "languageName", "price");
    }

    private static JSONObject languageByName(ShuoServer s, String name) {
        for (Object o : s.table("languages")) {
            if (name.equals(((JSONObject) o).getString("name"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject personInfo(ShuoServer s, JSONObject u, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"tId", "username", "icon", "voiceIntroduce", "introduce",
                "univercity", "profession", "company", "position", "teachExperience", "interest"}) {
            o.put(key, key.equals("tId") ? u.get(key) : str(u.getString(key)));
        }
        for (String key : new String[]{"gender", "vip", "teachType", "isOnline"}) {
            o.put(key, u.getIntValue(key));
        }
        o.put("vipStartTime", u.getLongValue("vipStartTime"));
        o.put("fansCount", fans(s, u).size());
        o.put("attentionCount", ShuoServer.ids(u, "attention").size());
        o.put("isAttention", ShuoServer.has(viewer, "attention", u));
        o.put("country", s.find("countries", u.get("countryId")));
        JSONArray teach = new JSONArray();
        for (JSONObject t : teach(u)) {
            if ("approved".equals(t.getString("state"))) {
                teach.add(teachItem(t));
            }
        }
        o.put("teach", teach);
        JSONArray learn = new JSONArray();
        for (Object id : ShuoServer.ids(u, "learn")) {
            JSONObject lang = s.language(id);
            if (lang != null) {
                JSONObject l = new JSONObject(true);
                l.put("language", lang);
                l.put("userId", u.get("tId"));
                learn.add(l);
            }
        }
        o.put("learn", learn);
        return o;
    }
}
