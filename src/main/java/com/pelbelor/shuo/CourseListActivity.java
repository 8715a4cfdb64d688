/*
 * Shows a paged list of either course plans or course units for one theme, chosen by the integer
 * extra stored under TYPE_COURSE. onCreate reads the theme, difficulty and custom flag from the
 * launching intent, sets up the adapter and requests the first page. Each load-more gesture calls
 * loadDatas again, which posts to the plan or unit endpoint with the shared currentPage counter
 * and appends the parsed rows. Tapping the right title text fetches difficulties into a side bar,
 * and picking one resets paging and reloads. Tapping a row opens a plan or unit detail screen.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CourseListAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.Difficulty;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DorisSideBar;

import java.util.List;

import okhttp3.Headers;

/**
 * 课程单元列表
 */
public class CourseListActivity extends BaseActivity implements
        CanRefreshLayout.OnLoadMoreListener, AdapterView.OnItemClickListener {

    /**
     * Intent extra key whose int value selects the list kind; loadDatas compares that value with
     * TYPE_COURSE_PLAN and TYPE_COURSE_UNIT.
     */
    public static String TYPE_COURSE = "TYPE_COURSE";

    public static int TYPE_COURSE_PLAN = 1;

    public static int TYPE_COURSE_UNIT = 2;

    @Bind(R.id.course_list_titlebar_title_tv)
    TextView mTvTitle;
    @Bind(R.id.course_list_titlebar_right_tv)
    TextView mTvDiff;

    @Bind(R.id.can_content_view)
    ListView listView;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    private CourseListAdapter adapter;

    /**
     * Page index sent as nextPage. It starts at 0, rises by one only after a successful response,
     * and is reset to 0 when the difficulty changes. Example: after two successful loads it is 2,
     * so the next request asks for page 2.
     */
    private int currentPage;

    private int pageSize = 10;

    private String themeId;

    /**
     * Sent with every list request; it starts from the intent and is replaced by the id picked in
     * the difficulty side bar.
     */
    private String difficultyId;

    /**
     * Passed through unchanged to whichever detail screen an item click opens.
     */
    private boolean isCustom;

    /**
     * Defaults to 0 when the extra is missing, in which case loadDatas sends no request.
     */
    private int courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_course_list);
        ButterKnife.bind(this);

        Intent i = getIntent();
        themeId = i.getStringExtra("themeId");
        String title = i.getStringExtra("themeName");
        difficultyId = i.getStringExtra("difficultyId");
        isCustom = i.getBooleanExtra("isCustom", false);
        courseType = i.getIntExtra(TYPE_COURSE, 0);
        mTvTitle.setText(title);

        // The adapter accumulates rows, because each page is appended, so clearDatas is needed
        // before paging restarts at 0.
        adapter = new CourseListAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        loadDatas();
        // Pull-down refresh is turned off, so after the first page the only way to request more
        // rows is the load-more gesture handled by onLoadMore.
        refresh.setRefreshEnabled(false);
        refresh.setOnLoadMoreListener(this);
    }

    /**
     * 加载课程
     */
    private void loadMorePlan() {
        // Posts the shared query fields with the current page. On code 1 the object field is
        // parsed as a list of CoursePlan and appended, and only then is currentPage advanced, so a
        // rejected or failed page is asked for again on the next load more.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("difficultyId", difficultyId);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));

        String url = "https://api.courseapp.example/shuoshuo/coursePlan/findPlanByConditions";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int resCode = t.getIntValue("code");
                if (resCode == 1) {
                    List<CoursePlan> courses = JSON.parseObject(t.getString("object"), new TypeReference<List<CoursePlan>>() {
                    });
                    adapter.addDatasCoursePlan(courses);
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the load-more indicator that onLoadMore started once this request has
                // finished.
                refresh.loadMoreComplete();
            }
        });

    }

    /**
     * Same request and paging rules as loadMorePlan, but against the course endpoint; it parses
     * CourseUnit rows and appends them with addDatasCourseUnit.
     */
    private void loadMoreCourse() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("difficultyId", difficultyId);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));

        String url = "https://api.courseapp.example/shuoshuo/course/findCourseByConditions";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int resCode = t.getIntValue("code");
                if (resCode == 1) {
                    List<CourseUnit> courses = JSON.parseObject(t.getString("object"), new TypeReference<List<CourseUnit>>() {
                    });
                    adapter.addDatasCourseUnit(courses);
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                refresh.loadMoreComplete();
            }
        });
    }

    /**
     * 加载难度
     */
    private void loadDiffDatas() {
        // Fetches the difficulty levels for the current language each time the right title text is
        // tapped; nothing is cached, so every tap sends a new request.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        String url = "https://api.courseapp.example/shuoshuo/difficulty/listDifficulty";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int resCode = t.getIntValue("code");
                if (resCode == 1) {
                    List<Difficulty> diffs = JSON.parseObject(t.getString("object"), new TypeReference<List<Difficulty>>() {
                    });
                    // The side bar receives the parsed list and calls navigateTo with the chosen
                    // level's id and name.
                    DorisSideBar.loadDorisSideBar(diffs, CourseListActivity.this,
                            new DorisSideBar.SideItemClickEvent() {
                                @Override
                                public void navigateTo(String id, String name) {
                                    // 切换难度重新加载
                                    difficultyId = id;
                                    // Both the page counter and the adapter rows must be reset
                                    // before loadDatas. Otherwise the new difficulty would start
                                    // at a later page, or its rows would be appended after the old
                                    // ones.
                                    currentPage = 0;
                                    adapter.clearDatas();
                                    // The chosen difficulty's name replaces the right title text.
                                    mTvDiff.setText(name);
                                    loadDatas();
                                }
                            });
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            // There is no onFinish here, because this request does not drive the refresh layout.
            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.course_list_titlebar_left_img)
    public void back() {
        finish();
    }

    @OnClick(R.id.course_list_titlebar_right_tv)
    public void clickDiff() {
        // 加载难度列表
        loadDiffDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page name is the simple class name, and onPause ends the same name, so the
        // start and end calls pair up.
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
    public void onLoadMore() {
        loadDatas();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter can hold CourseUnit or CoursePlan rows, and the instanceof checks pick the
        // detail screen; any other item type is ignored.
        Object item = adapter.getItem(position);
        if (item instanceof CourseUnit) {
            CourseUnit course = (CourseUnit) adapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), SecondCourseDetailActivity.class);
            // The row object itself goes into the intent extra, so CourseUnit must be Serializable
            // or Parcelable for this overload to compile.
            intent.putExtra("course", course);
            intent.putExtra("isCustom", isCustom);
            startActivity(intent);
        } else if (item instanceof CoursePlan) {
            CoursePlan plan = (CoursePlan) adapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), SecondCoursePlanActivity.class);
            intent.putExtra("plan", plan);
            intent.putExtra("isCustom", isCustom);
            startActivity(intent);
        }
    }

    /**
     * Routes a page request by courseType: 1 goes to loadMorePlan, 2 goes to loadMoreCourse, and
     * any other value does nothing.
     */
    private void loadDatas() {
        if (courseType == TYPE_COURSE_PLAN) {
            loadMorePlan();
        } else if (courseType == TYPE_COURSE_UNIT) {
            loadMoreCourse();
        }
    }
}
