/*
 * Tests drive the speaking lesson's screens under Robolectric, and a test server keeps its data in
 * server.db, which the tests read back and change. A recorded line becomes a row in voiceScores. A
 * question about a sentence becomes a row in questions. A call to a teacher is followed by a check
 * of the user's balance. The chooseTeacher helper logs in by phone and goes from the dialogue's
 * score screen to the teacher list. The collectedTeachers helper then opens the collected teachers
 * from there.
 */
package com.pelbelor.shuo;

import static com.pelbelor.shuo.LessonTest.lesson;
import static com.pelbelor.shuo.LessonTest.login;
import static com.pelbelor.shuo.LessonTest.nextLessonAsked;
import static com.pelbelor.shuo.LessonTest.speak;
import static com.pelbelor.shuo.LessonTest.textsIn;
import static com.pelbelor.shuo.LessonTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.weiget.DialogBalance;
import com.pelbelor.shuo.weiget.RecordView;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/** The speaking lesson: repeat, play a role, ask about a sentence, practise it with a teacher. */
public class SpeakTest extends AppTest {

    // Speaking lesson: hear and repeat a line, play the other role, see the average and go on.
    @Test
    public void speakingLesson() throws Exception {
        login();
        // repeatLesson gives lesson 12 with courseId 1.
        RepeatActivity a = start(RepeatActivity.class, repeatLesson());
        wait(1100);
        ListView list = (ListView) a.findViewById(R.id.list);
        assertTrue(texts(a).contains("Hi, I'm Tom."));
        // A line's record button must not take taps until the line has been tapped; the 4-second
        // wait after the tap gives the line time to be heard before recording.
        assertFalse(list.getChildAt(0).findViewById(R.id.record).isClickable());
        tap(list.getChildAt(0));
        wait(4000);
        speak(list.getChildAt(0).findViewById(R.id.record), "repeat_1201.amr", true);
        // The score comes back asynchronously, so until polls for the server's voiceScores array;
        // the short wait then lets the list show it.
        until(() -> server.db.getJSONArray("voiceScores") != null);
        wait(100);
        JSONObject row = server.db.getJSONArray("voiceScores").getJSONObject(0);
        assertEquals("1201", row.getString("itemId"));
        TextView score = (TextView) list.getChildAt(0).findViewById(R.id.score);
        // The row shows the server's score followed by 分; a score of 85 reads "85分".
        assertEquals(row.getString("score") + "分", score.getText().toString());

        tap(a, R.id.next);
        ExchangeRoles e = next(a, ExchangeRoles.class);
        ListView roles = (ListView) e.findViewById(R.id.list);
        speak(roles.getChildAt(1).findViewById(R.id.record), "repeat_1202.amr", true);
        until(() -> server.db.getJSONArray("voiceScores").size() == 2);
        wait(100);
        // The role line's score is the second row the server stored.
        int role = server.db.getJSONArray("voiceScores").getJSONObject(1).getIntValue("score");
        tap(e, R.id.next);
        RepeatScoreActivity r = next(e, RepeatScoreActivity.class);
        // The average divides the two recorded scores by every line: the first screen's list rows
        // plus 2. With 2 rows, scores 80 and 70 give 150 / 4 = 37, because integer division drops
        // the .5.
        int lines = list.getChildCount() + 2;
        assertEquals(String.valueOf((row.getIntValue("score") + role) / lines), ((TextView) r.findViewById(R.id.score)).getText().toString());
        // Skipping on the score screen unwinds both activities; the lesson must end by finishing
        // and asking for the next lesson.
        tap(r, R.id.skip);
        returnTo(e, r);
        returnTo(a, e);
        assertTrue(a.isFinishing() && nextLessonAsked());
    }

    // Ask a teacher about a sentence of the speaking lesson, with a spoken question attached.
    @Test
    public void askAboutSentence() throws Exception {
        login();
        RepeatActivity a = start(RepeatActivity.class, repeatLesson());
        ListView list = (ListView) a.findViewById(R.id.list);
        tap(list.getChildAt(0));
        wait(4000);
        speak(list.getChildAt(0).findViewById(R.id.record), "repeat_1201.amr", true);
        tap(list.getChildAt(0).findViewById(R.id.ask));
        QuestionActvity q = next(a, QuestionActvity.class);
        type(q, R.id.content, "How do I say Tom?");
        RecordView record = (RecordView) q.findViewById(R.id.record);
        speak(record, record.getFileName(), true);
        tap(q, R.id.submit);
        JSONArray questions = server.db.getJSONArray("questions");
        // The newest question is the last element of the server's array.
        JSONObject sent = questions.getJSONObject(questions.size() - 1);
        assertEquals("Hi, I'm Tom.", sent.getString("title"));
        // A recording was attached, so the stored question must carry a non-empty voice value.
        assertEquals(1, sent.getIntValue("type"));
        assertTrue(sent.getString("voice").length() > 0);
        QAInfoActivity info = next(q, QAInfoActivity.class);
        assertTrue(texts(info).contains("How do I say Tom?"));
    }

