/*
 * Drives each kind of lesson screen through its pages as a user would, against the test server,
 * and checks both what the screen shows and what the server stored. Each test first writes the
 * login preferences with login(), then starts the lesson screen with the Intent from lesson().
 * Pager pages are reached through page(), which demands a page with room, hence the phone-sized
 * qualifier; taps inside a page go through tapIn and findIn, which search only that page's views.
 * Recording is acted out by speak(), which writes the audio file between press and release, and
 * scores that arrive later are waited for with until().
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The lessons of a course: listen, read, word list, grammar, writing (speaking: SpeakTest), on a phone. */
@Config(qualifiers = "w360dp-h640dp")
public class LessonTest extends AppTest {

    // Word lesson: hear and say a word (scored by the server), answer the quizzes, see the score, go on.
    @Test
    public void wordLesson() throws Exception {
        login();
        WordActivity a = start(WordActivity.class, lesson(WordActivity.class, "11"));
        // Four seconds of clock let the pages and their first loads finish before the pager is
        // checked.
        wait(4000);
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        assertEquals(10, pager.getAdapter().getCount());
        assertTrue(textsIn(page(a)).contains("你好！"));
        // A voiced recording, so the server scores it and stores a voiceScores row.
        speak(page(a).findViewById(R.id.layout1_record_voice), "word_1101.amr", true);
        TextView score = (TextView) page(a).findViewById(R.id.score);
        until(() -> score.getText().length() > 0);
        // The server's first score row must be for item 1101, and the score on screen must be the
        // one the server stored.
        JSONObject row = server.db.getJSONArray("voiceScores").getJSONObject(0);
        assertEquals("1101", row.getString("itemId"));
        assertEquals(row.getString("score"), score.getText().toString());

        pager.setCurrentItem(3);
        wait(500);
        // On page 3 an answer is chosen, and 下一步 must then move the pager to page 4.
        tapIn(page(a), "你好吗？");
        tapIn(page(a), "下一步");
        assertEquals(4, pager.getCurrentItem());
        // Letters are tapped in order; findIn passes over disabled views, so when the same letter
        // shows twice the second tap reaches an enabled one.
        for (String letter : new String[]{"o", "r", "o"}) {
            tapIn(page(a).findViewById(R.id.word_parent), letter);
        }
        assertEquals(View.VISIBLE, page(a).findViewById(R.id.result_img).getVisibility());
        pager.setCurrentItem(9);
        wait(500);
        tapIn(page(a), "下一步");
        ScoreActivity s = next(a, ScoreActivity.class);
        // The score screen shows the integer mean of four parts: the voice score and 100, 100 and
        // 0; a voice score of 80 gives (80 + 200) / 4 = 70.
        int average = (row.getIntValue("score") + 100 + 100 + 0) / 4;
        assertEquals(String.valueOf(average), ((TextView) s.findViewById(R.id.score)).getText().toString());
        tap(s, R.id.next_lesson);
        // The score screen's result is handed back to the lesson, which must then finish and
        // broadcast the next-lesson action.
        returnTo(a, s);
        assertTrue(a.isFinishing() && nextLessonAsked());
    }

