/*
 * Robolectric tests for finding and opening learning content on a 1200dp-tall screen
 * configuration: the user goes from Home or the add screen to plan and course lists, builds a
 * custom plan by theme and difficulty, and opens lessons. The server's user record is then checked
 * for planRecord, courseRecord, studied and studyTime. lessonOpens ties each lesson name to the
 * activity it must start and returns that intent for extra checks, and title reads the heading of
 * whichever screen opened. Guests reach Home through Splash and a language pick; logged-in tests
 * use loginHome with an account number.
 */
package com.pelbelor.shuo;

import static com.pelbelor.shuo.CourseTest.all;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.talrirex.shuo.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.ShuoServer;

/** Learning courses: recommended plans and courses, custom plans, opening a plan or course and picking a lesson. */
@Config(qualifiers = "h1200dp")
public class PlanTest extends AppTest {

    // recommended plans, courses and "guess you like", each opening its screen
    @Test
    public void recommendedPlansCoursesAndLikesOpenTheirScreens() {
        Home home = loginHome("13800000001");
        tap(home, R.id.plus);
        CourseAddActivity add = next(home, CourseAddActivity.class);
        String t = texts(add);
        // t is the failure message, so a missing title reports the whole screen text.
        assertTrue(t, t.contains("英语入门计划") && t.contains("出国旅行英语") && t.contains("日常问候")
                && t.contains("机场与酒店") && t.contains("在餐厅点餐") && t.contains("职场英语进阶"));
        tap(add, "机场与酒店");
        assertEquals("机场与酒店", title(next(add, CourseDetailActivity.class)));
        tap(add, R.id.hot_plan_more);
        MoreCoursePlan plans = next(add, MoreCoursePlan.class);
        assertTrue(texts(plans).contains("英语入门计划") && texts(plans).contains("职场英语进阶"));
        tap(plans, "职场英语进阶");
        assertEquals("职场英语进阶", title(next(plans, CoursePlanActivity.class)));
        // Each more-button is tapped on the same add screen, and next checks the activity it
        // started.
        tap(add, R.id.hot_course_more);
        MoreCourse courses = next(add, MoreCourse.class);
        assertTrue(texts(courses).contains("商务会议") && texts(courses).contains("日常问候"));
        tap(add, R.id.like_more);
        MoreLike likes = next(add, MoreLike.class);
        // This course appears among the recommendations but must not be in the like list.
        assertFalse(texts(likes).contains("日常问候"));
        tap(likes, "商务会议");
        assertEquals("商务会议", title(next(likes, CourseDetailActivity.class)));
    }

    // theme -> difficulty finds the custom plan, opens it and keeps it among my plans
    @Test
    public void buildsACustomPlanFromThemeAndDifficulty() {
        Home home = loginHome("13800000006");
        // Account 106 has no plan yet: Home offers to start learning and shows no plan section.
        assertTrue(texts(home), texts(home).contains("开始学习") && !texts(home).contains("课程计划"));
        tap(home, R.id.plan);
        ThemeActivity themes = next(home, ThemeActivity.class);
        // Not every theme or level is listed; these asserts pin which ones are left out.
        assertFalse(texts(themes).contains("职场商务"));
        tap(themes, "旅游出行");
        DifficultyActivity levels = next(themes, DifficultyActivity.class);
        assertFalse(texts(levels).contains("初级"));
        tap(levels, "中级");
        // peekNextStartedActivity leaves the intent queued, so next can still check it afterwards.
        Intent i = shadowOf(levels).peekNextStartedActivity();
        assertTrue(i.getBooleanExtra("isCustom", false));
        assertEquals("出国旅行英语", title(next(levels, CoursePlanActivity.class)));
        // The custom plan, id 2, is stored in the account's planRecord.
        assertTrue(ShuoServer.ids(user(106), "planRecord").contains("2"));
    }

    // a theme and level with no plan says so and opens nothing
    @Test
    public void noPlanForThemeAndLevelSaysSo() {
        Splash splash = start(Splash.class);
        // A guest who picked Chinese, for whom the travel theme at the first level has no plan.
        tap(splash, "汉语");
        Home home = next(splash, Home.class);
        tap(home, R.id.plus);
        CourseAddActivity add = next(home, CourseAddActivity.class);
        tap(add, R.id.plan);
        ThemeActivity themes = next(add, ThemeActivity.class);
        tap(themes, "旅游出行");
        DifficultyActivity levels = next(themes, DifficultyActivity.class);
        tap(levels, "初级");
        assertEquals("暂无计划", toast());
        // Only the toast follows; getNextStartedActivity returning null shows no screen was
        // started.
        assertNull(shadowOf(levels).getNextStartedActivity());
    }