    // Practise the lesson's dialogue with a teacher of the list or a collected one: price check, call, talk, pay.
    @Test
    public void practiseWithTeacher() throws Exception {
        // User 101 gets a balance of 10, which the dialog below must report and the call must
        // reduce.
        user(101).put("balance", 10);
        RepeatTeacherActivity t = chooseTeacher(102);
        tap(t, "王老师");
        // A teacher picked from the list: charging in the balance dialog must start
        // CallTeacherForLesson.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.charge));
        assertEquals(CallTeacherForLesson.class.getName(), shadowOf(t.getApplication()).getNextStartedActivity().getComponent().getClassName());
        CollectionActivity c = collectedTeachers(t);
        tap(c, "王老师");
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows the balance and the minutes it pays for; here 10.0 buys 5 minutes.
        assertTrue(textsIn(d.getWindow().getDecorView()).contains("账户余额10.0元，本次可通话5分钟"));
        tap(d.findViewById(R.id.charge));
        Intent call = shadowOf(c.getApplication()).getNextStartedActivity();
        assertEquals("12", call.getStringExtra("lessonId"));
        // Robolectric does not launch started activities, so the call screen is built by hand from
        // the captured intent. The callManager hook then makes the teacher answer, and the call
        // runs for 150 seconds.
        ActivityController<CallTeacherForLesson> talk = Robolectric.buildActivity(CallTeacherForLesson.class, call).setup();
        EMClient.getInstance().callManager().peerAnswersForTest();
        wait(150000);
        tap(talk.get(), R.id.layer1_hang_up);
        wait(1000);
        assertTrue(talk.get().isFinishing());
        // The controller goes through the rest of the activity's lifecycle before the balance is
        // read; after this talk it must drop from 10 to 7.
        talk.pause().stop().destroy();
        assertEquals(7f, user(101).getFloatValue("balance"), 0.01);
    }

    // No call is placed to a teacher who is offline, nor when the balance can't pay a minute.
    @Test
    public void offlineOrUnaffordableTeacherIsNotCalled() throws Exception {
        // Both 102 and 103 are collected. 李老师 must only get an offline toast. No balance is set
        // here, so 王老师 must only bring up DialogBalance.
        CollectionActivity c = collectedTeachers(chooseTeacher(102, 103));
        tap(c, "李老师");
        assertEquals("李老师不在线,请稍后再拨", toast());
        tap(c, "王老师");
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogBalance);
        // A null here means neither tap started any activity.
        assertNull(shadowOf(c.getApplication()).getNextStartedActivity());
    }

    private static Intent repeatLesson() {
        Intent i = lesson(RepeatActivity.class, "12");
        i.putExtra("courseId", "1");
        return i;
    }

    /** Logged in by phone (through Splash and Home), from the score of lesson 12's dialogue to "choose a teacher". */
    private RepeatTeacherActivity chooseTeacher(Object... collected) {
        Home home = loginHome("13800000001");
        user(101).put("collectTeachers", new JSONArray(Arrays.asList(collected)));
        DataApplication app = (DataApplication) home.getApplication();
        app.getScoreMap().put(0, 80);
        Intent i = new Intent(app, RepeatScoreActivity.class);
        // The first four of the server's repeats go through JSON text into Repeat objects, so they
        // can be put in the intent as parcelables.
        i.putParcelableArrayListExtra("data", new ArrayList<>(JSON.parseArray(
                JSON.toJSONString(server.db.getJSONArray("repeats").subList(0, 4)), Repeat.class)));
        RepeatScoreActivity r = start(RepeatScoreActivity.class, i);
        tap(r, R.id.select_teahcer);
        return next(r, RepeatTeacherActivity.class);
    }

    /** My collected teachers, opened from "choose a teacher". */
    private static CollectionActivity collectedTeachers(RepeatTeacherActivity t) {
        tap(t, R.id.collection);
        // The tap only records the intent it started, so the collection activity is started from
        // that intent.
        return start(CollectionActivity.class, shadowOf(t.getApplication()).getNextStartedActivity());
    }
}
