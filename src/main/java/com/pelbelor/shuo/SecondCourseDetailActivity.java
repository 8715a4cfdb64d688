/*
 * Shows one course as a single card in a ViewPager and opens the practice screen for whichever
 * lesson type the user taps on that card. onCreate reads the course from the intent, builds the
 * card and then posts a request for the course's lessons. When the reply arrives, the lessons are
 * sorted into lessonList and the matching card buttons get their icons. A tap looks the lesson up
 * by name, resets its stored score in the local database and launches the matching activity;
 * curLessonPosition remembers that lesson so a "com.shuo.lesson.next" broadcast can open the one
 * after it. Score labels are read from the local database at start and again on each refresh event
 * from the event bus.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CardViewPagerAdapter;
import com.pelbelor.shuo.cardview.transformer.ZoomOutPageTransformer;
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

public class SecondCourseDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * checkLessonIsExsit, jump, onClick and getLessonByFlag compare server lesson names against
     * these six constants, so a name spelled any other way gets no icon and opens no screen.
     */
    private final String FLAG_LISTEN = "听";
    private final String FLAG_SPEAK = "说";
    private final String FLAG_GRAMMAR = "语法";
    private final String FLAG_READ = "阅读";
    private final String FLAG_WRITING = "写作";
    private final String FLAG_WORDLIST = "单词表";

    private static final String TAG = "SecondCourseDetailActiv";
    @Bind(R.id.titlebar_title_tv)
    TextView tvTitle;
    @Bind(R.id.activity_second_course_plan_total_tv)
    TextView tvTotal;
    @Bind(R.id.activity_second_course_plan_number_tv)
    TextView tvNumber;
    @Bind(R.id.activity_second_course_plan_viewpager)
    ViewPager mViewPager;
    private CardViewPagerAdapter vpAdapter;
    private CourseUnit course;
    /**
     * Holds the course's lessons in sorted order; it is empty until the request in loadLesson
     * succeeds, and each successful reply replaces it as a whole.
     */
    private List<Lesson> lessonList = new ArrayList<>();
    /**
     * Passed unchanged to every screen that jump launches.
     */
    private boolean isCustom;
    /**
     * Index into lessonList of the last lesson opened; getLessonByFlag sets it and NextReceiver
     * advances it. It starts at 0, so a next broadcast before any tap opens the lesson at index 1.
     */
    private int curLessonPosition = 0;
    /**
     * Pages for the pager; initView clears it and adds exactly one card.
     */
    private ArrayList<View> views = new ArrayList<>();
    private NextReceiver receiver;
    //pager中的view
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_course_plan);
        // Binding must happen before initView, which writes into tvTitle, tvTotal, tvNumber and
        // mViewPager.
        ButterKnife.bind(this);
        // A CourseUnit is expected under the "course" extra, because the log line, initView and
        // loadLesson all call methods on it.
        course = (CourseUnit) getIntent().getSerializableExtra("course");


        LogUtil.e("trace","SecondCourseDetailActivity onCreate courseId:"+course.gettId());

        isCustom = getIntent().getBooleanExtra("isCustom", false);
        // initView comes first because checkLessonIsExsit, run when the lesson reply arrives,
        // looks up buttons inside the card that initView inflates.
        initView();
        loadLesson();
        // The receiver and the event bus registration made here are both undone in onDestroy.
        receiver = new NextReceiver();
        registerReceiver(receiver, new IntentFilter("com.shuo.lesson.next"));
        EventBus.getDefault().register(this);
    }

    private void initView() {
        // Clearing first keeps the pager at one page if initView runs again.
        views.clear();

        // The card is kept in the view field because checkLessonIsExsit and showScoreText later
        // look up its children.
        view = View.inflate(this, R.layout.card_view, null);
        //监听点击事件
        view.findViewById(R.id.card_view_listen_tv).setOnClickListener(this);
        view.findViewById(R.id.card_view_speak_tv).setOnClickListener(this);
        view.findViewById(R.id.card_view_grammar_tv).setOnClickListener(this);
        view.findViewById(R.id.card_view_read_tv).setOnClickListener(this);
        view.findViewById(R.id.card_view_writing_tv).setOnClickListener(this);
        view.findViewById(R.id.card_view_wordlist_tv).setOnClickListener(this);

        views.add(view);

        vpAdapter = new CardViewPagerAdapter(views);
        mViewPager.setOffscreenPageLimit(views.size());
        // A negative margin lets neighbouring pages overlap; at density 2.0, dip2px(60) returns
        // 120, so the margin is -120 px.
        mViewPager.setPageMargin(-dip2px(60));
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        mViewPager.setCurrentItem(0);

        tvTitle.setText(course.getTheme());
        // These counters are fixed text for the single card and do not follow lessonList's size.
        tvTotal.setText("/1");
        tvNumber.setText("1");

        ImageLoader.getInstance().displayImage(course.getIcon(), (ImageView) view.findViewById(R.id.card_view_icon_img));
        TextView textView = (TextView) view.findViewById(R.id.card_view_theme_tv);
        textView.setText(course.getTitle());
        // Scores are drawn from the local database right away, before any lessons have loaded.
        showScoreText();
    }

    /**
     * 加载课程下面的课时
     */
    private void loadLesson() {
        // Clearing first means onClick refuses taps until a new reply arrives.
        lessonList.clear();
        // The request sends the stored tId and languageId, the course id and the app's
        // languageVersion string as form fields.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager
                .getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("courseId", course.gettId());
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/listLessonByCourseId", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // A code of 1 marks success. Any other code shows the server's message and leaves
                // lessonList empty from the clear above.
                if (t.getIntValue("code") == 1) {
                    String result = t.getString("object");
                    // This replaces the list instead of filling it; an absent "object" leaves an
                    // empty list, so NextReceiver and getLessonByFlag never see null.
                    List<Lesson> parsed = JSON.parseArray(result, Lesson.class);
                    lessonList = parsed != null ? parsed : new ArrayList<Lesson>();
                    // Collections.sort uses Lesson's natural ordering, and NextReceiver steps
                    // through the list in that order.
                    Collections.sort(lessonList);
                    // Icons are set only after the new list is in place, since checkLessonIsExsit
                    // walks lessonList.
                    checkLessonIsExsit();
                } else {
                    Toast.makeText(getApplicationContext(),
                            t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On a transport failure the message is shown and lessonList stays empty, so taps
                // on the card do nothing.
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Gives each card button whose lesson type the course contains its icon. Buttons for absent
     * types keep whatever the layout gives them, and names matching no constant are skipped.
     * setCompoundDrawables needs the bounds already set, which is why each drawable is first sized
     * to its minimum width and height.
     */
    private void checkLessonIsExsit() {
        for (Lesson lesson : lessonList) {
            Drawable drawable = null;
            switch (lesson.getLessonName()) {
                case FLAG_LISTEN:
                    drawable = getResources().getDrawable(R.mipmap.card_view_listen);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView listen = (TextView) view.findViewById(R.id.card_view_listen_tv);
                    listen.setCompoundDrawables(null, drawable, null, null);
                    break;

                case FLAG_SPEAK:
                    drawable = getResources().getDrawable(R.mipmap.card_view_speak);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView speak = (TextView) view.findViewById(R.id.card_view_speak_tv);
                    speak.setCompoundDrawables(null, drawable, null, null);
                    break;

                case FLAG_GRAMMAR:
                    drawable = getResources().getDrawable(R.mipmap.card_view_grammar);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView grammar = (TextView) view.findViewById(R.id.card_view_grammar_tv);
                    grammar.setCompoundDrawables(null, drawable, null, null);
                    break;
                case FLAG_READ:
                    drawable = getResources().getDrawable(R.mipmap.card_view_read);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView read = (TextView) view.findViewById(R.id.card_view_read_tv);
                    read.setCompoundDrawables(null, drawable, null, null);
                    break;
                case FLAG_WRITING:
                    drawable = getResources().getDrawable(R.mipmap.card_view_writing);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView writing = (TextView) view.findViewById(R.id.card_view_writing_tv);
                    writing.setCompoundDrawables(null, drawable, null, null);
                    break;
                case FLAG_WORDLIST:
                    drawable = getResources().getDrawable(R.mipmap.card_view_wordlist);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    TextView wordlist = (TextView) view.findViewById(R.id.card_view_wordlist_tv);
                    wordlist.setCompoundDrawables(null, drawable, null, null);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * The generated binder attaches this method to the title bar's left image.
     */
    @OnClick(R.id.titlebar_left_img)
    public void back() {
        finish();
    }

    /**
     * Sends a logged-out user to LoginActivity instead; NextReceiver calls jump directly, so its
     * path is checked here too. Otherwise the screen for the lesson's name is started with
     * lessonId and isCustom, plus courseId for all but reading and word list. Listen, speak,
     * grammar and reading use request code 100, while writing and word list are started without
     * asking for a result.
     */
    private void jump(Lesson lesson) {
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, LoginActivity.class));
        }else {
            switch (lesson.getLessonName()) {
                case FLAG_LISTEN:
                    Intent intent = new Intent(this, WordActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("courseId",course.gettId());
                    intent.putExtra("isCustom", isCustom);
                    startActivityForResult(intent, 100);
                    break;
                case FLAG_SPEAK:
                    Intent intentRepeat = new Intent(this, RepeatActivity.class);
                    intentRepeat.putExtra("courseId", course.gettId());
                    intentRepeat.putExtra("lessonId", lesson.gettId());
                    intentRepeat.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRepeat, 100);
                    break;
                case FLAG_GRAMMAR:
                    Intent intentGramma = new Intent(this, GrammarActivity.class);
                    intentGramma.putExtra("courseId",course.gettId());
                    intentGramma.putExtra("lessonId", lesson.gettId());
                    intentGramma.putExtra("isCustom", isCustom);
                    startActivityForResult(intentGramma, 100);
                    break;
                case FLAG_READ:
                    Intent intentRead = new Intent(this, ReadingActivity.class);
                    intentRead.putExtra("lessonId", lesson.gettId());
                    intentRead.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRead, 100);
                    break;
                case FLAG_WRITING:
                    Intent intentWrite = new Intent(this, WriteWithPic.class);
                    intentWrite.putExtra("courseId", course.gettId());
                    intentWrite.putExtra("lessonId", lesson.gettId());
                    intentWrite.putExtra("isCustom", isCustom);
                    startActivity(intentWrite);
                    break;
                case FLAG_WORDLIST:
                    Intent intentWord = new Intent(this, WordList.class);
                    intentWord.putExtra("lessonId", lesson.gettId());
                    intentWord.putExtra("isCustom", isCustom);
                    startActivity(intentWord);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to UMShareAPI; request code 100 is not checked here.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls pair with onPause and are keyed by the class's simple name.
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
        // Undoes both registrations from onCreate, so the receiver and the event subscriber do not
        // outlive the activity.
        unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        Lesson curLesson = null;
        // Clicks are refused only while no lessons are loaded; the lookup below does not index
        // by curLessonPosition.
        if (lessonList==null||lessonList.isEmpty()) {
            LogUtil.logString(TAG,"lessonList == null || lessonList.isEmpty()");
            return;
        }

        // Login is checked before the lookup so that a logged-out tap does not reset a stored
        // score inside getLessonByFlag.
        if (!LocalDataManager.isLogin(this)){
            startActivity(new Intent(this,LoginActivity.class));
            return;
        }
        // Each button id maps to one lesson name. If the course has no lesson of that name,
        // getLessonByFlag returns null and nothing opens.
        switch (v.getId()) {
            case R.id.card_view_listen_tv:
                //听
                curLesson = getLessonByFlag(FLAG_LISTEN);
                break;

            case R.id.card_view_speak_tv:
                //说
                curLesson = getLessonByFlag(FLAG_SPEAK);
                break;

            case R.id.card_view_grammar_tv:
                //语法
                curLesson = getLessonByFlag(FLAG_GRAMMAR);
                break;
            case R.id.card_view_read_tv:
                //阅读
                curLesson = getLessonByFlag(FLAG_READ);
                break;
            case R.id.card_view_writing_tv:
                //写作
                curLesson = getLessonByFlag(FLAG_WRITING);
                break;
            case R.id.card_view_wordlist_tv:
                //单词表
                curLesson = getLessonByFlag(FLAG_WORDLIST);
                break;

            default:
                break;
        }
        if (curLesson != null) {
            jump(curLesson);
        }

    }


    /**
     * dp 转 px
     */
    private int dip2px(float dpValue) {
        // For example, density 1.5 and 60 dp give 60*1.5+0.5 = 90.5, which is cast to 90 px;
        // adding 0.5 rounds to the nearest pixel instead of down.
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 根据课时类型获取对应的课时
     */
    private Lesson getLessonByFlag(String flag) {
        // Returns the first lesson with that name, or null if there is none. As a side effect it
        // stores the lesson's index in curLessonPosition and writes the unknown placeholder into
        // the course's score row.
        for (int i = 0; i < lessonList.size(); i++) {
            if (flag.equals(lessonList.get(i).getLessonName())) {
                //将对应课时的评分重置为未知
                CourseUnitScore courseUnitScore = DataSupport.where("courseId=?", course.gettId()).findLast(CourseUnitScore.class);
                if (courseUnitScore != null) {
                    // Only listen, speak and grammar have score fields. For reading, writing and
                    // word list the row is saved again with just its courseId set.
                    switch (flag) {
                        case "听":
                            courseUnitScore.setListenScore(getString(R.string.card_view_unkown_score));
                            break;
                        case "说":
                            courseUnitScore.setSpeakScore(getString(R.string.card_view_unkown_score));
                            break;
                        case "语法":
                            courseUnitScore.setGrammarScore(getString(R.string.card_view_unkown_score));
                            break;
                    }
                    courseUnitScore.setCourseId(course.gettId());
                    courseUnitScore.save();
                } else {
                    // With no row yet, a new one is created with all three scores unknown,
                    // whichever lesson was chosen.
                    CourseUnitScore score = new CourseUnitScore();
                    score.setCourseId(course.gettId());
                    score.setListenScore(getString(R.string.card_view_unkown_score));
                    score.setSpeakScore(getString(R.string.card_view_unkown_score));
                    score.setGrammarScore(getString(R.string.card_view_unkown_score));
                    score.save();
                }

                // Recording the index lets NextReceiver continue from this lesson.
                curLessonPosition = i;
                return lessonList.get(i);
            }
        }
        return null;
    }

    /**
     * 显示积分文本
     */
    private void showScoreText() {
        // Each label is built as prefix + score + suffix from string resources.
        TextView tvListenScore = (TextView) view.findViewById(R.id.card_view_listen_score_tv);
        TextView tvSpeakScore = (TextView) view.findViewById(R.id.card_view_speak_score_tv);
        TextView tvGrammarScore = (TextView) view.findViewById(R.id.card_view_grammar_score_tv);

        CourseUnitScore courseUnitScore = DataSupport.where("courseId=?", course.gettId()).findLast(CourseUnitScore.class);
        // Without a stored row for the course, all three labels show the unknown placeholder.
        if (courseUnitScore != null) {
            tvListenScore.setText(getString(R.string.card_view_listen_score) + courseUnitScore.getListenScore() + getString(R.string.card_view_score));
            tvSpeakScore.setText(getString(R.string.card_view_speak_score) + courseUnitScore.getSpeakScore() + getString(R.string.card_view_score));
            tvGrammarScore.setText(getString(R.string.card_view_grammar_score) + courseUnitScore.getGrammarScore() + getString(R.string.card_view_score));
        } else {
            tvListenScore.setText(getString(R.string.card_view_listen_score) + getString(R.string.card_view_unkown_score) + getString(R.string.card_view_score));
            tvSpeakScore.setText(getString(R.string.card_view_speak_score) + getString(R.string.card_view_unkown_score) + getString(R.string.card_view_score));
            tvGrammarScore.setText(getString(R.string.card_view_grammar_score) + getString(R.string.card_view_unkown_score) + getString(R.string.card_view_score));
        }
    }

    /**
     * Runs on the main thread because it updates TextViews; any posted string other than
     * EVENTBUS_REFRESH_SCORE_UI is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String event) {
        if ("EVENTBUS_REFRESH_SCORE_UI".equals(event)) {
            //重新刷新分数
            showScoreText();
        }
    }

    /**
     * Opens the next lesson in lessonList's sorted order each time the "com.shuo.lesson.next"
     * broadcast arrives; with four lessons and index 2 last opened, one broadcast opens index 3.
     * It calls jump directly, so unlike a tap it resets no stored score.
     */
    class NextReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The position advances even when nothing follows, so a later broadcast past the end
            // does nothing.
            curLessonPosition++;
            Lesson nextLesson;
            if (curLessonPosition < lessonList.size()) {
                nextLesson = lessonList.get(curLessonPosition);
                if (nextLesson != null) {
                    jump(nextLesson);
                }
            }
        }

    }
}
