/*
 * Shows one course plan received in the starting Intent and lets the user open its lessons.
 * onCreate fills the header views, attaches an empty ExpandAdapter and posts a request for the
 * plan's course units. Expanding a unit whose lessons are not loaded yet posts a second request
 * for them. A child click stores its group and child index in shared fields, and jump() then opens
 * the screen that matches the lesson name and reports the lesson to the server. NextReceiver
 * reuses those stored indices to step to the following lesson whenever the next-lesson broadcast
 * arrives.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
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
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.ExpandAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.Lesson;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogShare;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class CoursePlanActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    @Bind(R.id.icon)
    ImageView iconView;
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.difficulty)
    TextView diffView;
    @Bind(R.id.theme)
    TextView themeView;
    @Bind(R.id.intro)
    TextView introView;
    @Bind(R.id.expandList)
    ExpandableListView listView;
    /**
     * Holds the course units as groups and their lessons as children; every load and selection on
     * this screen goes through it.
     */
    private ExpandAdapter adapter;

    /**
     * Comes from the Intent extra "plan" and is read without a null check, so the starting Intent
     * must carry it. Its id keys every request this screen posts.
     */
    private CoursePlan plan;
    /**
     * False when the extra is absent. It is forwarded unchanged to each of the six lesson screens
     * that jump() can open.
     */
    private boolean isCustom;

    /**
     * It is registered in onCreate and unregistered in onDestroy, so it keeps listening while a
     * lesson screen started from here is in front.
     */
    private NextReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_plan);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        plan = (CoursePlan) intent.getSerializableExtra("plan");
        isCustom = intent.getBooleanExtra("isCustom", false);


        // Sizes the header image to the full screen width at a fixed 1253:778 proportion.
        // Multiplying before dividing keeps integer precision: a width of 1080 gives 1080 * 778 /
        // 1253 = 670.
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = Constants.getScreenWidth(getApplicationContext());
        params.height = params.width * 778 / 1253;
        iconView.setLayoutParams(params);
        // A null or empty icon URL leaves the image view without a remote image.
        if (!TextUtils.isEmpty(plan.getIcon())) {
            ImageLoader.getInstance().displayImage(plan.getIcon(), iconView);
        }

        titleView.setText(plan.getTitle());
        diffView.setText(plan.getDifficulty());
        themeView.setText(plan.getTheme());
        introView.setText(plan.getIntroduce());

        // The adapter starts empty, and loadCourse fills it when its response arrives.
        adapter = new ExpandAdapter(getApplicationContext(), listView);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);

        loadCourse();

        receiver = new NextReceiver();
        // Each broadcast with this action advances one lesson from the last clicked child.
        registerReceiver(receiver, new IntentFilter("com.shuo.lesson.next"));
    }

    /**
     * Posts the user id, the plan id and language version 1. A reply with code 1 carries the
     * course units as a JSON array under "object", which is parsed and passed to the adapter. Any
     * other code, or a transport failure, shows its message in a toast.
     */
    private void loadCourse() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("coursePlanId", plan.gettId());
        params.addFormDataPart("languageVersion", 1);

        Log.i("shuo", "课程计划:" + params.toString());
        HttpRequest.post("http://api.lessons.example/shuoshuo/course/findCoursesByPlanId", params, new
                JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        if (t.getIntValue("code") == 1) {
                            List<CourseUnit> courseList = JSON.parseArray(t.getString("object"), CourseUnit.class);
                            adapter.notifyDataSetChanged(courseList);
                        } else {
                            Toast.makeText(getApplicationContext(), t.getString("message"), Toast
                                    .LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //记录点击的组和子项
    int groupPosition;
    /**
     * Set by onChildClick and advanced by NextReceiver. Both start at 0, so a broadcast that comes
     * before any child click looks up child 1 of group 0.
     */
    int childPosition;

    /**
     * Loads a unit's lessons lazily. A request goes out only when the group is collapsed (about to
     * expand) and its lesson list is null or empty; collapsing a group or expanding an
     * already-loaded unit sends nothing. Returning false lets the list expand or collapse at once,
     * so the group can open empty and fill in when the response arrives.
     */
    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, final long id) {
        if (!listView.isGroupExpanded(groupPosition)) {
            //如果分组还没展开
            final CourseUnit course = adapter.getGroup(groupPosition);
            List<Lesson> lessonList = course.getLessonList();
            if (lessonList == null || lessonList.size() <= 0) {
                // Adds the language id and the course id to the plan fields that loadCourse sends.
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
                params.addFormDataPart("coursePlanId", plan.gettId());
                params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
                params.addFormDataPart("courseId", course.gettId());
                params.addFormDataPart("languageVersion", 1);

                HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/listLessonByCourseId", params, new
                        JsonHttpRequestCallback() {
                            @Override
                            protected void onSuccess(Headers headers, JSONObject t) {
                                super.onSuccess(headers, t);
                                if (t.getIntValue("code") == 1) {
                                    // The array under "object" is parsed into lessons, sorted by
                                    // Lesson's own ordering and handed to the adapter under the
                                    // clicked group.
                                    List<Lesson> lessonList = JSON.parseObject(t.getString("object"), new
                                            TypeReference<List<Lesson>>() {
                                            });
                                    //排序
                                    Collections.sort(lessonList);
                                    adapter.notifyDataSetChanged(groupPosition, lessonList);
                                } else {
                                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast
                                            .LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        adapter.notifyDataSetChanged(groupPosition, childPosition);
        Lesson lesson = adapter.getChild(groupPosition, childPosition);
        jump(lesson);
        return false;
    }

    /**
     * A logged-out user is sent to Login and nothing is recorded. Otherwise the lesson name picks
     * one of six screens, and each gets the lesson id and isCustom; the two branches that also
     * pass a course id take it from the current group. A name that matches no case opens nothing,
     * but the lesson is still recorded.
     */
    private void jump(Lesson lesson) {
        //判断是否已登录
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else {
            String name = lesson.getLessonName();
            switch (name) {
                case "听":
                    Intent intent = new Intent(this, WordActivity.class);
                    intent.putExtra("lessonId", lesson.gettId());
                    intent.putExtra("isCustom", isCustom);
                    // Four of the targets start for a result with request code 100; WriteWithPic
                    // and WordList start without one.
                    startActivityForResult(intent, 100);
                    break;
                case "说":
                    // The course id comes from the group index stored by the last child click, not
                    // from the lesson, so groupPosition must point at the lesson's own unit.
                    String courseId = adapter.getGroup(groupPosition).gettId();
                    Intent intentRepeat = new Intent(this, RepeatActivity.class);
                    intentRepeat.putExtra("courseId", courseId);
                    intentRepeat.putExtra("lessonId", lesson.gettId());
                    intentRepeat.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRepeat, 100);
                    break;
                case "阅读":
                    Intent intentRead = new Intent(this, ReadingActivity.class);
                    intentRead.putExtra("lessonId", lesson.gettId());
                    intentRead.putExtra("isCustom", isCustom);
                    startActivityForResult(intentRead, 100);
                    break;
                case "写作":
                    String courseId1 = adapter.getGroup(groupPosition).gettId();
                    Intent intentWrite = new Intent(this, WriteWithPic.class);
                    intentWrite.putExtra("courseId", courseId1);
                    intentWrite.putExtra("lessonId", lesson.gettId());
                    intentWrite.putExtra("isCustom", isCustom);
                    startActivity(intentWrite);
                    break;
                case "单词表":
                    Intent intentWord = new Intent(this, WordList.class);
                    intentWord.putExtra("lessonId", lesson.gettId());
                    intentWord.putExtra("isCustom", isCustom);
                    startActivity(intentWord);
                    break;
                case "语法":
                    Intent intentGramma = new Intent(this, GrammarActivity.class);
                    intentGramma.putExtra("lessonId", lesson.gettId());
                    intentGramma.putExtra("isCustom", isCustom);
                    startActivityForResult(intentGramma, 100);
                    break;
            }
            recordLessons(lesson.gettId());
        }
    }

    /**
     * Reports a single lesson id under "lessonIds" together with the user, language and plan ids.
     * The post has no callback, so its reply and any failure go unseen.
     */
    private void recordLessons(String lessonId) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("coursePlanId", plan.gettId());
        params.addFormDataPart("lessonIds", lessonId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.lessons.example/shuoshuo/coursePlan/recieveLessonRecord", params);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the share SDK so that a share started from
        // DialogShare can finish; results with request code 100 from the lesson screens pass
        // through it too.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.share)
    public void share() {
        // The title puts the app's current language name between two string resources, and the
        // link carries the plan id and the user's id. With no plan icon, the bundled logo bitmap
        // is shared in place of the icon URL; the cast needs the application class to be
        // DataApplication.
        DataApplication app = (DataApplication) getApplication();
        String title = getString(R.string.detail_share_pre) + app.getLangueName() + getString(R.string.detail_share_last);
        String content = getString(R.string.detail_share_conent);
        String targetUrl = "http://www.lessons.example/share/lessonShare.html?coursePlanId=" + plan.gettId() + "&appUserId=" + LocalDataManager.getTid(this);
        UMImage image;
        if (TextUtils.isEmpty(plan.getIcon())) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        } else {
            image = new UMImage(this, plan.getIcon());
        }
        DialogShare dialog = new DialogShare(this, title, content, targetUrl, image);
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start and end calls pair up around each visible period and are keyed by the
        // simple class name.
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
        // Balances the registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(receiver);
    }

    /**
     * On each broadcast it asks the adapter for the child after the stored one in the same group.
     * When a lesson comes back, it opens that lesson, then advances childPosition and tells the
     * adapter, so repeated broadcasts walk forward one lesson at a time. A null result does
     * nothing. The group index never changes, so the walk never crosses into the next unit.
     */
    class NextReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //加载下一关
            final Lesson nextLesson = adapter.getChild(groupPosition, childPosition + 1);
            if (nextLesson != null) {
                Log.i("shuo", "广播加载下一关:" + nextLesson.getLessonName());
                // If the user has been logged out, jump() opens Login instead, yet the index below
                // still advances.
                jump(nextLesson);
                childPosition++;
                adapter.notifyDataSetChanged(groupPosition, childPosition);
            }
        }
    }
}
