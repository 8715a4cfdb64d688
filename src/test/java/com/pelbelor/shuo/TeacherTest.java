/*
 * Drives the teacher screens end to end under Robolectric and checks both what each screen shows
 * and what the in-test server stored. Each test logs in (or stays a guest), opens Home on a tab,
 * and taps through to teacher profiles, calls, ratings, the apply form or profile editing. The
 * helpers set the study language to "2" before Home starts, and send raw touches to widgets that a
 * plain tap doesn't reach. Call tests move the clock forward with wait to get past ringing and
 * talk time. The chat client's call manager hooks stand in for the other side answering or
 * ringing.
 */
package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogApplySuccess;
import com.pelbelor.shuo.weiget.DialogApplyTips;
import com.pelbelor.shuo.weiget.SlideSwitch;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;


import server.ShuoServer;

/** Teachers and calls: browse, profile, collect, call and rate, go online, apply, languages taught. */
public class TeacherTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Home with the tab at this position shown (1 teachers, 3 me). */
    private Home homeTab(int position) {
        // Set before start so Home's first load of teacher lists uses language 2;
        // teacherListsFollowTheLanguage shows that language 1 gives other teachers and prices.
        LocalDataManager.setLanguageId(app, "2");
        Home home = start(Home.class);
        tab(home, position);
        return home;
    }

    private TeacherInfoActivity openTeacher(String name) {
        Home home = homeTab(1);
        tap(home, name);
        return next(home, TeacherInfoActivity.class);
    }

    /**
     * Sends a DOWN and then an UP 50 ms later at the same view-local point, so views that act on
     * raw touches get a whole gesture; settle then lets the work this starts run.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** Touches the right half of the teacher tab's switch. */
    private static void foreignTab(Home home) {
        View tab = home.findViewById(R.id.tab);
        // The coordinates are measured on the tab but sent to its first child, so they assume that
        // child fills the tab; 0.75 of the width lands in the right half, which selects the
        // foreign teachers.
        touch(((ViewGroup) tab).getChildAt(0), tab.getWidth() * 0.75f, tab.getHeight() / 2f);
    }

    private static void tapDialog(int id) {
        // Reads the id from the dialog shown most recently, so it has to follow the tap that
        // opened that dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    // a learner browses Chinese then foreign teachers, opens one with his reviews, collects and uncollects him, shares him
    @Test
    public void browseTeachersOpenOneCollectAndShare() {
        logIn("13800000001", "123456");
        Home home = homeTab(1);
        String chinese = texts(home);
        // The expected string puts name, country and price on consecutive lines, so it only
        // matches when they appear together in that order.
        assertTrue(chinese.contains("王老师\n中国\n3.00元/分钟"));
        assertTrue(chinese.contains("李老师"));
        assertFalse(chinese.contains("Emma Smith"));
        foreignTab(home);
        assertTrue(texts(home).contains("Emma Smith\n英国\n3.50元/分钟"));
        assertFalse(texts(home).contains("田中由纪"));

        tap(home, "王老师");
        TeacherInfoActivity info = next(home, TeacherInfoActivity.class);
        String shown = texts(info);
        assertTrue(shown.contains("十年汉语、英语教学经验"));
        assertTrue(shown.contains("评论(2)"));
        assertTrue(shown.contains("老师讲得很清楚"));
        assertTrue(info.findViewById(R.id.call).isEnabled());

        tap(info, R.id.collect_layout);
        assertEquals("收藏成功", toast());
        // The server is checked too: user 101's collectTeachers ids gain 102, the teacher who is
        // paid and rated in callTeacherPayAndRate.
        assertTrue(ShuoServer.ids(user(101), "collectTeachers").contains("102"));
        // A second tap on the same control undoes the collection.
        tap(info, R.id.collect_layout);
        assertEquals("已取消收藏", toast());
        assertFalse(ShuoServer.ids(user(101), "collectTeachers").contains("102"));

        tap(info, R.id.share);
        tapDialog(R.id.weixin);
        assertEquals(app.getString(R.string.success_share), toast());
    }

    // when the learner switches language, the teacher lists reload for it
    @Test
    public void teacherListsFollowTheLanguage() {
        logIn("13800000001", "123456");
        Home home = homeTab(1);
        LanguageStudy study = start(LanguageStudy.class);
        tap(((ViewGroup) find(study, "汉语").getParent()).getChildAt(0));
        assertEquals("1", LocalDataManager.getLanguageId(app));
        assertTrue(texts(home).contains("王老师\n中国\n2.00元/分钟"));
        assertFalse(texts(home).contains("李老师"));
        foreignTab(home);
        assertTrue(texts(home).contains("田中由纪"));
        assertFalse(texts(home).contains("Emma Smith"));
    }

    // a learner calls an online teacher, talks 4.5 minutes, hangs up, pays for the minutes past the free two and rates him
    @Test
    public void callTeacherPayAndRate() {
        logIn("13800000001", "123456");
        // Seeds 20 so that the charge can be read straight off the balance.
        user(101).put("balance", 20f);
        TeacherInfoActivity info = openTeacher("王老师");
        tap(info, R.id.call);
        CallTeacher call = next(info, CallTeacher.class);
        // Lets the ringing screen show the callee's name before the peer answers.
        wait(2000);
        assertTrue(texts(call).contains("王老师"));
        EMClient.getInstance().callManager().peerAnswersForTest();
        // 270000 ms is 4.5 minutes of talk after the answer.
        wait(270000);
        tap(call, R.id.call_hang_up);
        EvaluationActivity rate = next(call, EvaluationActivity.class);
        // 20 minus 9 leaves 11, and the teacher's balance reads 9; at the 3.00 per minute listed
        // for 王老师 in language 2, 9 is three charged minutes.
        assertEquals(11f, user(101).getFloatValue("balance"), 0.01);
        assertEquals(9f, user(102).getFloatValue("balance"), 0.01);

        assertTrue(texts(rate).contains(app.getString(R.string.evaluation_teacher)));
        ((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
        type(rate, R.id.content, "口语进步很大");
        tap(rate, R.id.submit);
        assertEquals("评价成功", toast());
        JSONArray all = server.db.getJSONArray("evaluates");
        // The newest evaluate row is the last one in the array, so this reads the rating just
        // submitted.
        JSONObject e = all.getJSONObject(all.size() - 1);
        assertEquals("102", e.getString("appUserId"));
        assertEquals(4, e.getIntValue("score"));

        // Starting the profile again with its original intent reloads the reviews, which now count
        // 3 where the browse test saw 2.
        TeacherInfoActivity again = start(TeacherInfoActivity.class, info.getIntent());
        assertTrue(texts(again).contains("评论(3)"));
        assertTrue(texts(again).contains("口语进步很大"));
    }

    // an unanswered call closes with no charge and no rating, and the learner can call again
    @Test
    public void unansweredCallCanBeRetried() {
        logIn("13800000001", "123456");
        user(101).put("balance", 20f);
        TeacherInfoActivity info = openTeacher("王老师");
        tap(info, R.id.call);
        CallTeacher call = next(info, CallTeacher.class);
        // Clears intents queued earlier so that the assertNull below only sees what the call
        // screen starts by itself.
        shadowOf(app).clearNextStartedActivities();
        // 32 s with no answer is long enough for the call screen to give up and finish.
        wait(32000);
        assertTrue(call.isFinishing());
        // No rating screen follows a call that never connected.
        assertNull(shadowOf(call).getNextStartedActivity());
        assertEquals(20f, user(101).getFloatValue("balance"), 0.01);
        // A new call screen still opens, so the failed call left nothing blocking.
        tap(info, R.id.call);
        next(info, CallTeacher.class);
    }

    // collected teachers are listed; one uncollected from his profile leaves the list on return
    @Test
    public void collectedTeachers() {
        logIn("13800000001", "123456");
        // Seeds the collection directly on the server; 104 is the id that makes Emma Smith appear
        // in the list.
        ShuoServer.ids(user(101), "collectTeachers").add("104");
        Home home = homeTab(1);
        tap(home, R.id.collection);
        CollectionActivity list = next(home, CollectionActivity.class);
        assertTrue(texts(list).contains("Emma Smith"));
        tap(list, "Emma Smith");
        TeacherInfoActivity info = next(list, TeacherInfoActivity.class);
        tap(info, R.id.collect_layout);
        assertEquals("已取消收藏", toast());
        // Going back to the collection list must reload it for the uncollected teacher to drop
        // out.
        tap(info, R.id.back);
        assertFalse(texts(list).contains("Emma Smith"));
    }

    // a guest can't collect or call, and the collection sends him to Login; an offline teacher can't be called
    @Test
    public void guestAndOfflineTeacher() {
        // No logIn here, so the profile is seen as a guest.
        TeacherInfoActivity info = openTeacher("王老师");
        tap(info, R.id.collect_layout);
        assertEquals("请先登录", toast());
        tap(info, R.id.call);
        assertEquals("请先登录", toast());
        // Neither refused tap starts a screen.
        assertNull(shadowOf(info).getNextStartedActivity());

        Home home = homeTab(1);
        tap(home, R.id.collection);
        next(home, Login.class);

        TeacherInfoActivity offline = openTeacher("李老师");
        // 李老师 is offline, so both the call button and the say-now button are disabled.
        assertFalse(offline.findViewById(R.id.call).isEnabled());
        assertFalse(offline.findViewById(R.id.say_now).isEnabled());
    }

    // a teacher goes online, a learner's call rings him, he answers, hangs up and rates the learner; offline, no call reaches him
    @Test
    public void teacherGoesOnlineAndTakesCall() {
        logIn("13900000003", "123456");
        // the host has no ringtone: give the default one a length, as a phone's would have
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        Home home = homeTab(3);
        SlideSwitch online = (SlideSwitch) home.findViewById(R.id.personal_online_switch);
        // Turning the switch on writes isOnline 1 to teacher 103's server record.
        tap(online);
        assertEquals(1, user(103).getIntValue("isOnline"));

        // Simulates an incoming call from user 101 carrying the message built by signal(); settle
        // lets the app react by starting the call screen.
        EMClient.getInstance().callManager().ringForTest(app, "101", signal());
        settle();
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(CallTeacher.class.getName(), ring.getComponent().getClassName());
        // The ring intent is only recorded, so the test starts CallTeacher with it itself.
        CallTeacher call = start(CallTeacher.class, ring);
        assertTrue(texts(call).contains("小明" + app.getString(R.string.invite_call)));
        tap(call, R.id.answer);
        wait(1000);
        tap(call, R.id.hang_up);
        EvaluationActivity rate = next(call, EvaluationActivity.class);
        assertTrue(texts(rate).contains(app.getString(R.string.evaluation_student)));
        tap(rate, R.id.submit);
        JSONArray all = server.db.getJSONArray("evaluates");
        // The teacher's rating is stored against the learner, 101.
        assertEquals("101", all.getJSONObject(all.size() - 1).getString("appUserId"));

        tap(online);
        assertEquals(0, user(103).getIntValue("isOnline"));
        // Clears earlier intents so the assertNull below only sees what this second ring starts.
        shadowOf(app).clearNextStartedActivities();
        // Once offline, the same ring starts no screen and only shows the login toast.
        EMClient.getInstance().callManager().ringForTest(app, "101", signal());
        settle();
        assertEquals("请先登录", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // a Home opened before a teacher logs in shows him the online row; a failed chat sign-in sets the switch back
    @Test
    public void onlineSwitchFollowsLoginAndChat() {
        LocalDataManager.setLanguageId(app, "2");
        // Built directly instead of through homeTab so that Home exists before anyone logs in.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        settle();
        tab(home, 3);
        assertEquals(View.GONE, home.findViewById(R.id.online_layout).getVisibility());
        // Without a chat password, the chat sign-in fails when the switch is turned on.
        user(103).remove("easymobPassword");
        logIn("13900000003", "123456");
        // Pausing and resuming lets Home pick up the new login and show the online row.
        controller.pause().resume();
        settle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.online_layout).getVisibility());
        SlideSwitch online = (SlideSwitch) home.findViewById(R.id.personal_online_switch);
        tap(online);
        assertEquals("password is empty", toast());
        // Reset so that the second assert sees a new toast and not the first one again.
        ShadowToast.reset();
        tap(online);
        assertEquals("password is empty", toast());
        // After two failed attempts the server still has the teacher offline.
        assertEquals(0, user(103).getIntValue("isOnline"));
    }

    /** The message a learner's app sends before calling (TeacherInfoActivity.doCall). */
    private static EMMessage signal() {
        // Addressed to 103, the teacher logged in by the test that uses it; stuName is the name
        // the ring screen shows before the invite text.
        EMMessage m = EMMessage.createTxtSendMessage("内容", "103");
        m.setAttribute("stuName", "小明");
        m.setAttribute("stuIcon", "");
        m.setAttribute("userId", "101");
        return m;
    }

    // a learner (no online switch) sees the tips and his phone, applies to teach English; a price and the country are required first
    @Test
    public void applyToTeach() {
        logIn("13800000001", "123456");
        Home home = homeTab(3);
        // A learner gets no online row.
        assertEquals(View.GONE, home.findViewById(R.id.online_layout).getVisibility());
        tap(home, R.id.mine_teacher_layout);
        ApplyTeacher apply = next(home, ApplyTeacher.class);
        // The tips dialog opens on its own when the apply screen starts.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogApplyTips);
        assertTrue(texts(apply).contains("13800000001"));
        View row = ((ViewGroup) apply.findViewById(R.id.languages)).getChildAt(0);
        // The language field is touched near its top-left corner rather than tapped, which opens a
        // popup list of languages.
        touch(row.findViewById(R.id.language), 1, 1);
        ListView languages = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Picks 英语 by name, not by position, so the order of the list doesn't matter.
        for (int i = 0; i < languages.getCount(); i++) {
            if ("英语".equals(((Language) languages.getItemAtPosition(i)).getName())) {
                languages.performItemClick(null, i, i);
            }
        }
        tap(apply, R.id.language_plus);
        // Adding another language row while this one has no price is refused.
        assertEquals("请先填写完整", toast());
        type(apply, R.id.price, "4");
        tap(apply, R.id.apply);
        // With a price but no country, submitting asks for the country.
        assertEquals(app.getString(R.string.apply_complete_country), toast());

        tap(apply, R.id.country);
        CountryListActivity countries = next(apply, CountryListActivity.class);
        tap(countries, "中国");
        tap(countries, R.id.save);
        // Saving writes countryId 1, the choice 中国, to the learner's record.
        assertEquals(1, user(101).getIntValue("countryId"));

        tap(apply, R.id.apply);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogApplySuccess);
        JSONObject teach = user(101).getJSONArray("teach").getJSONObject(0);
        assertEquals("英语", teach.getString("languageName"));
        // The typed 4 is stored as the float text 4.0.
        assertEquals("4.0", teach.getString("price"));
        assertEquals("reviewing", teach.getString("state"));
        // A fresh apply screen now shows the reviewing view.
        assertEquals(View.VISIBLE, start(ApplyTeacher.class).findViewById(R.id.reviewing).getVisibility());
    }

    // a teacher stops teaching one of his languages from My profile > Edit > I teach
    @Test
    public void dropTaughtLanguage() {
        logIn("13900000002", "123456");
        PersonInfoActivity person = start(PersonInfoActivity.class);
        tap(person, R.id.edit);
        PersonEdit edit = next(person, PersonEdit.class);
        tap(edit, R.id.teach_layout);
        ITeachActivity iteach = next(edit, ITeachActivity.class);
        assertTrue(texts(iteach).contains("汉语"));
        // Tapping a taught language opens a dialog whose unbind button removes it.
        tap(iteach, "英语");
        tapDialog(R.id.unbind);
        assertEquals("已删除", toast());
        assertFalse(texts(iteach).contains("英语"));
        JSONArray teach = user(102).getJSONArray("teach");
        // The server keeps only the one language that was not dropped.
        assertEquals(1, teach.size());
        assertEquals("汉语", teach.getJSONObject(0).getString("languageName"));
    }
}
