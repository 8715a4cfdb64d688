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
            return AccountApi.addId(ids, LessonApi.teacher(s, r).getString("tId"), "收藏成功", "已经收藏过了");
        });
        s.route("/shuoshuo/collect/cancelCollectTeacher", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "collectTeachers");
            return AccountApi.removeId(ids, LessonApi.teacher(s, r).getString("tId"), "已取消收藏", "没有收藏这位老师");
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
                return AccountApi.reply(1, "已经收藏过了");
            }
            ids.add(lessonId);
            return AccountApi.reply(1, "收藏成功");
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
                // One item a lesson: its first paragraph.
                list.add(LessonApi.pick(parts.get(0), "lessonId", "content", "meaning", "source", "voice"));
            }
            return ShuoServer.page(list, r);
        });
    }
}
