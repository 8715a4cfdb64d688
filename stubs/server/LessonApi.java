/*
 * Stand-in server (see ShuoServer), lesson area: the lesson content of a course (listen, speak,
 * reading, word list, grammar, writing), the quizzes built from it, voice scoring and the
 * balance/price check and billing of calls to a teacher. The lessons are those in a course's
 * lessonList (courses); their content is seeded in data.json under words, grammars (with their
 * wordFills and wordSentences), articles, repeats and writes. A lesson id is courseId*10+k
 * (k = 1 listen, 2 speak, 3 reading, 4 word list, 5 grammar, 6 writing).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

public class LessonApi {

    static final String[] LESSON_KEYS = {"tId", "lessonName", "introduce", "icon", "time", "sequence"};
    static final String[] WORD_KEYS = {"tId", "lessonId", "word", "meaning", "explan", "voice", "icon", "testType", "sequence"};

    public static void register(final ShuoServer s) {
        s.route("/shuoshuo/lesson/listLessonByCourseId", r -> {
            String courseId = need(r, "courseId");
            JSONObject course = s.get("courses", courseId, "课程不存在");
            JSONArray out = new JSONArray();
            JSONArray lessons = course.getJSONArray("lessonList");
            for (JSONObject l : sorted(lessons == null ? new ArrayList<JSONObject>() : lessons.toJavaList(JSONObject.class))) {
                out.add(pick(l, LESSON_KEYS));
            }
            // Opening a course puts it among the user's course records (home page, my courses).
            JSONObject u = s.viewer(r);
            if (u != null && !ShuoServer.ids(u, "courseRecord").contains(courseId)) {
                ShuoServer.ids(u, "courseRecord").add(courseId);
            }
            return out;
        });
        s.route("/shuoshuo/lesson/lessionWord", r -> words(s, need(r, "lessonId")));
        s.route("/shuoshuo/lesson/WordList", r -> words(s, need(r, "lessonId")));
        s.route("/shuoshuo/lesson/chooseLetterByVoice", r -> letterQuiz(s, quizWords(s, r)));
        s.route("/shuoshuo/lesson/lisenVoiceChoose", r -> meaningQuiz(s, quizWords(s, r)));
        s.route("/shuoshuo/lesson/grammar", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject g : sorted(rows(s, "grammars", "lessonId", need(r, "lessonId")))) {
                out.add(pick(g, "tId", "lessonId", "name", "content", "example", "testType", "sequence"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/ChooseFill", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : rows(s, "wordFills", "grammarId", need(r, "grammarId"))) {
                out.add(pick(f, "tId", "grammarId", "question", "options", "answer", "meaning"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/WordSentence", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject f : rows(s, "wordSentences", "grammarId", need(r, "grammarId"))) {
                out.add(pick(f, "tId", "grammarId", "wordlist", "answer", "meaning"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/article", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : sorted(rows(s, "articles", "lessonId", need(r, "lessonId")))) {
                out.add(pick(a, "tId", "lessonId", "content", "meaning", "source", "voice", "sequence"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/ReadRepeat", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject a : sorted(rows(s, "repeats", "lessonId", need(r, "lessonId")))) {
                out.add(pick(a, "tId", "lessonId", "content", "meaning", "voice", "icon", "sequence"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/writeWithPic", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject w : sorted(rows(s, "writes", "lessonId", need(r, "lessonId")))) {
                out.add(pick(w, "tId", "lessonId", "picUrl", "possibleWord"));
            }
            return out;
        });
        s.route("/shuoshuo/lesson/compareVoice", r -> compareVoice(s, r));
        s.route("/shuoshuo/lesson/checkBalanceAndPrice", r -> {
            JSONObject u = s.user(r);
            JSONObject teacher = teacher(s, r);
            JSONObject o = new JSONObject(true);
            o.put("balance", WalletApi.balance(u));
            o.put("price", s.teacherItem(teacher, r.param("languageId"), u).getFloatValue("price"));
            return o;
        });
        s.route("/shuoshuo/lesson/recieveCallRecord", r -> {
            JSONObject u = s.user(r);
            JSONObject teacher = teacher(s, r);
            float price;
            try {
                price = Float.parseFloat(r.param("price").trim());
            } catch (RuntimeException e) {
                price = s.teacherItem(teacher, null, u).getFloatValue("price");
            }
            // The first two minutes are free; the cost never goes past what the caller holds.
            int minutes = r.intParam("time", 0);
            float cost = Math.min(WalletApi.balance(u), Math.max(0, minutes - 2) * price);
            if (cost > 0) {
                WalletApi.move(s, u, -cost, WalletApi.CALL_COST);
                WalletApi.move(s, teacher, cost, WalletApi.CALL_INCOME);
            }
            return cost;
        });
    }

    /** The course (in courses) whose lessonList holds lesson `lessonId`, or null. */
    static JSONObject courseOf(ShuoServer s, Object lessonId) {
        for (Object c : s.table("courses")) {
            JSONArray lessons = ((JSONObject) c).getJSONArray("lessonList");
            for (int i = 0; lessons != null && i < lessons.size(); i++) {
                if (String.valueOf(lessonId).equals(lessons.getJSONObject(i).getString("tId"))) {
                    return (JSONObject) c;
                }
            }
        }
        return null;
    }

    /** The user named by the request's teacherId, or an ApiError. */
    static JSONObject teacher(ShuoServer s, ShuoServer.Req r) {
        return s.get("users", need(r, "teacherId"), "老师不存在");
    }

    /** The given parameter, or an ApiError when it is missing or empty. */
    static String need(ShuoServer.Req r, String name) {
        String v = r.param(name);
        if (v == null || v.trim().isEmpty()) {
            throw new ShuoServer.ApiError("缺少参数 " + name);
        }
        return v.trim();
    }

    /** Rows of `table` whose `key` equals `value` (compared as text, so 11 and "11" match). */
    static List<JSONObject> rows(ShuoServer s, String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        String v = String.valueOf(value);
        for (int i = 0; i < s.table(table).size(); i++) {
            JSONObject o = s.table(table).getJSONObject(i);
            if (v.equals(o.getString(key))) {
                out.add(o);
            }
        }
        return out;
    }

    static List<JSONObject> sorted(List<JSONObject> list) {
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                int c = Integer.compare(a.getIntValue("sequence"), b.getIntValue("sequence"));
                return c != 0 ? c : Long.compare(a.getLongValue("tId"), b.getLongValue("tId"));
            }
        });
        return list;
    }

    /** A copy of `o` holding only the keys given (those it has). */
    static JSONObject pick(JSONObject o, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            if (o.containsKey(k)) {
                out.put(k, o.get(k));
            }
        }
        return out;
    }

    private static JSONArray words(ShuoServer s, String lessonId) {
        JSONArray out = new JSONArray();
        for (JSONObject w : sorted(rows(s, "words", "lessonId", lessonId))) {
            out.add(pick(w, WORD_KEYS));
        }
        return out;
    }

    /** The words named by tIds ("c,b,a": the marked word first), in that order. */
    private static List<JSONObject> quizWords(ShuoServer s, ShuoServer.Req r) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : need(r, "tIds").split(",")) {
            JSONObject w = s.find("words", id.trim());
            if (w != null) {
                out.add(w);
            }
        }
        if (out.isEmpty()) {
            throw new ShuoServer.ApiError("没有题目");
        }
        return out;
    }

    /**
     * "Fill the missing letters" for the first word: up to four letters of the word (spaces
     * removed) become "_", and the options are those letters plus two letters of the other words,
     * shuffled.
     */
    private static JSONObject letterQuiz(ShuoServer s, List<JSONObject> ws) {
        JSONObject w = ws.get(0);
        String text = w.getString("word").replaceAll("\\s*", "");
        List<Integer> letters = new ArrayList<>();
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetter(text.charAt(i))) {
                letters.add(i);
            }
        }
        if (letters.isEmpty()) {
            throw new ShuoServer.ApiError("没有题目");
        }
        int step = Math.max(2, (letters.size() + 3) / 4);
        StringBuilder question = new StringBuilder(text);
        List<String> options = new ArrayList<>();
        for (int k = letters.size() == 1 ? 0 : 1; k < letters.size() && options.size() < 4; k += step) {
            int i = letters.get(k);
            options.add(String.valueOf(text.charAt(i)));
            question.setCharAt(i, '_');
        }
        int extra = 0;
        for (JSONObject other : ws.subList(1, ws.size())) {
            for (char c : other.getString("word").toCharArray()) {
                String o = String.valueOf(c);
                if (extra < 2 && Character.isLetter(c) && !options.contains(o) && text.indexOf(c) < 0) {
                    options.add(o);
                    extra++;
                }
            }
        }
        Collections.shuffle(options, new Random(w.getLongValue("tId")));
        JSONObject out = pick(w, "tId", "lessonId", "word", "meaning", "voice", "icon");
        out.put("question", question.toString());
        out.put("options", options);
        return out;
    }

    /**
     * "Listen and pick the meaning" for the first word: its meaning plus up to three others (the
     * other words, then the word's seeded distractors, then the rest of its lesson), shuffled.
     */
    private static JSONObject meaningQuiz(ShuoServer s, List<JSONObject> ws) {
        JSONObject w = ws.get(0);
        List<String> options = new ArrayList<>();
        options.add(w.getString("meaning"));
        List<String> pool = new ArrayList<>();
        for (JSONObject o : ws) {
            pool.add(o.getString("meaning"));
        }
        JSONArray distractors = w.getJSONArray("distractors");
        if (distractors != null) {
            pool.addAll(distractors.toJavaList(String.class));
        }
        for (JSONObject o : sorted(rows(s, "words", "lessonId", w.getString("lessonId")))) {
            pool.add(o.getString("meaning"));
        }
        for (String m : pool) {
            if (options.size() < 4 && m != null && !m.isEmpty() && !options.contains(m)) {
                options.add(m);
            }
        }
        Collections.shuffle(options, new Random(w.getLongValue("tId")));
        JSONObject out = pick(w, "tId", "lessonId", "word", "meaning", "voice", "icon");
        out.put("options", options);
        return out;
    }

    /**
     * Scores a recording against the stored voice of word (type 1) or repeat line (type 2) `id`.
     * `data` holds every 100th PCM sample (8 kHz) of the learner's recording. The reference is the
     * item's media file: for a WAV file its own samples, taken the same way; for an AMR file its
     * frame count (20 ms each) and how many frames carry speech. Score =
     * 100 * (0.6 * length likeness + 0.4 * loudness likeness), where length likeness =
     * shorter/longer sample count, and loudness likeness = the overlap of the two histograms of
     * |sample| in 8 bands (WAV), or 1 - |voiced share of the recording - speech-frame share of
     * the reference| (AMR; a sample is voiced when |s| >= 500). No samples score 0.
     */
    static int compareVoice(ShuoServer s, ShuoServer.Req r) throws Exception {
        int type = r.intParam("type", 1);
        JSONObject item = s.find(type == 2 ? "repeats" : "words", need(r, "id"));
        String voice = item == null ? null : item.getString("voice");
        File ref = voice == null ? null : mediaFile(s, voice);
        if (ref == null || !ref.isFile()) {
            throw new ShuoServer.ApiError("没有标准发音");
        }
        List<Integer> user = new ArrayList<>();
        String data = r.param("data");
        if (data != null) {
            for (String v : data.split(",")) {
                if (!v.trim().isEmpty()) {
                    user.add((int) Double.parseDouble(v.trim()));
                }
            }
        }
        int score = 0;
        if (!user.isEmpty()) {
            byte[] bytes = Files.readAllBytes(ref.toPath());
            int[] pcm = wavSamples(bytes);
            double length;
            double loud;
            if (pcm != null) {
                List<Integer> refs = new ArrayList<>();
                for (int i = 99; i < pcm.length; i += 100) {
                    refs.add(pcm[i]);
                }
                length = likeness(user.size(), refs.size());
                double[] a = histogram(user);
                double[] b = histogram(refs);
                loud = 0;
                for (int i = 0; i < a.length; i++) {
                    loud += Math.min(a[i], b[i]);
                }
            } else {
                int[] frames = amrFrames(bytes);
                length = likeness(user.size(), frames[0] * 160 / 100);
                int voiced = 0;
                for (int v : user) {
                    if (Math.abs(v) >= 500) {
                        voiced++;
                    }
                }
                double refShare = frames[0] == 0 ? 0 : frames[1] / (double) frames[0];
                loud = 1 - Math.abs(voiced / (double) user.size() - refShare);
            }
            score = (int) Math.round(100 * (0.6 * length + 0.4 * loud));
        }
        JSONObject row = new JSONObject(true);
        row.put("tId", s.nextId());
        row.put("type", type);
        row.put("itemId", r.param("id"));
        row.put("score", score);
        row.put("createTime", System.currentTimeMillis());
        s.table("voiceScores").add(row);
        return score;
    }

    /** The file under stubs/server/media that a "{media}/name" URL names, or null. */
    static File mediaFile(ShuoServer s, String url) {
        int i = url.lastIndexOf("/media/");
        if (i < 0) {
            return null;
        }
        return new File(s.mediaDir, url.substring(i + 7));
    }

    private static double likeness(int a, int b) {
        return Math.max(a, b) == 0 ? 0 : Math.min(a, b) / (double) Math.max(a, b);
    }

    /** Shares of |sample| in 8 bands of 4096 (the last band takes the rest). */
    private static double[] histogram(List<Integer> samples) {
        double[] h = new double[8];
        for (int v : samples) {
            h[Math.min(7, Math.abs(v) / 4096)]++;
        }
        for (int i = 0; i < h.length; i++) {
            h[i] /= samples.size();
        }
        return h;
    }

    /** The first channel of a 16-bit PCM WAV file, or null when `b` is no such file. */
    private static int[] wavSamples(byte[] b) {
        if (b.length < 12 || !new String(b, 0, 4).equals("RIFF") || !new String(b, 8, 4).equals("WAVE")) {
            return null;
        }
        int channels = 1;
        int bits = 16;
        int pos = 12;
        while (pos + 8 <= b.length) {
            String id = new String(b, pos, 4);
            int size = le(b, pos + 4, 4);
            if (id.equals("fmt ")) {
                channels = le(b, pos + 10, 2);
                bits = le(b, pos + 22, 2);
            } else if (id.equals("data") && bits == 16) {
                int frame = 2 * Math.max(1, channels);
                int n = Math.min(size, b.length - pos - 8) / frame;
                int[] out = new int[n];
                for (int i = 0; i < n; i++) {
                    out[i] = (short) le(b, pos + 8 + i * frame, 2);
                }
                return out;
            }
            pos += 8 + size + (size & 1);
        }
        return null;
    }

    private static int le(byte[] b, int at, int n) {
        int v = 0;
        for (int i = n - 1; i >= 0; i--) {
            v = (v << 8) | (b[at + i] & 0xff);
        }
        return v;
    }

    /** {frames, speech frames} of an AMR-NB file (after "#!AMR\n"); {0, 0} for anything else. */
    private static int[] amrFrames(byte[] b) {
        int[] sizes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};
        int frames = 0;
        int speech = 0;
        int pos = 6;
        if (b.length < 6 || !new String(b, 0, 6).equals("#!AMR\n")) {
            return new int[]{0, 0};
        }
        while (pos < b.length) {
            int ft = (b[pos] >> 3) & 0x0f;
            frames++;
            if (ft < 8) {
                speech++;
            }
            pos += 1 + sizes[ft];
        }
        return new int[]{frames, speech};
    }
}
