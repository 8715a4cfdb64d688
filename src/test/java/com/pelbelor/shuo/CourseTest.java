package com.pelbelor.shuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.ShuoServer;

/** Learning courses, the browsing part: the study dashboard, languages, ranking, collected articles. */
@Config(qualifiers = "h1200dp")
public class CourseTest extends AppTest {

    // the dashboard shows my study and records; a swipe deletes a plan, then a course
    @Test
    public void dashboardShowsMyStudyAndSwipeDeletesAPlanAndACourse() {
        Home home = loginHome("13800000001");
        String t = texts(home);
        // The newline after 35 makes it match only a whole text, not part of a longer number.
        assertTrue(t, t.contains("35\n") && t.contains("英语入门计划") && t.contains("16.67%") && t.contains("日常问候"));
        // Plans come before courses in screen order, so the first delete belongs to the plan.
        tap(all(home, "删除").get(0));
        assertFalse(ShuoServer.ids(user(101), "planRecord").contains("1"));
        assertFalse(texts(home).contains("英语入门计划"));
        // With the plan row gone, the first delete now belongs to the course.
        tap(all(home, "删除").get(0));
        assertFalse(ShuoServer.ids(user(101), "courseRecord").contains("1"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.empty_course).getVisibility());
    }

    // deleting a record that is already gone from the server says so
    @Test
    public void deletingARecordAlreadyGoneSaysSo() {
        Home home = loginHome("13800000001");
        // The server forgets the record after the dashboard has shown it, so the delete finds it
        // missing.
        ShuoServer.ids(user(101), "planRecord").clear();
        tap(all(home, "删除").get(0));
        assertEquals("没有这条学习记录", toast());
        // A refused delete leaves the row on screen.
        assertTrue(texts(home).contains("英语入门计划"));
    }

    // "more" on each group opens my plans / my courses, paged from the server
    @Test
    public void moreOpensMyPlansAndMyCourses() {
        // Added before login, so the dashboard's first load already includes it.
        ShuoServer.ids(user(101), "planRecord").add("2");
        Home home = loginHome("13800000001");
        tap(all(home, "更多").get(0));
        MyCoursePlan plans = next(home, MyCoursePlan.class);
        assertTrue(texts(plans), texts(plans).contains("英语入门计划") && texts(plans).contains("出国旅行英语"));
        tap(plans, "出国旅行英语");
        assertEquals("出国旅行英语", ((TextView) next(plans, CoursePlanActivity.class).findViewById(R.id.title)).getText());
        tap(all(home, "更多").get(1));
        MyCourse courses = next(home, MyCourse.class);
        assertTrue(texts(courses), texts(courses).contains("日常问候"));
    }

    // my plans come ten at a time; pulling up at the end loads the next page
    @Test
    public void myPlansPageOnPullUp() {
        // These 11 plus the one user 101 already has make 12. The first page shows 10, and pulling
        // up loads the remaining 2.
        for (int i = 0; i < 11; i++) {
            JSONObject p = new JSONObject();
            p.put("tId", 900 + i);
            p.put("languageId", 2);
            p.put("title", "计划" + i);
            server.table("coursePlans").add(p);
            ShuoServer.ids(user(101), "planRecord").add(String.valueOf(900 + i));
        }
        Home home = loginHome("13800000001");
        tap(all(home, "更多").get(0));
        MyCoursePlan plans = next(home, MyCoursePlan.class);
        ListView list = (ListView) plans.findViewById(R.id.can_content_view);
        assertEquals(10, list.getCount());
        // The list is scrolled to its last row so the pull counts as being at the end.
        list.setSelection(9);
        settle();
        pullUp(plans.findViewById(R.id.refresh));
        assertEquals(12, list.getCount());
    }

    // add a language from the grid, drag one out of the learning row, switch by its flag
    @Test
    public void addsRemovesAndSwitchesLearningLanguages() {
        Context c = RuntimeEnvironment.getApplication();
        Home home = loginHome("13800000001");
        tap(home, R.id.language_icon);
        LanguageStudy study = next(home, LanguageStudy.class);
        JSONArray learn = ShuoServer.ids(user(101), "learn");
        tap(study, "日语");
        assertTrue(learn.contains("3"));
        assertEquals("3", user(101).getString("languageId"));
        // The local language is still 2 at this point. Only the flag tap at the end switches it to
        // 3.
        flag(study, "英语").performLongClick();
        assertEquals("不能取消正在学习的语言", toast());
        View chinese = flag(study, "汉语");
        // The long press starts the drag, and drop delivers it to the container.
        chinese.performLongClick();
        drop(study.findViewById(R.id.language_container), chinese);
        assertFalse(learn.contains("1"));
        // Each name appears exactly once, so the removed language is not left showing twice.
        assertTrue(all(study, "汉语").size() == 1 && all(study, "英语").size() == 1);
        tap(flag(study, "日语"));
        assertEquals("3", LocalDataManager.getLanguageId(c));
        assertTrue(study.isFinishing());
    }