    // Reading lesson: the article, collected, then on to the next lesson.
    @Test
    public void readingLesson() {
        login();
        ReadingActivity a = start(ReadingActivity.class, lesson(ReadingActivity.class, "13"));
        assertTrue(texts(a).contains("Lucy is from London. She is friendly and she likes music."));
        tap(a, R.id.menu);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.collect));
        // Collecting is checked on the server: user 101's collectArticles must now hold this
        // lesson id.
        assertTrue(user(101).getJSONArray("collectArticles").contains("13"));
        tap(a, R.id.next);
        assertTrue(a.isFinishing() && nextLessonAsked());
    }

    // Word list lesson: every word of the lesson with its meaning.
    @Test
    public void wordListLesson() {
        login();
        String shown = texts(start(WordList.class, lesson(WordList.class, "14")));
        assertTrue(shown, shown.contains("hello") && shown.contains("你好") && shown.contains("thank"));
    }

    // Grammar lesson: read the rules, fill the blanks, order the words, see the score, do it again.
    @Test
    public void grammarLesson() {
        login();
        GrammarActivity a = start(GrammarActivity.class, lesson(GrammarActivity.class, "15"));
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(textsIn(page(a)).contains("be 动词 am / is / are"));
        pager.setCurrentItem(3);
        wait(500);
        // Two blanks are filled from the option flow, then the ordering page takes the three words
        // in order; both right give a score of 100.
        tapIn(page(a).findViewById(R.id.flow_option), "Are");
        tapIn(page(a).findViewById(R.id.flow_option), "am");
        tap(page(a).findViewById(R.id.next));
        for (String word : new String[]{"Are", "you", "Lucy"}) {
            tapIn(page(a).findViewById(R.id.flow_option), word);
        }
        tap(page(a).findViewById(R.id.next));
        ScoreActivity s = next(a, ScoreActivity.class);
        assertEquals("100", ((TextView) s.findViewById(R.id.score)).getText().toString());
        // Restarting finishes this screen and starts a new one for the same lesson, recognised by
        // its lessonId extra.
        tap(s, R.id.restart);
        returnTo(a, s);
        assertTrue(a.isFinishing());
        assertEquals("15", shadowOf(a).getNextStartedActivity().getStringExtra("lessonId"));
    }

    // Writing lesson: write about the picture and send it for correction; it shows as a new composition.
    @Test
    public void writingLessonSentForCorrection() {
        login();
        Intent i = lesson(WriteWithPic.class, "16");
        // courseId is added because the composition stored on the server must carry it.
        i.putExtra("courseId", "1");
        WriteWithPic a = start(WriteWithPic.class, i);
        ((EditText) page(a).findViewById(R.id.content)).setText("Hello, my name is Tom. I meet my friend.");
        tap(page(a).findViewById(R.id.submit));
        QuestionActvity q = next(a, QuestionActvity.class);
        type(q, R.id.content, "Please correct my composition.");
        tap(q, R.id.submit);
        // The newest questions row is the composition: its title is the written text, type 2, sent
        // by user 101 for course 1.
        JSONObject sent = server.db.getJSONArray("questions").getJSONObject(server.db.getJSONArray("questions").size() - 1);
        assertEquals("Hello, my name is Tom. I meet my friend.", sent.getString("title"));
        assertEquals("1", sent.getString("courseId"));
        assertEquals(2, sent.getIntValue("type"));
        assertEquals("101", sent.getString("userId"));
        QAInfoActivity info = next(q, QAInfoActivity.class);
        assertTrue(texts(info).contains("Please correct my composition."));
        // Leaving through the dialog's return button must finish the question screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.return_text));
        assertTrue(info.isFinishing());
    }

    // Recording: a press too short records nothing; a silent recording is not sent and scores 0.
    @Test
    public void shortOrSilentRecordingScoresNothing() throws Exception {
        login();
        WordActivity a = start(WordActivity.class, lesson(WordActivity.class, "11"));
        wait(4000);
        View record = page(a).findViewById(R.id.layout1_record_voice);
        // A press released at once counts as too short: only the toast follows.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(a.getString(R.string.time_short), toast());
        // A silent file scores 0 on screen, and since nothing was sent the server's voiceScores
        // table stays absent.
        speak(record, "word_1101.amr", false);
        TextView score = (TextView) page(a).findViewById(R.id.score);
        until(() -> score.getText().length() > 0);
        assertEquals("0", score.getText().toString());
        assertNull(server.db.getJSONArray("voiceScores"));
    }

    // An empty composition is not sent on.
    @Test
    public void emptyCompositionIsRefused() {
        login();
        WriteWithPic a = start(WriteWithPic.class, lesson(WriteWithPic.class, "16"));
        tap(page(a).findViewById(R.id.submit));
        assertEquals(a.getString(R.string.input_tips), toast());
        // Nothing was started, so the empty composition did not go on.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // Rotated, a lesson screen builds its pages again.
    @Test
    public void lessonsRotated() {
        login();
        // Each screen is rebuilt by rotated(), and its visible page must again show its first
        // text.
        assertTrue(textsIn(page(rotated(WordActivity.class, lesson(WordActivity.class, "11")))).contains("你好！"));
        assertTrue(textsIn(page(rotated(GrammarActivity.class, lesson(GrammarActivity.class, "15")))).contains("be 动词 am / is / are"));
        assertTrue(textsIn(page(rotated(WriteWithPic.class, lesson(WriteWithPic.class, "16")))).contains("hello, name, friend, meet"));
    }

    /** Logs 101 in as Login leaves it. */
    static void login() {
        // Unlike AppTest.loginHome, no screen runs: the login flag, user id 101 and language 2 are
        // written straight to local storage.
        Application app = RuntimeEnvironment.getApplication();
        LocalDataManager.setLogin(app, true);
        LocalDataManager.setTid(app, "101");
        LocalDataManager.setLanguageId(app, "2");
    }

    /** The Intent CoursePlanActivity / CourseDetailActivity start a lesson screen with. */
    static Intent lesson(Class<?> c, String id) {
        // lessonId picks which lesson the server returns; isCustom is false for every lesson
        // started here.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.putExtra("lessonId", id);
        i.putExtra("isCustom", false);
        return i;
    }

    /** Holds the record button down, speaks (an AMR file where the recorder writes) and lets go. */
    static void speak(View record, String file, boolean voice) throws Exception {
        // The press is held for 600 ms of clock so the recording is long enough, unlike the
        // immediate release in shortOrSilentRecordingScoresNothing.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wait(600);
        // The file is written while the button is still down, under Constants.RECORD_PATH with the
        // given name, so the release finds it there.
        try (FileOutputStream out = new FileOutputStream(new File(Constants.RECORD_PATH, file))) {
            out.write("#!AMR\n".getBytes());
            // After the header come 50 frames of 32 bytes, 1600 bytes in all; each frame opens
            // with the same first byte, and its other bytes alternate between two values when
            // voice is true or are all zero for silence.
            for (int f = 0; f < 50 * 32; f++) {
                out.write(f % 32 == 0 ? 0x3C : voice && f % 2 == 0 ? 0x01 : voice ? 0xFF : 0);
            }
        }
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
    }

    static void until(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, each a 20 ms sleep and a settle, so it gives up after about
        // four seconds plus settling and then fails with timed out.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            settle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }


    static boolean nextLessonAsked() {
        // Looks through every broadcast the application sent during the test for the
        // com.shuo.lesson.next action.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> "com.shuo.lesson.next".equals(b.getAction()));
    }

    /** The view of the pager page shown now, which has room on the screen. */
    private static View page(FragmentActivity a) {
        // The shown page is the fragment whose user-visible hint is set; its view must also have
        // height, or taps on it would land on nothing laid out.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint()) {
                assertTrue("the page has no height", f.getView().getHeight() > 0);
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    static String textsIn(View root) {
        StringBuilder sb = new StringBuilder();
        texts(root, sb);
        return sb.toString();
    }

    private static void tapIn(View root, String text) {
        View v = findIn(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in:\n" + textsIn(root));
        }
        tap(v);
    }

    private static View findIn(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Disabled text views are skipped, and the search is depth first returning the first
        // match, so when a text appears twice the earliest enabled view wins.
        if (v instanceof TextView && v.isEnabled() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findIn(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
