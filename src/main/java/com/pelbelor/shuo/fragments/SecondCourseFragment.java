/*
 * Shows the course home screen: study minutes, study days, a progress ring toward a daily target,
 * the user's plans and courses, and the chosen language icon. On every lazy resume and on a
 * "com.pelbelor.shuo.refresh_ui" event, loadCourseHome posts to one of two endpoints depending on
 * login state, builds a CourseHome from the response and stores it on the application object.
 * fillUI then reads that stored CourseHome back into the courseHome field and rebuilds both list
 * adapters and the time, day and progress views. View destruction cancels the adapters' requests
 * and unregisters from events.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.LanguageStudy;
import com.pelbelor.shuo.SecondCourseAddActivity;
import com.pelbelor.shuo.SecondCourseDetailActivity;
import com.pelbelor.shuo.SecondCoursePlanActivity;
import com.pelbelor.shuo.adapter.SecondCourseAdapter;
import com.pelbelor.shuo.adapter.SecondPlanAdapter;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.PrefUtils;
import com.pelbelor.shuo.weiget.CustomProgressBarCircle;
import com.pelbelor.shuo.weiget.ListViewForScrollView;

import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SecondCourseFragment extends BaseFragment {
    private static final String TAG = "SecondCourseFragment";
    @Bind(R.id.fragment_second_course_language_icon)
    ImageView languageView;

    @Bind(R.id.fragment_second_course_studyMin_tv)
    TextView timeView;


    private final float TARGET_STUDY_TIME = 25.0f; //目标学习时长25分钟

    @Bind(R.id.fragment_second_course_progressbar)
    CustomProgressBarCircle progressbar;

    @Bind(R.id.fragment_second_course_studyDay_tv)
    TextView dayView;

    @Bind(R.id.fragment_second_course_unit_layout)
    LinearLayout courseLayout;


    @Bind(R.id.fragment_second_course_course_recyler)
    ListViewForScrollView courseListView;

    @Bind(R.id.fragment_second_course_plan_recyler)
    ListViewForScrollView planListView;

    private SecondPlanAdapter mPlanAdapter;
    private SecondCourseAdapter mCourseAdapter;
    /**
     * Set only in fillUI from the application's copy; isEmpty and the progress block read it.
     */
    private CourseHome courseHome;
    //用于上次储存学习时长
    private long LAST_STUDY_TIME = 0;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // Inflates with the application context rather than the activity.
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_second_course, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        //解决ScrollView里嵌套ListView时ListView自动获取焦点
        planListView.setFocusable(false);
        courseListView.setFocusable(false);
        // Placeholders shown until the first successful load fills in real values; LAST_STUDY_TIME
        // is reset along with them, so the next nonzero minute count updates the progress ring.
        dayView.setText("0");
        timeView.setText("0" + getResources().getString(R.string.minute));
        LAST_STUDY_TIME = 0;
    }

    @OnClick(R.id.fragment_second_course_plus)
    public void addCourse() {
        Intent intent = new Intent(getApplicationContext(), SecondCourseAddActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.fragment_second_course_language_icon)
    public void language() {
        Intent intent = new Intent(getApplicationContext(), LanguageStudy.class);
        startActivity(intent);
    }


    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        // Every resume posts a new request, so the data is fetched again each time the page is
        // shown.
        loadCourseHome();
    }


    /**
     * 从网络加载数据
     */
    private void loadCourseHome() {
        RequestParams params = new RequestParams(this);
        String url;
        // Logged-in users and tourists get the personal home page with their tId; anyone else gets
        // the default plan with no tId. Both requests carry languageId and languageVersion.
        if (LocalDataManager.isLogin(getActivity()) || DataApplication.isTouristLogined) {
            url = "https://api.app.example/shuoshuo/appuser/homePage";
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        } else {
            url = "http://api.app.example/shuoshuo/coursePlan/defaultCoursePlan";
        }
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject result) {
                super.onSuccess(headers, result);

                int code = result.getIntValue("code");
                // Any code other than 1 is dropped without a message, leaving the previous UI in
                // place.
                if (code == 1) {

                    // This local CourseHome shadows the field; the field is assigned later by
                    // fillUI from the application.
                    CourseHome courseHome = new CourseHome();
                    JSONObject obj = result.getJSONObject("object");
                    LoginInfo userInfo = JSON.parseObject(obj.getString("userInfo"), LoginInfo.class);
                    List<CoursePlan> planRecord = JSON.parseArray(obj.getString("planRecord"), CoursePlan.class);
                    List<CourseUnit> courseRecord = JSON.parseArray(obj.getString("courseRecord"), CourseUnit.class);

                    courseHome.setUserInfo(userInfo);
                    courseHome.setPlanRecord(planRecord);
                    courseHome.setCourseRecord(courseRecord);

                    // studyTimeSort is nested with its own code and is attached only when it is
                    // present and that code is 1.
                    JSONObject sortObj = obj.getJSONObject("studyTimeSort");
                    if (sortObj != null && sortObj.getIntValue("code") == 1) { //该字段可能不存在
                        List<LoginInfo> studyTimeSort = JSON.parseArray(sortObj.getString("object"), LoginInfo.class);
                        courseHome.setStudyTimeSort(studyTimeSort);
                    }

                    // Storing it on the application lets fillUI, and any other reader of the
                    // application, get this same CourseHome.
                    DataApplication app = (DataApplication) getActivity().getApplication();
                    app.setCourseHome(courseHome);
                    //加载UI
                    fillUI();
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
     * 填充界面UI
     */
    private void fillUI() {
        //展示课程首页
        DataApplication app = (DataApplication) getActivity().getApplication();
        courseHome = app.getCourseHome();
        // A null CourseHome, or one with no course records, hides the course section.
        if (isEmpty()) { //判断开始学习课程界面是否存在
            courseLayout.setVisibility(View.GONE);
        } else {
            courseLayout.setVisibility(View.VISIBLE);
        }

        // Adapters are recreated on every fill, and the click listeners read items through the
        // mPlanAdapter and mCourseAdapter fields, so they always use the newest adapter.
        mPlanAdapter = new SecondPlanAdapter(getActivity(), courseHome);
        planListView.setAdapter(mPlanAdapter);
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mPlanAdapter.getItem(position);
                // The item is cast to CoursePlan and passed whole as the "plan" extra.
                CoursePlan plan = (CoursePlan) object;
                Intent intent = new Intent(getApplicationContext(), SecondCoursePlanActivity.class);
                intent.putExtra("plan", plan);
                startActivity(intent);
            }
        });

        mCourseAdapter = new SecondCourseAdapter(getActivity(), courseHome);
        courseListView.setAdapter(mCourseAdapter);
        courseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object object = mCourseAdapter.getItem(position);
                // Course rows are cast to CourseUnit and passed whole as the "course" extra.
                CourseUnit courseUnit = (CourseUnit) object;
                Intent intent = new Intent(getApplicationContext(), SecondCourseDetailActivity.class);
                intent.putExtra("course", courseUnit);
                startActivity(intent);
            }
        });

        //取SharePrefeence获取时长，实现接近实时性
        if (courseHome != null) {
            LoginInfo userInfo = courseHome.getUserInfo();
            if (userInfo != null) {
                // The minute count comes from a locally stored millisecond value, not from the
                // server; integer division truncates, so 150000 ms gives 150 s and then 2 minutes.
                long minute = PrefUtils.getLong(getActivity(), "last_compute_period_time") / 1000 / 60;

                timeView.setText(minute + getResources().getString(R.string.minute));
                // The day count, unlike the minutes, comes from the server's userInfo.
                dayView.setText(String.valueOf(userInfo.getDays()));

                // Progress is recomputed only when the minute count differs from the one last
                // shown.
                if (LAST_STUDY_TIME != minute) {
                    LAST_STUDY_TIME = minute;
                    // Float division against the 25-minute target: 10 minutes gives 0.4, so the
                    // ring is set to 40.
                    float percent = minute / TARGET_STUDY_TIME;
                    progressbar.setProgress((int) (percent * 100));
                }
            }
        }
        // The language icon comes from local storage, whatever the server returned.
        ImageLoader.getInstance().displayImage(LocalDataManager.getLanguageIcon(getContext()), languageView);
    }

    private boolean isEmpty() {
        // Treats a null CourseHome, a null course list and an empty list all as empty.
        return courseHome == null || courseHome.getCourseRecord() == null || courseHome.getCourseRecord().size() <= 0;
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The null checks cover a view destroyed before any successful load, when fillUI has not
        // yet created the adapters.
        if (mPlanAdapter != null) {
            mPlanAdapter.cancelRequst();
        }
        if (mCourseAdapter != null) {
            mCourseAdapter.cancelRequst();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String action) {
        if ("com.pelbelor.shuo.refresh_ui".equals(action)) {
            loadCourseHome();
        }
    }
}