    // the "choose" menu lists every theme or level, then its plans and courses
    @Test
    public void choosesByThemeOrLevelFromTheMenu() {
        Home home = loginHome("13800000001");
        tap(home, R.id.plus);
        CourseAddActivity add = next(home, CourseAddActivity.class);
        tap(add, R.id.plus);
        // The choose menu is a dialog, so its theme entry is reached through the latest shown
        // dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.theme));
        AllThemeActivity themes = next(add, AllThemeActivity.class);
        tap(themes, "职场商务");
        CoursePlanList list = next(themes, CoursePlanList.class);
        assertTrue(texts(list), texts(list).contains("职场英语进阶") && texts(list).contains("商务会议"));
        assertFalse(texts(list).contains("日常问候"));
        tap(list, "职场英语进阶");
        Intent i = shadowOf(list).peekNextStartedActivity();
        // Plans opened from this list are also marked custom.
        assertTrue(i.getBooleanExtra("isCustom", false));
        assertEquals("职场英语进阶", title(next(list, CoursePlanActivity.class)));
        // The same add screen opens the menu again for the difficulty path.
        tap(add, R.id.plus);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.diff));
        AllDifficultyActivity levels = next(add, AllDifficultyActivity.class);
        tap(levels, "中级");
        list = next(levels, CoursePlanList.class);
        assertTrue(texts(list), texts(list).contains("出国旅行英语") && texts(list).contains("机场与酒店"));
    }

    // a plan's course opens its lessons; each lesson name starts its screen and is recorded
    @Test
    public void planLessonsOpenTheirScreensAndAreRecorded() {
        Home home = loginHome("13800000001");
        tap(home, "英语入门计划");
        CoursePlanActivity plan = next(home, CoursePlanActivity.class);
        tap(plan, "日常问候");
        lessonOpens(plan, "听", WordActivity.class);
        // The next-lesson broadcast makes the plan screen start the lesson after listening; settle
        // lets the broadcast be delivered before the check.
        plan.sendBroadcast(new Intent("com.shuo.lesson.next"));
        settle();
        assertEquals(RepeatActivity.class.getName(), shadowOf(plan).getNextStartedActivity().getComponent().getClassName());
        // studyTime before reading; afterwards it must be larger and lesson 13 must be in studied.
        long before = user(101).getLongValue("studyTime");
        lessonOpens(plan, "阅读", ReadingActivity.class);
        assertTrue(ShuoServer.ids(user(101), "studied").contains("13") && user(101).getLongValue("studyTime") > before);
        lessonOpens(plan, "单词表", WordList.class);
        lessonOpens(plan, "语法", GrammarActivity.class);
        // Writing and speaking get the plan's course id, 1, as courseId.
        assertEquals("1", lessonOpens(plan, "写作", WriteWithPic.class).getStringExtra("courseId"));
        assertEquals("1", lessonOpens(plan, "说", RepeatActivity.class).getStringExtra("courseId"));
        tap(plan, R.id.share);
        // Share shows a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // a single course lists its lessons; a lesson starts its screen; the course joins my courses
    @Test
    public void courseLessonsOpenTheirScreens() {
        Home home = loginHome("13800000001");
        tap(home, R.id.plus);
        CourseAddActivity add = next(home, CourseAddActivity.class);
        tap(add, "机场与酒店");
        CourseDetailActivity course = next(add, CourseDetailActivity.class);
        // Only opening the course from the add screen, before any lesson is picked, puts course 3
        // in courseRecord.
        assertTrue(ShuoServer.ids(user(101), "courseRecord").contains("3"));
        assertEquals("3", lessonOpens(course, "说", RepeatActivity.class).getStringExtra("courseId"));
        // Reading gets lesson id 33 as lessonId, while speaking gets course id 3 as courseId.
        assertEquals("33", lessonOpens(course, "阅读", ReadingActivity.class).getStringExtra("lessonId"));
        lessonOpens(course, "听", WordActivity.class);
        lessonOpens(course, "单词表", WordList.class);
        lessonOpens(course, "语法", GrammarActivity.class);
        lessonOpens(course, "写作", WriteWithPic.class);
    }

    // a guest who picks a lesson of a plan or a course is sent to log in
    @Test
    public void guestPickingALessonMustLogIn() {
        Splash splash = start(Splash.class);
        tap(splash, "英语");
        Home home = next(splash, Home.class);
        tap(home, "英语入门计划");
        CoursePlanActivity plan = next(home, CoursePlanActivity.class);
        tap(plan, "日常问候");
        // For a guest the lesson row starts Login in place of the lesson screen, in a plan and in
        // a single course alike.
        lessonOpens(plan, "听", Login.class);
        tap(home, "日常问候");
        lessonOpens(next(home, CourseDetailActivity.class), "说", Login.class);
    }

    // the add screen that nothing opens shows the server's themes and recommended plans
    @Test
    public void secondCourseAddShowsThemesAndPlans() {
        loginHome("13800000001");
        // Started directly, since no other screen opens it.
        SecondCourseAddActivity add = start(SecondCourseAddActivity.class);
        String t = texts(add);
        assertTrue(t, t.contains("日常生活") && t.contains("职场商务") && t.contains("出国旅行英语"));
    }

    /** Taps the lesson row with this name and returns the intent it started, checking the screen. */
    private static Intent lessonOpens(Activity a, String lesson, Class<?> screen) {
        // Rows are matched on the lesson name followed by a full-width space, and the first match
        // is tapped.
        tap(all(a, lesson + "　").get(0));
        // getNextStartedActivity removes the intent from the queue, so the next call sees the
        // following one; the lesson name is the assert message.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(lesson, screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static String title(Activity a) {
        // Reads the screen's heading from its title view.
        return ((TextView) a.findViewById(R.id.title)).getText().toString();
    }
}
