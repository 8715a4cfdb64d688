/*
 * Exercises the Q&A features through the screens against the test server: browsing the tabs,
 * answering by text or voice, liking and following, the user's own lists, feed posts and their
 * details. Most tests log in through Splash with loginHome and reach a question with open; the
 * rest write the login preferences with LessonTest.login and start a screen directly. Screens
 * started by another are taken with go or info, which call next and then let 300 ms pass so their
 * lists are laid out. Results are checked both in the shown text and in the server's tables,
 * through answersTo, user and server.find.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Q&A: browse, read and answer questions and compositions, and the user's own Q&A lists (on a
 * phone-sized screen, so the answer list under the question gets room).
 */
@Config(qualifiers = "w360dp-h640dp")
public class QATest extends AppTest {

    /** Opens the question with this title from the Q&A tab's newest list. */
    private QAInfoActivity open(Home home, String title) {
        // Tab 2 is Q&A; its rows show each title after two ideographic spaces, so the tapped text
        // must include them to match exactly.
        tab(home, 2);
        tap(home, "\u3000\u3000" + title);
        return info(home);
    }

    /** The screen `from` started last, once its lists are laid out. */
    private static <T extends Activity> T go(Activity from, Class<T> c) {
        T a = next(from, c);
        // 300 ms of clock lets the started screen's lists load and lay out before texts or find
        // look at them.
        wait(300);
        return a;
    }

    /** The question screen `from` started last. */
    private QAInfoActivity info(Activity from) {
        QAInfoActivity a = next(from, QAInfoActivity.class);
        wait(300);
        return a;
    }

