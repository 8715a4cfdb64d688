/*
 * Stand-in server (see ShuoServer): the catalogue area. Languages, countries, themes,
 * difficulties, courses and course plans with the user's records and progress, the course home
 * page (appuser/homePage, coursePlan/defaultCoursePlan), notices, help texts and feedback,
 * messages (info) and teacher evaluations.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class CatalogueApi {

    private static final String P = "/shuoshuo/";

    static void register(final ShuoServer s) {
        s.route(P + "language/listNineLanguage", r -> languages(s, r, true));
        s.route(P + "language/listAllLanguage", r -> languages(s, r, false));
        s.route(P + "language/languageRecord", r -> {
            JSONObject u = s.user(r);
            JSONObject lang = s.get("languages", r.param("languageId"), "请选择语言");
            JSONArray learn = ShuoServer.ids(u, "learn");
            if (!learn.contains(lang.getString("tId"))) {
                learn.add(lang.getString("tId"));
            }
            u.put("languageId", lang.get("tId"));
            return AccountApi.reply(1, "已切换到" + lang.getString("name"));
        });
        s.route(P + "language/delLanguageRecord", r -> {
            JSONObject u = s.user(r);
            return AccountApi.removeId(ShuoServer.ids(u, "learn"), AccountApi.str(r.param("languageId")), "已删除",
                    "没有学习这门语言");
        });
        s.route(P + "country/listCountry", r -> {
            List<JSONObject> list = rows(s, "countries");
            list.sort((a, b) -> a.getString("pinyin").compareToIgnoreCase(b.getString("pinyin")));
            return list;
        });
        s.route(P + "theme/listTheme", r -> {
            boolean recommend = r.intParam("isRecommend", 0) == 1;
            String lang = AccountApi.str(r.param("languageId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject t : rows(s, "themes")) {
                if ((!recommend || t.getIntValue("isRecommend") == 1) && used(s, "themeId", t, lang, null)) {
                    JSONObject o = new JSONObject(true);
                    o.put("tId", t.get("tId"));
                    o.put("themeName", t.getString("themeName"));
                    o.put("icon", t.getString("icon"));
                    list.add(o);
                }
            }
            return list;
        });
        s.route(P + "difficulty/listDifficulty", r -> {
            String theme = AccountApi.str(r.param("themeId"));
            String lang = AccountApi.str(r.param("languageId"));
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject d : rows(s, "difficulties")) {
                if (theme.isEmpty() || used(s, "difficultyId", d, lang, theme)) {
                    list.add(d);
                }
            }
            list.sort((a, b) -> a.getIntValue("sequence") - b.getIntValue("sequence"));
            return list;
        });

        // courses
        s.route(P + "course/findCourseByConditions", r -> {
            JSONObject viewer = s.viewer(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : filter(s, "courses", r)) {
                list.add(courseUnit(s, c, viewer));
            }
            return ShuoServer.page(list, r);
        });
        s.route(P + "course/findRecommendCourseList", r -> {
            JSONObject viewer = s.viewer(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : rows(s, "courses")) {
                if (c.getIntValue("isRecommend") == 1 && inLanguage(c, r.param("languageId"))) {
                    list.add(courseUnit(s, c, viewer));
                }
            }
            return list;
        });
        s.route(P + "course/findCoursesByPlanId", r -> {
            JSONObject viewer = s.viewer(r);
            JSONObject plan = s.get("coursePlans", r.param("coursePlanId"), "没有这个计划");
            if (viewer != null) {
                addRecord(viewer, "planRecord", plan.getString("tId"));
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject c : planCourses(s, plan)) {
                list.add(courseUnit(s, c, viewer));
            }
            return list;
        });
        s.route(P + "course/findMyCourseRecord", r -> {
            JSONObject u = s.user(r);
            return ShuoServer.page(records(s, u, "courseRecord", "courses", r.param("languageId")), r);
        });
        s.route(P + "course/delMyCourseRecord", r -> delRecord(s, r, "courseRecord", "courseId"));

        // course plans
        s.route(P + "coursePlan/defaultCoursePlan", r -> home(s, null, r.param("languageId")));
        s.route(P + "appuser/homePage", r -> home(s, s.viewer(r), r.param("languageId")));
        s.route(P + "coursePlan/findPlanByConditions", r -> {
            JSONObject viewer = s.viewer(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : filter(s, "coursePlans", r)) {
                list.add(coursePlan(s, p, viewer));
            }
            return ShuoServer.page(list, r);
        });
        s.route(P + "coursePlan/findRecommendPlanList", r -> {
            JSONObject viewer = s.viewer(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject p : rows(s, "coursePlans")) {
                if (p.getIntValue("isRecommend") == 1 && inLanguage(p, r.param("languageId"))) {
                    list.add(coursePlan(s, p, viewer));
                }
            }
            return list;
        });
        s.route(P + "coursePlan/findMyLike", r -> {
            // "guess you like": courses and plans of the language that the user has not taken yet
            JSONObject viewer = s.viewer(r);
            JSONObject o = new JSONObject(true);
            o.put("courses", ShuoServer.page(likes(s, viewer, "courses", "courseRecord", r), r));
            o.put("coursePlans", ShuoServer.page(likes(s, viewer, "coursePlans", "planRecord", r), r));
            return o;
        });
        s.route(P + "coursePlan/checkCoursePlan", r -> {
            JSONObject viewer = s.viewer(r);
            int custom = r.intParam("isCustom", 1);
            for (JSONObject p : rows(s, "coursePlans")) {
                if (inLanguage(p, r.param("languageId")) && same(p, "themeId", r.param("themeId"))
                        && same(p, "difficultyId", r.param("difficultyId")) && p.getIntValue("isCustom") == custom) {
                    if (viewer != null) {
                        addRecord(viewer, "planRecord", p.getString("tId"));
                    }
                    return coursePlan(s, p, viewer);
                }
            }
            return AccountApi.reply(1, "没有符合条件的计划");
        });
        s.route(P + "coursePlan/findMyPlanRecord", r -> {
            JSONObject u = s.user(r);
            return ShuoServer.page(records(s, u, "planRecord", "coursePlans", r.param("languageId")), r);
        });
        s.route(P + "coursePlan/delMyPlanRecord", r -> delRecord(s, r, "planRecord", "coursePlanId"));
        s.route(P + "coursePlan/recieveLessonRecord", r -> {
            JSONObject u = s.user(r);
            String lessonId = AccountApi.str(r.param("lessonIds")).split(",")[0].trim();
            JSONObject lesson = lesson(s, lessonId);
            if (lesson == null) {
                throw new ShuoServer.ApiError("没有这节课");
            }
            JSONObject plan = s.find("coursePlans", r.param("coursePlanId"));
            if (plan != null) {
                addRecord(u, "planRecord", plan.getString("tId"));
            }
            JSONArray studied = ShuoServer.ids(u, "studied");
            if (!studied.contains(lessonId)) {
                studied.add(lessonId);
                int minutes = lesson.getIntValue("time");
                u.put("studyTime", u.getLongValue("studyTime") + minutes);
                u.put("monthTime", u.getIntValue("monthTime") + minutes);
                long today = System.currentTimeMillis() / 86400000L;
                long last = u.getLongValue("lastStudyDay");
                if (last != today) {
                    u.put("days", last == today - 1 || last == 0 ? u.getIntValue("days") + 1 : 1);
                    u.put("lastStudyDay", today);
                }
            }
            return AccountApi.reply(1, "学习记录已保存");
        });

        // notices, help, feedback, messages, evaluations
        s.route(P + "notice/findNotices", r -> {
            List<JSONObject> list = rows(s, "notices");
            list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return ShuoServer.page(list, r);
        });
        s.route(P + "customHelp/listCustomHelps", r -> {
            int type = r.intParam("type", 1);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject h : rows(s, "customHelps")) {
                if (h.getIntValue("type") == type) {
                    list.add(h);
                }
            }
            list.sort((a, b) -> a.getIntValue("sequence") - b.getIntValue("sequence"));
            return list;
        });
        s.route(P + "customHelp/createFeedback", r -> {
            JSONObject u = s.viewer(r);
            String content = AccountApi.str(r.param("content"));
            if (content.trim().isEmpty()) {
                throw new ShuoServer.ApiError("请输入反馈内容");
            }
            JSONObject f = new JSONObject(true);
            f.put("tId", s.nextId());
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                if (!e.getKey().equals("tId") && !e.getKey().equals("languageVersion")) {
                    f.put(e.getKey(), e.getValue());
                }
            }
            f.put("userId", u == null ? "" : u.getString("tId"));
            f.put("createTime", System.currentTimeMillis());
            s.table("feedbacks").add(f);
            return AccountApi.reply(1, "感谢您的反馈");
        });
        s.route(P + "info/findInfoList", r -> ShuoServer.page(infos(s, s.user(r), r.param("languageId")), r));
        s.route(P + "evaluate/findEvaluate", r -> {
            String owner = AccountApi.str(r.param("appUserId"));
            int type = r.intParam("type", 2);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject e : rows(s, "evaluates")) {
                if (owner.equals(e.getString("appUserId")) && e.getIntValue("type") == type) {
                    list.add(evaluate(s, e));
                }
            }
            list.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            return ShuoServer.page(list, r);
        });
        s.route(P + "evaluate/createEvaluate", r -> {
            JSONObject u = s.user(r);
            String ownerId = AccountApi.str(r.param("teacherId"));
            JSONObject owner = s.get("users", ownerId.isEmpty() ? r.param("appUserId") : ownerId, "没有这位老师");
            int score = r.intParam("score", 5);
            JSONObject e = new JSONObject(true);
            e.put("tId", s.nextId());
            e.put("appUserId", owner.get("tId"));
            e.put("fromUserId", u.get("tId"));
            e.put("type", r.intParam("type", 2));
            e.put("score", Math.max(0, Math.min(5, score)));
            e.put("content", AccountApi.str(r.param("content")));
            e.put("createTime", System.currentTimeMillis());
            s.table("evaluates").add(e);
            return AccountApi.reply(1, "评价成功");
        });
    }

    static List<JSONObject> rows(ShuoServer s, String table) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.table(table)) {
            list.add((JSONObject) o);
        }
        return list;
    }

    private static boolean same(JSONObject o, String key, String value) {
        return value == null || value.isEmpty() || value.equals(o.getString(key));
    }

    private static boolean inLanguage(JSONObject o, String languageId) {
        return same(o, "languageId", languageId);
    }

    /** Whether a plan or course of the language (and theme) uses row `x` under `key`. */
    private static boolean used(ShuoServer s, String key, JSONObject x, String lang, String theme) {
        for (String table : new String[]{"coursePlans", "courses"}) {
            for (JSONObject c : rows(s, table)) {
                if (x.getString("tId").equals(c.getString(key)) && inLanguage(c, lang) && same(c, "themeId", theme)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static List<JSONObject> filter(ShuoServer s, String table, ShuoServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : rows(s, table)) {
            if (inLanguage(c, r.param("languageId")) && same(c, "themeId", r.param("themeId"))
                    && same(c, "difficultyId", r.param("difficultyId"))) {
                list.add(c);
            }
        }
        return list;
    }

    private static Object languages(ShuoServer s, ShuoServer.Req r, boolean featured) {
        JSONObject viewer = s.viewer(r);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject l : rows(s, "languages")) {
            if (!featured || l.getIntValue("featured") == 1) {
                JSONObject o = s.language(l.get("tId"));
                o.put("isLearning", ShuoServer.has(viewer, "learn", l));
                list.add(o);
            }
        }
        list.sort((a, b) -> a.getIntValue("sequence") - b.getIntValue("sequence"));
        return list;
    }

    static JSONObject lesson(ShuoServer s, String lessonId) {
        for (JSONObject c : rows(s, "courses")) {
            JSONArray lessons = c.getJSONArray("lessonList");
            for (int i = 0; lessons != null && i < lessons.size(); i++) {
                if (lessons.getJSONObject(i).getString("tId").equals(lessonId)) {
                    return lessons.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static List<JSONObject> planCourses(ShuoServer s, JSONObject plan) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ShuoServer.ids(plan, "courseIds")) {
            JSONObject c = s.find("courses", id);
            if (c != null) {
                list.add(c);
            }
        }
        return list;
    }

    /** Percent of the lessons of `courses` that the user has studied. */
    private static float progress(List<JSONObject> courses, JSONObject viewer, List<String> studiedOut) {
        if (viewer == null) {
            return 0;
        }
        JSONArray studied = ShuoServer.ids(viewer, "studied");
        int all = 0;
        int done = 0;
        for (JSONObject c : courses) {
            JSONArray lessons = c.getJSONArray("lessonList");
            for (int i = 0; lessons != null && i < lessons.size(); i++) {
                all++;
                String id = lessons.getJSONObject(i).getString("tId");
                if (studied.contains(id)) {
                    done++;
                    if (studiedOut != null) {
                        studiedOut.add(id);
                    }
                }
            }
        }
        return all == 0 ? 0 : Math.round(done * 10000f / all) / 100f;
    }

    private static void course(ShuoServer s, JSONObject o, JSONObject c) {
        o.put("tId", c.get("tId"));
        o.put("title", c.getString("title"));
        o.put("icon", c.getString("icon"));
        JSONObject d = s.find("difficulties", c.get("difficultyId"));
        o.put("difficulty", d == null ? "" : d.getString("name"));
        o.put("difficultyIcon", d == null ? "" : d.getString("icon"));
        JSONObject t = s.find("themes", c.get("themeId"));
        o.put("theme", t == null ? "" : t.getString("themeName"));
        o.put("introduce", c.getString("introduce"));
    }

    /** A course as the app's CourseUnit (without lessonList: the app loads it when opened). */
    static JSONObject courseUnit(ShuoServer s, JSONObject c, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        course(s, o, c);
        o.put("progress", progress(Collections.singletonList(c), viewer, null));
        JSONArray lessons = c.getJSONArray("lessonList");
        o.put("lessonCount", lessons == null ? 0 : lessons.size());
        o.put("time", c.getIntValue("time"));
        return o;
    }

    /** A plan as the app's CoursePlan; lessonIds = the plan's lessons the user has studied. */
    static JSONObject coursePlan(ShuoServer s, JSONObject p, JSONObject viewer) {
        JSONObject o = new JSONObject(true);
        course(s, o, p);
        List<String> studied = new ArrayList<>();
        o.put("progress", progress(planCourses(s, p), viewer, studied));
        o.put("days", p.getIntValue("days"));
        o.put("isCustom", p.getIntValue("isCustom"));
        o.put("lessonIds", String.join(",", studied));
        return o;
    }

    private static void addRecord(JSONObject u, String key, String id) {
        JSONArray a = ShuoServer.ids(u, key);
        a.remove(id);
        a.add(0, id);
    }

    private static List<JSONObject> records(ShuoServer s, JSONObject u, String key, String table, String lang) {
        List<JSONObject> list = new ArrayList<>();
        for (Object id : ShuoServer.ids(u, key)) {
            JSONObject c = s.find(table, id);
            if (c != null && inLanguage(c, lang)) {
                list.add(table.equals("courses") ? courseUnit(s, c, u) : coursePlan(s, c, u));
            }
        }
        return list;
    }

    /** Removes a plan/course record; a guest's removal is kept in db.tourist. */
    private static Object delRecord(ShuoServer s, ShuoServer.Req r, String key, String param) {
        String id = AccountApi.str(r.param(param));
        JSONObject u = s.viewer(r);
        if (u == null) {
            JSONArray removed = ShuoServer.ids(tourist(s), key + "Removed");
            if (!removed.contains(id)) {
                removed.add(id);
            }
        } else if (!ShuoServer.ids(u, key).remove(id)) {
            throw new ShuoServer.ApiError("没有这条学习记录");
        }
        return AccountApi.reply(1, "已删除");
    }

    private static JSONObject tourist(ShuoServer s) {
        return s.db.getJSONObject("tourist");
    }

    /** The course home: the user's records, or for a guest the default plans and courses. */
    private static JSONObject home(ShuoServer s, JSONObject u, String lang) {
        JSONObject o = new JSONObject(true);
        if (u != null) {
            o.put("userInfo", s.loginInfo(u, u));
            o.put("planRecord", records(s, u, "planRecord", "coursePlans", lang));
            o.put("courseRecord", records(s, u, "courseRecord", "courses", lang));
        } else {
            JSONObject t = tourist(s);
            JSONArray plans = new JSONArray();
            for (JSONObject p : rows(s, "coursePlans")) {
                if (p.getIntValue("isDefault") == 1 && inLanguage(p, lang)
                        && !ShuoServer.ids(t, "planRecordRemoved").contains(p.getString("tId"))) {
                    plans.add(coursePlan(s, p, null));
                }
            }
            JSONArray courses = new JSONArray();
            for (JSONObject c : rows(s, "courses")) {
                if (c.getIntValue("isDefault") == 1 && inLanguage(c, lang)
                        && !ShuoServer.ids(t, "courseRecordRemoved").contains(c.getString("tId"))) {
                    courses.add(courseUnit(s, c, null));
                }
            }
            o.put("planRecord", plans);
            o.put("courseRecord", courses);
        }
        // ranking of the other learners of the language by this month's study time
        List<JSONObject> sort = new ArrayList<>();
        for (JSONObject x : rows(s, "users")) {
            if (x != u && x.getIntValue("monthTime") > 0
                    && (lang == null || lang.isEmpty() || ShuoServer.ids(x, "learn").contains(lang))) {
                sort.add(s.loginInfo(x, u));
            }
        }
        sort.sort((a, b) -> b.getIntValue("monthTime") - a.getIntValue("monthTime"));
        JSONObject studyTimeSort = new JSONObject(true);
        studyTimeSort.put("code", 1);
        studyTimeSort.put("object", sort.size() > 10 ? sort.subList(0, 10) : sort);
        o.put("studyTimeSort", studyTimeSort);
        return o;
    }

    private static List<JSONObject> likes(ShuoServer s, JSONObject viewer, String table, String key, ShuoServer.Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject c : rows(s, table)) {
            if (inLanguage(c, r.param("languageId"))
                    && (viewer == null || !ShuoServer.ids(viewer, key).contains(c.getString("tId")))) {
                JSONObject o = new JSONObject(true);
                course(s, o, c);
                list.add(o);
            }
        }
        return list;
    }

    private static JSONObject evaluate(ShuoServer s, JSONObject e) {
        JSONObject o = new JSONObject(true);
        o.put("tId", e.get("tId"));
        o.put("type", e.getIntValue("type"));
        o.put("score", e.getIntValue("score"));
        o.put("content", e.getString("content"));
        o.put("createTime", e.getLongValue("createTime"));
        JSONObject from = s.find("users", e.get("fromUserId"));
        if (from != null) {
            o.put("appUser", s.loginInfo(from, null));
        }
        return o;
    }

    /**
     * Answers by others to the user's questions, grouped by question (QuestionApi's tables: questions
     * with userId, answers with questionId/userId), the group with the latest answer first.
     */
    private static List<JSONObject> infos(ShuoServer s, JSONObject u, String lang) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject q : rows(s, "questions")) {
            if (!u.getString("tId").equals(q.getString("userId"))
                    || !QuestionApi.sameLanguage(q, lang)) {
                continue;
            }
            List<JSONObject> answers = new ArrayList<>();
            for (JSONObject a : rows(s, "answers")) {
                if (q.getString("tId").equals(a.getString("questionId"))
                        && !u.getString("tId").equals(a.getString("userId"))) {
                    answers.add(a);
                }
            }
            if (answers.isEmpty()) {
                continue;
            }
            answers.sort((a, b) -> Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime")));
            JSONObject vo = new JSONObject(true);
            vo.put("tId", q.get("tId"));
            vo.put("title", q.getString("title"));
            vo.put("pic", q.getString("pic"));
            JSONArray items = new JSONArray();
            for (JSONObject a : answers) {
                JSONObject item = new JSONObject(true);
                JSONObject from = s.find("users", a.get("userId"));
                JSONObject appUser = new JSONObject(true);
                appUser.put("tId", a.get("userId"));
                appUser.put("username", from == null ? "" : from.getString("username"));
                appUser.put("icon", from == null ? "" : from.getString("icon"));
                item.put("appUser", appUser);
                item.put("createTime", a.getLongValue("createTime"));
                item.put("content", a.getString("content"));
                item.put("voice", a.getString("voice"));
                items.add(item);
            }
            JSONObject m = new JSONObject(true);
            m.put("questionVo", vo);
            m.put("answers", items);
            m.put("lastTime", answers.get(0).getLongValue("createTime"));
            list.add(m);
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("lastTime"), a.getLongValue("lastTime")));
        return list;
    }
}
