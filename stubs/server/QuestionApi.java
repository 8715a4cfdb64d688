/*
 * Stand-in server (see ShuoServer), question area: questions (type 1), essays (type 2) and square
 * posts (type 0) in questions, their answers in answers. Likes are the ids in likeUsers of a
 * question or an answer; the questions a user follows are the ids in his attentionQuestions.
 * Counts and the viewer's flags are computed from those on every reply. findQuestions and
 * findBestAnswers serve the Q&A tab's lists.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QuestionApi {

    public static void register(final ShuoServer s) {
        s.route("/shuoshuo/question/createQuestion", r -> {
            JSONObject u = s.user(r);
            String content = text(r.param("content"));
            File voice = r.file("voiceFile");
            File pic = r.file("picFile");
            if (content.isEmpty() && voice == null && pic == null) {
                throw new ShuoServer.ApiError("请输入内容");
            }
            JSONObject q = new JSONObject(true);
            q.put("tId", s.nextId());
            q.put("userId", u.get("tId"));
            q.put("type", r.intParam("type", 0));
            q.put("languageId", text(r.param("languageId")));
            q.put("courseId", text(r.param("courseId")));
            q.put("title", text(r.param("title")));
            q.put("content", content);
            q.put("voice", voice == null ? "" : s.saveMedia(voice));
            q.put("pic", pic == null ? "" : s.saveMedia(pic));
            q.put("createTime", System.currentTimeMillis());
            q.put("likeUsers", new JSONArray());
            s.table("questions").add(q);
            return question(s, q, u);
        });
        s.route("/shuoshuo/question/listQuestion", r -> {
            List<JSONObject> list = questions(s, r.param("languageId"), 0);
            if (r.intParam("sort", 1) == 2) {
                Collections.sort(list, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Integer.compare(heat(s, b), heat(s, a));
                    }
                });
            }
            return shapes(s, ShuoServer.page(list, r), s.viewer(r));
        });
        s.route("/shuoshuo/question/findQuestion", r -> question(s, find(s, r), s.viewer(r)));
        s.route("/shuoshuo/question/likeQuestion", r -> {
            JSONArray likes = ShuoServer.ids(find(s, r), "likeUsers");
            return AccountApi.addId(likes, s.user(r).getString("tId"), "点赞成功", "已经赞过了");
        });
        s.route("/shuoshuo/question/attentionQuestion", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "attentionQuestions");
            return AccountApi.addId(ids, find(s, r).getString("tId"), "关注成功", "已经关注过了");
        });
        s.route("/shuoshuo/question/cancelAttentionQuestion", r -> {
            JSONArray ids = ShuoServer.ids(s.user(r), "attentionQuestions");
            return AccountApi.removeId(ids, find(s, r).getString("tId"), "已取消关注", "没有关注这个问题");
        });
        s.route("/shuoshuo/question/answer", r -> {
            JSONObject u = s.user(r);
            JSONObject q = find(s, r);
            String content = text(r.param("content"));
            File voice = r.file("voiceFile");
            if (content.isEmpty() && voice == null) {
                throw new ShuoServer.ApiError("请输入回答内容");
            }
            JSONObject a = new JSONObject(true);
            a.put("tId", s.nextId());
            a.put("questionId", q.get("tId"));
            a.put("userId", u.get("tId"));
            a.put("answerId", text(r.param("answerId")));
            a.put("answerUser", text(r.param("answerUserName")));
            a.put("content", content);
            a.put("voice", voice == null ? "" : s.saveMedia(voice));
            a.put("createTime", System.currentTimeMillis());
            a.put("likeUsers", new JSONArray());
            s.table("answers").add(a);
            return AccountApi.reply(1, "回答成功");
        });
        s.route("/shuoshuo/question/findAnswers", r -> {
            JSONObject q = find(s, r);
            List<JSONObject> list = LessonApi.rows(s, "answers", "questionId", q.get("tId"));
            final int sort = r.intParam("sort", 1);
            Collections.sort(list, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    if (sort == 3) {
                        int c = Integer.compare(likes(b), likes(a));
                        if (c != 0) {
                            return c;
                        }
                    }
                    int t = Long.compare(a.getLongValue("createTime"), b.getLongValue("createTime"));
                    return sort == 2 || sort == 3 ? t : -t;
                }
            });
            return answers(s, ShuoServer.page(list, r), s.viewer(r));
        });
        s.route("/shuoshuo/question/likeAnswer", r -> {
            JSONArray likes = ShuoServer.ids(findAnswer(s, r), "likeUsers");
            return AccountApi.addId(likes, s.user(r).getString("tId"), "点赞成功", "已经赞过了");
        });
        s.route("/shuoshuo/question/cancelLikeAnswer", r -> {
            JSONArray likes = ShuoServer.ids(findAnswer(s, r), "likeUsers");
            return AccountApi.removeId(likes, s.user(r).getString("tId"), "已取消赞", "还没有赞过");
        });
        s.route("/shuoshuo/question/myQuestion", r -> {
            JSONObject u = s.user(r);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : questions(s, r.param("languageId"), r.intParam("type", 1))) {
                if (u.getString("tId").equals(q.getString("userId"))) {
                    list.add(q);
                }
            }
            return shapes(s, ShuoServer.page(list, r), u);
        });
        s.route("/shuoshuo/question/myAnswer", r -> {
            JSONObject u = s.user(r);
            int type = r.intParam("type", 1);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject a : LessonApi.rows(s, "answers", "userId", u.get("tId"))) {
                JSONObject q = s.find("questions", a.get("questionId"));
                if (q != null && q.getIntValue("type") == type && sameLanguage(q, r.param("languageId"))) {
                    list.add(a);
                }
            }
            Collections.reverse(list);
            return answers(s, ShuoServer.page(list, r), u);
        });
        s.route("/shuoshuo/question/myAttentionQuestion", r -> {
            JSONObject u = s.user(r);
            JSONArray ids = ShuoServer.ids(u, "attentionQuestions");
            List<JSONObject> list = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                JSONObject q = s.find("questions", ids.get(i));
                if (q != null && sameLanguage(q, r.param("languageId"))) {
                    list.add(q);
                }
            }
            return shapes(s, ShuoServer.page(list, r), u);
        });
        // The Q&A tab: category 0 = newest, 1 = still waiting for an answer (or a correction).
        s.route("/shuoshuo/question/findQuestions", r -> {
            int category = r.intParam("category", 0);
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject q : questions(s, r.param("languageId"), r.intParam("type", 1))) {
                if (category != 1 || answerCount(s, q) == 0) {
                    list.add(q);
                }
            }
            return shapes(s, ShuoServer.page(list, r), s.viewer(r));
        });
        // The best answer of each answered question of the type: most likes, then the earliest.
        s.route("/shuoshuo/question/findBestAnswers", r -> {
            List<JSONObject> best = new ArrayList<>();
            for (JSONObject q : questions(s, r.param("languageId"), r.intParam("type", 1))) {
                JSONObject top = null;
                for (JSONObject a : LessonApi.rows(s, "answers", "questionId", q.get("tId"))) {
                    if (top == null || likes(a) > likes(top)) {
                        top = a;
                    }
                }
                if (top != null) {
                    best.add(top);
                }
            }
            Collections.sort(best, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    int c = Integer.compare(likes(b), likes(a));
                    return c != 0 ? c : Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
                }
            });
            return answers(s, ShuoServer.page(best, r), s.viewer(r));
        });
    }

    private static String text(String v) {
        return v == null ? "" : v.trim();
    }

    static boolean sameLanguage(JSONObject q, String languageId) {
        return languageId == null || languageId.isEmpty() || text(q.getString("languageId")).isEmpty()
                || languageId.equals(q.getString("languageId"));
    }

    /** Questions of the type in the language, newest first. */
    private static List<JSONObject> questions(ShuoServer s, String languageId, int type) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = s.table("questions");
        for (int i = all.size() - 1; i >= 0; i--) {
            JSONObject q = all.getJSONObject(i);
            if (q.getIntValue("type") == type && sameLanguage(q, languageId)) {
                list.add(q);
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("createTime"), a.getLongValue("createTime"));
            }
        });
        return list;
    }

    private static JSONObject find(ShuoServer s, ShuoServer.Req r) {
        return s.get("questions", LessonApi.need(r, "questionId"), "问题不存在");
    }

    private static JSONObject findAnswer(ShuoServer s, ShuoServer.Req r) {
        return s.get("answers", LessonApi.need(r, "answerId"), "回答不存在");
    }

    private static int likes(JSONObject o) {
        JSONArray a = o.getJSONArray("likeUsers");
        return a == null ? 0 : a.size();
    }

    private static int answerCount(ShuoServer s, JSONObject q) {
        return LessonApi.rows(s, "answers", "questionId", q.get("tId")).size();
    }

    private static int heat(ShuoServer s, JSONObject q) {
        return likes(q) + answerCount(s, q);
    }

    private static JSONObject author(ShuoServer s, Object userId, JSONObject viewer) {
        JSONObject u = s.find("users", userId);
        if (u == null) {
            JSONObject o = new JSONObject(true);
            o.put("tId", userId);
            o.put("username", "");
            o.put("icon", "");
            return o;
        }
        // Only what the lists show of another user (no mobile or chat password).
        return LessonApi.pick(s.loginInfo(u, viewer), "tId", "username", "icon", "vip", "teachType", "isOnline",
                "introduce", "isAttention");
    }

    /**
     * A question as the app reads it, both as WritingAndQA and as Dynamic: counts and the
     * viewer's flags (isLike, isAttention) computed now; appUser.isAttention = viewer follows the
     * author.
     */
    static JSONObject question(ShuoServer s, JSONObject q, JSONObject viewer) {
        JSONObject o = LessonApi.pick(q, "tId", "type", "languageId", "courseId", "title", "content", "voice", "pic",
                "createTime");
        String id = q.getString("tId");
        o.put("likeCount", likes(q));
        o.put("isLike", ShuoServer.has(q, "likeUsers", viewer));
        o.put("answerCount", answerCount(s, q));
        int followers = 0;
        for (Object u : s.table("users")) {
            if (ShuoServer.ids((JSONObject) u, "attentionQuestions").contains(id)) {
                followers++;
            }
        }
        o.put("attentionCount", followers);
        o.put("isAttention", ShuoServer.has(viewer, "attentionQuestions", q));
        o.put("appUser", author(s, q.get("userId"), viewer));
        return o;
    }

    private static JSONArray shapes(ShuoServer s, JSONArray list, JSONObject viewer) {
        JSONArray out = new JSONArray();
        for (Object q : list) {
            out.add(question(s, (JSONObject) q, viewer));
        }
        return out;
    }

    /** Answers as the app's BestWritingAndQA, each with its question (questionVo). */
    private static JSONArray answers(ShuoServer s, JSONArray list, JSONObject viewer) {
        JSONArray out = new JSONArray();
        for (Object x : list) {
            JSONObject a = (JSONObject) x;
            JSONObject o = LessonApi.pick(a, "tId", "questionId", "answerId", "answerUser", "content", "voice",
                    "createTime");
            o.put("likeCount", likes(a));
            o.put("isLike", ShuoServer.has(a, "likeUsers", viewer));
            o.put("appUser", author(s, a.get("userId"), viewer));
            JSONObject q = s.find("questions", a.get("questionId"));
            if (q != null) {
                o.put("questionVo", question(s, q, viewer));
            }
            out.add(o);
        }
        return out;
    }
}
