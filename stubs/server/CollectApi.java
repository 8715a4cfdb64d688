/*
 * Stand-in server (see ShuoServer), collect area: favourite teachers (ids in the user's
 * collectTeachers) and favourite reading lessons (lesson ids in the user's collectArticles),
 * newest first in the lists.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CollectApi {

    public static void register(final ShuoServer s) {
        s.route("/shuoshuo/collect/collectTeacher", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "collectTeachers");
            String teacherId = teacher(s, r);
            if (ids.contains(teacherId)) {
                throw new ShuoServer.ApiError("已经收藏过了");
            }
            ids.add(teacherId);
            return done("收藏成功");
        });
        s.route("/shuoshuo/collect/cancelCollectTeacher", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "collectTeachers");
            if (!ids.remove(teacher(s, r))) {
                throw new ShuoServer.ApiError("没有收藏这位老师");
            }
            return done("已取消收藏");
        });
        s.route("/shuoshuo/collect/myCollectTeacher", r -> {
            JSONObject u = s.user(r);
            List<JSONObject> list = new ArrayList<>();
            JSONArray ids = ShuoServer.ids(u, "collectTeachers");
            for (int i = ids.size() - 1; i >= 0; i--) {
                JSONObject t = s.find("users", ids.get(i));
                if (t != null) {
                    list.add(s.teacherItem(t, r.param("languageId"), u));
                }
            }
            return ShuoServer.page(list, r);
        });
        s.route("/shuoshuo/collect/collectArticle", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "collectArticles");
            String lessonId = LessonApi.need(r, "lessonId");
            if (LessonApi.rows(s, "articles", "lessonId", lessonId).isEmpty()) {
                throw new ShuoServer.ApiError("没有这篇文章");
            }
            if (ids.contains(lessonId)) {
                return done("已经收藏过了");
            }
            ids.add(lessonId);
            return done("收藏成功");
        });
        s.route("/shuoshuo/collect/myCollectArticle", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "collectArticles");
            String languageId = r.param("languageId");
            List<JSONObject> list = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                List<JSONObject> parts = LessonApi.sorted(LessonApi.rows(s, "articles", "lessonId", ids.get(i)));
                JSONObject course = LessonApi.courseOf(s, ids.get(i));
                if (parts.isEmpty() || languageId != null && !languageId.isEmpty() && course != null
                        && course.containsKey("languageId") && !languageId.equals(course.getString("languageId"))) {
                    continue;
                }
                // One item a lesson: its first paragraph, titled by the article or its course.
                JSONObject a = LessonApi.pick(parts.get(0), "lessonId", "title", "content", "meaning", "source", "voice");
                if (a.getString("title") == null && course != null) {
                    a.put("title", course.getString("title"));
                }
                list.add(a);
            }
            return ShuoServer.page(list, r);
        });
    }

    private static String teacher(ShuoServer s, ShuoServer.Req r) {
        String id = LessonApi.need(r, "teacherId");
        if (s.find("users", id) == null) {
            throw new ShuoServer.ApiError("老师不存在");
        }
        return id;
    }

    /** A success envelope with `message` and no object. */
    static JSONObject done(String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", 1);
        o.put("message", message);
        return o;
    }
}
