/*
 * Shows a course plan as a swipeable deck of unit cards and opens the lesson screen a user taps on
 * a card. onCreate reads the plan from the intent and calls loadCourse, whose reply builds one
 * card per unit in initView. Each page selection sets curCourseUnit, curPagePosition and
 * curItemCardView together and calls loadViewPagerData, which fills the card, shows stored scores
 * and fetches that unit's lessons into lessonList. A tap maps its button to a lesson by name,
 * resets that part's stored score, opens the matching screen and reports the lesson. A "next"
 * broadcast steps curLessonPosition through lessonList, and a refresh event redraws the current
 * card's scores.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CardViewPagerAdapter;
import com.pelbelor.shuo.cardview.transformer.ZoomOutPageTransformer;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.CourseUnitScore;
import com.pelbelor.shuo.domain.Lesson;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class SecondCoursePlanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast it gets opens the next
     * lesson of the current unit.
     */
    private NextReceiver receiver;
    /**
     * Passed in the intent under "plan" and must be present, since onCreate reads its theme at
     * once; its id goes with every request this screen makes.
     */
    private CoursePlan plan;

    @Bind(R.id.titlebar_title_tv)
    TextView tvTitle;
    @Bind(R.id.activity_second_course_plan_total_tv)
    TextView tvTotal;
    @Bind(R.id.activity_second_course_plan_number_tv)
    TextView tvNumber;
    @Bind(R.id.activity_second_course_plan_viewpager)
    ViewPager mViewPager;
    private CardViewPagerAdapter vpAdapter;
    /**
     * One inflated card per course unit, in the order the server returned them; a page index is
     * the same index here, and each card's tag holds its CourseUnit.
     */
    private ArrayList<View> views = new ArrayList<>();
    /**
     * Zero-based index of the shown page; tvNumber displays it plus one.
     */
    private int curPagePosition = 0;
    /**
     * Index in lessonList of the lesson last opened from a tap; NextReceiver adds one before
     * opening the next lesson.
     */
    private int curLessonPosition = 0;
    /**
     * Unit on the shown page; null until a course list with at least one unit arrives, and onClick
     * ignores taps while it is null.
     */
    private CourseUnit curCourseUnit = null;
    /**
     * Lessons of curCourseUnit, sorted by Lesson's natural order; emptied on every page load and
     * replaced when that unit's reply arrives.
     */
    private List<Lesson> lessonList = new ArrayList<>();

    /**
     * Each flag equals the lesson name used for one part, so getLessonByFlag matches a button to a
     * lesson by plain string equality.
     */
    private final String FLAG_LISTEN = "听";
    private final String FLAG_SPEAK = "说";
    private final String FLAG_GRAMMAR = "语法";
    private final String FLAG_READ = "阅读";
    private final String FLAG_WRITING = "写作";
    private final String FLAG_WORDLIST = "单词表";

    private View itemCardView = null;
    /**
     * Card of the shown page; score texts and lesson icons are written into this view, so it must
     * always change together with curCourseUnit.
     */
    private View curItemCardView =null;

    /**
     * Handed on unchanged to every lesson screen that jump opens; false when the intent carries no
     * such extra.
     */
    private boolean isCustom ;

    private static final String TAG = "SecondCoursePlanActivit";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_course_plan);
        // Binding must come before tvTitle is used below, or the field is still null.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        plan = (CoursePlan) intent.getSerializableExtra("plan");
        isCustom = intent.getBooleanExtra("isCustom",false);
        tvTitle.setText(plan.getTheme());
        // Only starts the request; the cards appear later, in initView, when the reply comes.
        loadCourse();
        receiver = new NextReceiver();
        // Any broadcast with this action steps to the following lesson of the current unit for as
        // long as this activity lives.
        registerReceiver(receiver, new IntentFilter("com.shuo.lesson.next"));

        // Registration is what lets onMessageEvent receive the score refresh event; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);

    }

    /**
     * Builds one card per unit and wires its six part buttons to onClick, which reads the current
     * unit from fields rather than from the tapped card. With an empty list the pager stays empty
     * and no unit is selected, so every tap is ignored.
     */
    private void initView(List<CourseUnit> courseList) {
        // Clearing keeps the card list in step with courseList if the course list is loaded again.
        views.clear();
        for (int i = 0; i < courseList.size(); i++) {
            itemCardView = View.inflate(this, R.layout.card_view, null);
            itemCardView.findViewById(R.id.card_view_listen_tv).setOnClickListener(this);
            itemCardView.findViewById(R.id.card_view_speak_tv).setOnClickListener(this);
            itemCardView.findViewById(R.id.card_view_grammar_tv).setOnClickListener(this);
            itemCardView.findViewById(R.id.card_view_read_tv).setOnClickListener(this);
            itemCardView.findViewById(R.id.card_view_writing_tv).setOnClickListener(this);
            itemCardView.findViewById(R.id.card_view_wordlist_tv).setOnClickListener(this);
            // The tag lets onPageSelected recover the unit from the card alone.
            itemCardView.setTag(courseList.get(i));
            views.add(itemCardView);
        }
        vpAdapter = new CardViewPagerAdapter(views);

        // A limit as large as the card count keeps every card attached to the pager while swiping.
        mViewPager.setOffscreenPageLimit(views.size());

        // A negative margin makes neighbouring cards overlap the shown one; at density 2.0, 60dp
        // becomes -120 pixels.
        mViewPager.setPageMargin(-dip2px(60));

        mViewPager.setAdapter(vpAdapter);

        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // The listener is set afterwards and fires only on a change, so page 0 is loaded here by
        // hand.
        if(courseList.size()>0){
            curCourseUnit = courseList.get(0);
            curPagePosition = 0;
            curItemCardView = views.get(0);
            loadViewPagerData(curCourseUnit);
        }

        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Unit and card are taken from the same index, so score and icon updates land on
                // the card the user sees.
                curCourseUnit = (CourseUnit) views.get(position).getTag();
                LogUtil.logString(TAG,"curCourseUnit is null?"+(curCourseUnit==null?"yes":"no"));
                curPagePosition = position;
                curItemCardView = views.get(position);
                loadViewPagerData(curCourseUnit);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The guard rejects taps while the list is empty, for example during loading or after a
        // failed request.
        if (lessonList == null || lessonList.isEmpty() || curCourseUnit == null) {
            LogUtil.logString(TAG,"lessonList == null || lessonList.isEmpty() || curCourseUnit == null");
            return;
        }
        // A logged-out user is sent to the login screen instead, and no lesson opens.
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Lesson curLesson = null;
        switch (v.getId()) {
            case R.id.card_view_listen_tv:
                curLesson = getLessonByFlag(FLAG_LISTEN);
                break;
            case R.id.card_view_speak_tv:
                curLesson = getLessonByFlag(FLAG_SPEAK);
                break;
            case R.id.card_view_grammar_tv:
                curLesson = getLessonByFlag(FLAG_GRAMMAR);
                break;
            case R.id.card_view_read_tv:
                curLesson = getLessonByFlag(FLAG_READ);
                break;
            case R.id.card_view_writing_tv:
                curLesson = getLessonByFlag(FLAG_WRITING);
                break;
            case R.id.card_view_wordlist_tv:
                curLesson = getLessonByFlag(FLAG_WORDLIST);
                break;
            default:
                break;
        }
        // If the unit has no lesson with the tapped part's name, getLessonByFlag returns null and
        // the tap does nothing.
        if (curLesson != null) {
            jump(curLesson);
            recordLessons(curLesson.gettId());
        }
    }

    /**
     * Writes listen, speak and grammar scores from the last stored row for the current unit into
     * the current card, using the unknown-score text for all three when the unit has no row.
     * Relies on curItemCardView and curCourseUnit being set; called on each page load and on the
     * refresh event.
     */
    private void showScoreText() {
        TextView tvListenScore = (TextView) curItemCardView.findViewById(R.id.card_view_listen_score_tv);
        TextView tvSpeakScore = (TextView) curItemCardView.findViewById(R.id.card_view_speak_score_tv);
        TextView tvGrammarScore = (TextView) curItemCardView.findViewById(R.id.card_view_grammar_score_tv);
        // When several rows share this course id, the last one is used.
        CourseUnitScore courseUnitScore = DataSupport.where("courseId=?",curCourseUnit.gettId()).findLast(CourseUnitScore.class);
        if (courseUnitScore != null) {
            tvListenScore.setText(getString(R.string.card_view_listen_score)+courseUnitScore.getListenScore()+getString(R.string.card_view_score));
            tvSpeakScore.setText(getString(R.string.card_view_speak_score)+courseUnitScore.getSpeakScore()+getString(R.string.card_view_score));
            tvGrammarScore.setText(getString(R.string.card_view_grammar_score)+courseUnitScore.getGrammarScore()+getString(R.string.card_view_score));
        }else {
            tvListenScore.setText(getString(R.string.card_view_listen_score)+ getString(R.string.card_view_unkown_score) + getString(R.string.card_view_score));
            tvSpeakScore.setText(getString(R.string.card_view_speak_score)+getString(R.string.card_view_unkown_score)+getString(R.string.card_view_score));
            tvGrammarScore.setText(getString(R.string.card_view_grammar_score)+getString(R.string.card_view_unkown_score)+getString(R.string.card_view_score));
        }

    }

    /**
     * 获取课程单元下的界面小课列表
     */
    private void loadViewPagerData(final CourseUnit course) {
        // Emptying first makes taps on the new page do nothing until this unit's lessons arrive.
        lessonList.clear();
        // On the third of five cards, curPagePosition 2 shows "3" here and "/5" below.
        tvNumber.setText("" + (curPagePosition + 1));
        tvTotal.setText("/" + views.size());
        // Header image and title come from curCourseUnit and curItemCardView, which the caller
        // sets before calling; the course argument serves only the request and the stale-reply
        // check.
        ImageLoader.getInstance().displayImage(curCourseUnit.getIcon(), (ImageView) curItemCardView.findViewById(R.id.card_view_icon_img));
        TextView tvTitle = (TextView) curItemCardView.findViewById(R.id.card_view_theme_tv);
        tvTitle.setText(curCourseUnit.getTitle());
        showScoreText();

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("coursePlanId", plan.gettId());
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("courseId", course.gettId());
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/listLessonByCourseId", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // The comparison is by reference; swiping back to the same page gives the same
                // object from the card tag, so its reply is still accepted.
                if (course != curCourseUnit) {
                    return;
                }
                // A code of 1 means success; any other code shows the server message as a toast
                // and leaves lessonList empty.
                if (t.getIntValue("code") == 1) {
                    lessonList = JSON.parseObject(t.getString("object"), new TypeReference<List<Lesson>>() {});
                    // This sorted order is the order NextReceiver walks through.
                    Collections.sort(lessonList);
                    // Icons are updated on curItemCardView as it is at response time. A reply for
                    // a unit the user has already swiped away from is dropped above.
                    checkLessonIsExsit();
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On a failed request lessonList stays empty, so the card's buttons do nothing
                // until the page is loaded again.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 检查图标灰色或者彩色图标
     */
    private void checkLessonIsExsit() {
        // Each lesson name found swaps its button's top icon for that part's image; buttons with
        // no matching lesson keep the layout's icon, and unknown names are skipped.
        for (Lesson lesson : lessonList) {
            Drawable topDrawable;
            switch (lesson.getLessonName()) {
                case "听":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_listen);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its minimum size first.
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView listen = (TextView) curItemCardView.findViewById(R.id.card_view_listen_tv);
                    listen.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                case "说":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_speak);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView speak = (TextView) curItemCardView.findViewById(R.id.card_view_speak_tv);
                    speak.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                case "语法":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_grammar);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView grammar = (TextView) curItemCardView.findViewById(R.id.card_view_grammar_tv);
                    grammar.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                case "阅读":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_read);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView read = (TextView) curItemCardView.findViewById(R.id.card_view_read_tv);
                    read.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                case "写作":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_writing);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView writing = (TextView) curItemCardView.findViewById(R.id.card_view_writing_tv);
                    writing.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                case "单词表":
                    topDrawable = getResources().getDrawable(R.mipmap.card_view_wordlist);
                    topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                    TextView wordlist = (TextView) curItemCardView.findViewById(R.id.card_view_wordlist_tv);
                    wordlist.setCompoundDrawables(null, topDrawable, null, null);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取学习单元（ViewPager需要显示的数据）
     */
    private void loadCourse() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("coursePlanId", plan.gettId());
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post("http://api.lessons.example/shuoshuo/course/findCoursesByPlanId", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // Same success rule as the lesson request; on success the parsed units become the
                // pages.
                if (t.getIntValue("code") == 1) {
                    List<CourseUnit> courseList = JSON.parseArray(t.getString("object"), CourseUnit.class);
                    initView(courseList);

                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 记录点击的小课信息
     */
    private void recordLessons(String lessonId) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("coursePlanId", plan.gettId());
        params.addFormDataPart("lessonIds", lessonId);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post("http://api.lessons.example/shuoshuo/coursePlan/recieveLessonRecord", params);
    }

    /**
     * Bound to the title bar's left image; closes this screen.
     */
    @OnClick(R.id.titlebar_left_img)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Results are also passed to the share API; no code here acts on request code 100 from the
        // lesson screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end, and resume and pause, are paired for the analytics SDK, with the
        // class's simple name as page name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are undone so neither the receiver nor the event bus
        // keeps a reference to a finished activity.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Converts density-independent pixels to pixels, rounding to nearest by adding 0.5 before the
     * cast; 60dp at density 1.5 gives 90.5, cast to 90.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据界面点击的按钮标识，获取到对应的小课的Lesson对象
     * 若之前有保存过该课程单元的成绩记录，按标识匹配，把需要重新加载数据的那个清空；
     * 若没有则新建，所有的成绩均清空
     */
    private Lesson getLessonByFlag(String flag) {
        Lesson lesson = null;
        // Returns the first lesson whose name equals the flag, or null if none; the score row is
        // touched only when a lesson is found.
        for (int i = 0; i < lessonList.size(); i++) {
            if (flag.equals(lessonList.get(i).getLessonName())) {
                // For listen, speak or grammar only that part's score becomes unknown, so tapping
                // speak on a unit scored 80/70/90 keeps listen 80 and grammar 90; other flags
                // change no score but still save the row.
                CourseUnitScore score = DataSupport.where("courseId=?", curCourseUnit.gettId()).findLast(CourseUnitScore.class);
                if (score != null) {
                    switch (flag) {
                        case FLAG_LISTEN:
                            score.setListenScore(getString(R.string.card_view_unkown_score));
                            break;
                        case FLAG_SPEAK:
                            score.setSpeakScore(getString(R.string.card_view_unkown_score));
                            break;
                        case FLAG_GRAMMAR:
                            score.setGrammarScore(getString(R.string.card_view_unkown_score));
                            break;
                        default:
                            break;
                    }
                    score.setCourseId(curCourseUnit.gettId());
                    score.save();
                } else {
                    // With no stored row, a new one is saved with all three parts unknown,
                    // whichever part was tapped.
                    score = new CourseUnitScore();
                    score.setCourseId(curCourseUnit.gettId());
                    score.setListenScore(getString(R.string.card_view_unkown_score));
                    score.setSpeakScore(getString(R.string.card_view_unkown_score));
                    score.setGrammarScore(getString(R.string.card_view_unkown_score));
                    score.save();
                }
                // Remembered so a next broadcast opens the lesson after this one in sorted order.
                curLessonPosition = i;
                lesson = lessonList.get(i);
                break;
            }
        }
        return lesson;
    }

    /**
     * Opens the screen for the lesson's part, passing its id and isCustom, plus the unit id for
     * listen, speak, grammar and writing; reading and word list get no unit id. Listen, speak,
     * grammar and reading start for a result with request code 100, the other two plainly. A name
     * matching no part opens nothing, yet the lesson is still reported.
     */
    private void jump(Lesson lesson) {
        // This check also covers calls from NextReceiver, which do not pass through onClick's
        // login check.
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Intent intent;
            String name = lesson.getLessonName();
            switch (name) {
                case "听"://听
                    intent = new Intent(this, WordActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("courseId", curCourseUnit.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivityForResult(intent, 100);
                    break;
                case "说": //说
                    intent = new Intent(this, RepeatActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("courseId", curCourseUnit.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivityForResult(intent, 100);
                    break;
                case "语法":// 语法
                    intent = new Intent(this, GrammarActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    intent.putExtra("courseId", curCourseUnit.gettId());
                    startActivityForResult(intent, 100);
                    break;
                case "阅读":// 阅读
                    intent = new Intent(this, ReadingActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivityForResult(intent, 100);
                    break;
                case "写作":// 写作
                    intent = new Intent(this, WriteWithPic.class);
                    intent.putExtra("courseId", curCourseUnit.gettId());
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivity(intent);
                    break;
                case "单词表":// 单词表
                    intent = new Intent(this, WordList.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            recordLessons(lesson.gettId());
        }
    }

    /**
     * Opens the lesson after the one last opened, using the position getLessonByFlag stored and
     * the current lessonList.
     */
    class NextReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            curLessonPosition ++;
            // With four lessons and position 3, the increment gives 4 and no lesson opens.
            if (curLessonPosition < lessonList.size()) {
                Lesson nextLesson = lessonList.get(curLessonPosition);
                if (nextLesson != null) {
                    jump(nextLesson);
                }
            }
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which showScoreText needs since it
     * changes views; string events other than the refresh name are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("EVENTBUS_REFRESH_SCORE_UI".equals(event)) {
            showScoreText();
        }
    }
}