    /** The view with this id in the list row that shows the text. */
    private static View inRow(Activity a, String text, int id) {
        View v = find(a, text);
        // Climbs from the found text to the view whose parent is an AdapterView, which is the
        // whole row; the text has to sit inside a list row for the climb to stop.
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    private static int count(String all, String part) {
        // Pattern.quote keeps a ? in a title literal, and limit -1 keeps trailing empty pieces so
        // a match at the very end still counts: "abXab" split on "ab" gives three pieces, hence 2.
        return all.split(Pattern.quote(part), -1).length - 1;
    }

    private List<JSONObject> answersTo(Object questionId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : server.table("answers")) {
            // Comparing as strings lets the id be passed as an int or a string and lets the row
            // hold its questionId either way.
            if (String.valueOf(questionId).equals(((JSONObject) o).getString("questionId"))) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    @Test
    public void browseQuestionsAndCompositions() {
        // the Q&A tab lists newest, waiting and best questions, then compositions; a row opens it.
        Home home = loginHome("13800000001");
        tab(home, 2);
        String newest = texts(home);
        assertTrue(newest.contains("Can I have the bill?") && newest.contains("Nice to meet you."));
        // Compositions are absent from the newest list.
        assertFalse(newest.contains("看图写作"));
        tap(home, "待回答");
        tap(home, "最佳回答");
        String all = texts(home);
        // After the waiting and best tabs have been opened, each question title appears twice in
        // the visible text.
        assertEquals(2, count(all, "Can I have the bill?"));
        assertEquals(2, count(all, "Nice to meet you."));
        assertTrue(all.contains("两者意思一样，Glad to meet you 稍微更热情一些。"));
        View tabs = ((ViewGroup) home.findViewById(R.id.tab)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, at three quarters of the first tab-strip child's width and
        // half its height; 500 ms later the composition list must be showing.
        tabs.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, tabs.getWidth() * 3 / 4f,
                tabs.getHeight() / 2f, 0));
        wait(500);
        assertTrue(texts(home).contains("看图写作：在餐厅"));
        tap(home, "\u3000\u3000Nice to meet you.");
        QAInfoActivity info = info(home);
        String shown = texts(info);
        assertTrue(shown.contains("这句话和 Glad to meet you 有什么区别？"));
        // 回复(2) matches the two stored answers to question 2001, which answerAndFollowRules also
        // counts.
        assertTrue(shown.contains("回复(2)"));
        assertTrue(shown.contains("Nice to meet you 在第一次见面时最常用。"));
    }

    @Test
    public void answerLikeAndFollow() {
        // answer 小红's question, like the answer, follow the question and 小红.
        QAInfoActivity info = open(loginHome("13800000001"), "Can I have the bill?");
        assertTrue(texts(info).contains("回复(0)"));
        tap(info, "回答");
        type(info, R.id.content, "Could I have the check, please?");
        // Focus is put on the content field, as typing there would leave it, before send is
        // tapped.
        shadowOf(info).setCurrentFocus(info.findViewById(R.id.content));
        tap(info, R.id.send);
        wait(300);
        // Question 2002 had no answers, so exactly one row, by user 101, must now exist.
        List<JSONObject> answers = answersTo(2002);
        assertEquals(1, answers.size());
        assertEquals("101", answers.get(0).getString("userId"));
        assertTrue(texts(info).contains("回复(1)"));
        View like = inRow(info, "Could I have the check, please?", R.id.like);
        tap(like);
        wait(300);
        assertEquals("点赞成功", toast());
        // The like is checked both on the server row and in the row's shown count.
        assertTrue(answers.get(0).getJSONArray("likeUsers").contains("101"));
        assertEquals("1", ((TextView) inRow(info, "Could I have the check, please?", R.id.like)).getText().toString());
        tap(info, "关注问题");
        assertTrue(user(101).getJSONArray("attentionQuestions").contains("2002"));
        assertTrue(texts(info).contains("取消关注问题") && texts(info).contains("1人关注"));
        tap(info, R.id.attent);
        // Following from the question screen follows its asker, stored as 106 in user 101's
        // attention list.
        assertTrue(user(101).getJSONArray("attention").contains("106"));
        assertEquals("取消关注", ((TextView) info.findViewById(R.id.attent)).getText().toString());
    }

    @Test
    public void answerWithVoice() throws Exception {
        // hold the mic to record an answer, then send it as voice.
        QAInfoActivity info = open(loginHome("13800000001"), "Can I have the bill?");
        View mic = info.findViewById(R.id.voice);
        long t = SystemClock.uptimeMillis();
        // The press starts at t and ends 700 ms later, while wait(600) lets the clock run between
        // the two events.
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        wait(600);
        // The recording file is named after the question id.
        File rec = new File(Constants.RECORD_PATH, "2002.amr");
        assertEquals("开始录音", toast());
        Files.write(rec.toPath(), "#!AMR\n".getBytes()); // what the microphone gave (the recorder under test writes none)
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 5, 5, 0));
        settle();
        assertEquals("录音结束", toast());
        shadowOf(info).setCurrentFocus(info.findViewById(R.id.content));
        tap(info, R.id.send);
        wait(300);
        List<JSONObject> answers = answersTo(2002);
        assertEquals(1, answers.size());
        // The stored answer's voice path ends in .amr, and the local recording is deleted once
        // sent.
        assertTrue(answers.get(0).getString("voice").endsWith(".amr"));
        assertFalse(rec.exists());
        // The new answer's row, found by its @小红 text, shows its voice view.
        assertEquals(View.VISIBLE, inRow(info, "@小红", R.id.voice).getVisibility());
    }

    @Test
    public void answerAndFollowRules() {
        // an empty answer, following oneself, un-liking, un-following, a guest.
        QAInfoActivity info = open(loginHome("13800000001"), "Nice to meet you.");
        // Sending with no text and no recording only toasts; the two existing answers stay two.
        tap(info, R.id.send);
        assertEquals("请输入回复内容或录音", toast());
        assertEquals(2, answersTo(2001).size());
        // Question 2001 is user 101's own, so following its asker is refused.
        tap(info, R.id.attent);
        assertEquals("不能关注自己", toast());
        // 101 had already liked answer 3002, so this tap removes the like on the server and drops
        // the shown count to 0.
        tap(inRow(info, "Nice to meet you 在第一次见面时最常用。", R.id.like));
        wait(300);
        assertFalse(server.find("answers", 3002).getJSONArray("likeUsers").contains("101"));
        assertEquals("0", ((TextView) inRow(info, "Nice to meet you 在第一次见面时最常用。", R.id.like)).getText().toString());
        tap(info, "关注问题");
        tap(info, "取消关注问题");
        assertFalse(user(101).getJSONArray("attentionQuestions").contains("2001"));
        assertTrue(texts(info).contains("0人关注"));
        // Once logged out, tapping 回答 must start Login.
        LocalDataManager.setLogin(info, false);
        tap(info, "回答");
        go(info, Login.class);
    }

    @Test
    public void myQuestionsAnswersAndFollowed() {
        // Mine → my Q&A: my questions, compositions, answers and followed questions.
        JSONObject a = new JSONObject();
        // Before logging in, the server gets an answer by 101 to question 2002, and 101's followed
        // list is set to that question, so the answers and followed lists have content.
        a.put("tId", 3100);
        a.put("questionId", 2002);
        a.put("userId", 101);
        a.put("content", "Check, please.");
        a.put("createTime", System.currentTimeMillis());
        server.table("answers").add(a);
        JSONArray followed = new JSONArray();
        followed.add("2002");
        user(101).put("attentionQuestions", followed);
        Home home = loginHome("13800000001");
        tab(home, 3);
        // Mine is tab 3; every list below is started from the same QuestionAndAnswer screen and
        // taken from it with go.
        tap(home, R.id.mine_qa_layout);
        QuestionAndAnswer qa = go(home, QuestionAndAnswer.class);
        tap(qa, R.id.question);
        String mine = texts(go(qa, MyQuestionAndWrite.class));
        // My questions show only 101's own question, not 小红's.
        assertTrue(mine.contains("Nice to meet you.") && !mine.contains("Can I have the bill?"));
        tap(qa, R.id.writing);
        String writes = texts(go(qa, MyQuestionAndWrite.class));
        assertTrue(writes.contains("看图写作：介绍你的新朋友") && !writes.contains("看图写作：在餐厅"));
        tap(qa, R.id.anwser);
        String answers = texts(go(qa, MyAnswerAndEdit.class));
        assertTrue(answers.contains("Check, please.") && answers.contains("Can I have the bill?"));
        tap(qa, R.id.attention);
        MyAttentionQuestion att = go(qa, MyAttentionQuestion.class);
        tap(att, "\u3000\u3000Can I have the bill?");
        QAInfoActivity info = info(att);
        assertTrue(texts(info).contains("取消关注问题"));
        // The row's best view unfollows here: it toasts 已取消关注 and empties 101's followed list on
        // the server.
        tap(inRow(att, "\u3000\u3000Can I have the bill?", R.id.best));
        assertEquals("已取消关注", toast());
        assertTrue(user(101).getJSONArray("attentionQuestions").isEmpty());
    }

    @Test
    public void closedListsReleasePlayer() {
        // my answers, my questions and followed questions let go of the voice player when closed.
        LessonTest.login();
        for (Class<? extends Activity> c : Arrays.asList(MyAnswerAndEdit.class, MyQuestionAndWrite.class, MyAttentionQuestion.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c).setup();
            settle();
            // Bound connections are counted with the screen up; destroying it must remove exactly
            // one of them.
            int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
            screen.destroy();
            assertEquals(c.getSimpleName(), bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        }
    }

    @Test
    public void feedPostWithPickedAudio() throws Exception {
        // a new post sends the audio file picked for it; a crop that gives no picture changes nothing.
        LessonTest.login();
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.amr");
        Files.write(audio.toPath(), "#!AMR\n".getBytes());
        Uri uri = Uri.parse("content://com.example.files/audio/7");
        RoboCursor row = new RoboCursor();
        // The content resolver answers this uri with one row whose DATA column is the cached
        // file's path, which is how the screen can locate the picked audio.
        row.setColumnNames(Arrays.asList("_id", "title", MediaStore.Audio.Media.DATA));
        row.setResults(new Object[][]{{7, "greeting", audio.getPath()}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(uri, row);
        SubmitActivity a = start(SubmitActivity.class);
        tap(a, R.id.activity_submit_add_voice_img);
        // The dialog's first entry starts a picker for a result; the result handed back carries
        // the uri.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.diaglog_submit_first_tv));
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        a.startPhotoZoom(uri);
        // The crop returns RESULT_OK with an empty extras bundle and no picture, which must leave
        // the post as it was.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        type(a, R.id.activity_submit_content_edt, "听听我的发音");
        tap(a, R.id.activity_submit_titlebar_right_img);
        JSONArray questions = server.db.getJSONArray("questions");
        JSONObject sent = questions.getJSONObject(questions.size() - 1);
        assertEquals("听听我的发音", sent.getString("content"));
        // The stored post carries the typed text and a non-empty voice value, so the picked audio
        // was sent with it.
        assertFalse(sent.getString("voice").isEmpty());
    }

    @Test
    public void feedPostDetail() {
        // a feed post opens by its id and shows its title, text and author.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class);
        // No login is set up here; the detail screen gets the post from the questionId extra.
        i.putExtra("questionId", 2005);
        String shown = texts(start(DynamicDetailActivity.class, i));
        assertTrue(shown.contains("今天学会了点餐") && shown.contains("终于敢用英语点菜了！") && shown.contains("小红"));
    }
}