    // a guest's pick is kept on the phone only, and the dashboard follows it
    @Test
    public void guestPicksLanguageAndDashboardFollows() {
        Splash splash = start(Splash.class);
        tap(splash, "英语");
        // The controller is kept so Home can be paused and resumed around LanguageStudy, as the
        // system would.
        ActivityController<Home> shown = Robolectric.buildActivity(Home.class, shadowOf(splash).getNextStartedActivity()).setup();
        settle();
        Home home = shown.get();
        assertTrue(texts(home), texts(home).contains("英语入门计划"));
        tap(home, R.id.language_icon);
        // Home is paused now so that resume later makes it reload for the new language.
        shown.pause();
        LanguageStudy study = next(home, LanguageStudy.class);
        assertEquals(View.GONE, study.findViewById(R.id.learning_layout).getVisibility());
        tap(study, "汉语");
        assertEquals("1", LocalDataManager.getLanguageId(RuntimeEnvironment.getApplication()));
        assertTrue(study.isFinishing());
        shown.resume();
        settle();
        assertTrue(texts(home), texts(home).contains("汉语入门计划") && !texts(home).contains("英语入门计划"));
    }

    // the month ranking puts me among the other learners; the total ranking by total time
    @Test
    public void studyRankingByMonthAndInTotal() {
        // Gives user 106 the largest total, so it heads the total ranking.
        user(106).put("studyTime", 500);
        Home home = loginHome("13800000001");
        tap(home, R.id.study_sort_parent);
        StudySort sort = next(home, StudySort.class);
        String t = texts(sort);
        // (?s) lets .* cross newlines. Rank, name and minutes must come in this order.
        assertTrue(t, t.matches("(?s).*1\n小红\n50分钟\n.*2\n小明\n35分钟\n.*3\n王老师\n20分钟\n.*"));
        tap(sort, R.id.sort_total);
        assertTrue(texts(sort), texts(sort).contains("1\n小红\n500分钟\n2\n王老师\n"));
    }

    // re-read a collected article from my collection, with no "next lesson"
    @Test
    public void rereadsACollectedArticle() {
        ShuoServer.ids(user(101), "collectArticles").add("13");
        Home home = loginHome("13800000001");
        tab(home, 3);
        tap(home, R.id.mine_collect_layout);
        MyCollection collection = next(home, MyCollection.class);
        tap(collection, R.id.collect_article);
        MyArticleList list = next(collection, MyArticleList.class);
        tap(list, "Today I met a new friend at school. Her name is Lucy.");
        ReadingActivity reading = next(list, ReadingActivity.class);
        wait(600);
        assertTrue(texts(reading), texts(reading).contains("Today I met a new friend at school. Her name is Lucy."));
        assertEquals(View.INVISIBLE, reading.findViewById(R.id.next).getVisibility());
    }

    /** The flag above a language's name in the learning row. */
    private static View flag(Activity a, String name) {
        // The flag is the first child of the name view's parent.
        return ((ViewGroup) find(a, name).getParent()).getChildAt(0);
    }

    /** Drops the dragged view on the target, as the system does at the end of a drag. */
    private static void drop(View target, View dragged) {
        // STARTED comes before DROP so the target accepts the drop.
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP}) {
            target.dispatchDragEvent(DragEvent.obtain(action, 1, 1, 0, 0, 0, dragged, null, null, null, null, true));
        }
        settle();
    }

    /** A finger pulling the list up past its end. */
    private static void pullUp(View v) {
        // Every event uses the same time. The finger moves from y 600 to 200 in 50 px steps (8
        // moves), 400 px upward in all.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 550; y >= 200; y -= 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 200, 0));
        settle();
    }

    /** Every visible view whose text starts with this, in screen order. */
    static List<View> all(Activity a, String text) {
        List<View> found = new ArrayList<>();
        all(a.getWindow().getDecorView(), text, found);
        return found;
    }

    private static void all(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Matches a prefix, unlike find, which needs the exact text.
        if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(text)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }
}
