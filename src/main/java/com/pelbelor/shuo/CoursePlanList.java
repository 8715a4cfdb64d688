/*
 * Lists the course plans and the course units that match a theme and difficulty passed in the
 * starting Intent. onCreate sets the theme name as the title and starts two independent requests
 * with the same filters. On success, each request stores the parsed list in its adapter and only
 * then attaches that adapter to its container. Tapping a plan opens CoursePlanActivity, tapping a
 * unit opens CourseDetailActivity, and the two more buttons open fuller lists with the same
 * filters. Every screen opened from here receives isCustom, which is always true here.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CourseAdapter;
import com.pelbelor.shuo.adapter.CoursePlanAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.LinearLayoutForListView;

import java.util.List;

import okhttp3.Headers;

public class CoursePlanList extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.plan_list)
    LinearLayoutForListView planListView;
    @Bind(R.id.course_list)
    LinearLayoutForListView courseListView;

    private CoursePlanAdapter adapter;
    private CourseAdapter courseAdapter;

    /**
     * Copied from the Intent extras and reused unchanged by both requests and both more buttons.
     */
    private String themeId;
    private String themeName;
    private String difficultyId;

    private boolean isCustom = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_plan_list);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        themeId = intent.getStringExtra("themeId");
        themeName = intent.getStringExtra("themeName");
        difficultyId = intent.getStringExtra("difficultyId");
        titleView.setText(themeName);

        // Both adapters start empty and are attached only when their request succeeds, so a failed
        // request leaves its container with no adapter.
        adapter = new CoursePlanAdapter(getApplicationContext());
        courseAdapter = new CourseAdapter(getApplicationContext());

        // The two requests do not wait for each other, and their replies may arrive in either
        // order.
        loadCoursePlan();
        loadCourse();

        // The click listeners are set before any data arrives; when an item is tapped they read it
        // from their adapter by position.
        planListView.setOnItemClickListener(new OnPlanItemClickListener());
        courseListView.setOnItemClickListener(new OnCourseItemClickListener());
    }

    /**
     * Posts the user id, language id, theme id, difficulty id and language version 1. A reply with
     * code 1 carries the units as a JSON array under "object", which reaches courseAdapter before
     * the adapter is attached. Any other code shows the server message in a toast, while a
     * transport failure is only logged.
     */
    private void loadCourse() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("difficultyId", difficultyId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.lessons.example/shuoshuo/course/findCourseByConditions", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                if (t.getIntValue("code") == 1) {
                    List<CourseUnit> datas = JSON.parseObject(t.getString("object"), new TypeReference<List<CourseUnit>>() {
                    });
                    courseAdapter.notifyDataSetChanged(datas);
                    courseListView.setAdapter(courseAdapter);
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Log.i("shuo", msg + "," + errorCode);
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Sends the same filter fields as loadCourse to the plan search and handles the reply the same
     * way, filling the plan adapter instead.
     */
    private void loadCoursePlan() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("difficultyId", difficultyId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.lessons.example/shuoshuo/coursePlan/findPlanByConditions", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                if (t.getIntValue("code") == 1) {
                    List<CoursePlan> datas = JSON.parseObject(t.getString("object"), new TypeReference<List<CoursePlan>>() {
                    });
                    adapter.notifyDataSetChanged(datas);

                    planListView.setAdapter(adapter);
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Log.i("shuo", msg + "," + errorCode);
            }
        });
    }

    /**
     * Passes the filters, the theme name and isCustom on to MoreCoursePlan; moreCourse does the
     * same for MoreCourse.
     */
    @OnClick(R.id.more_plan)
    public void morePlan() {
        Intent intent = new Intent(this, MoreCoursePlan.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeName", themeName);
        intent.putExtra("difficultyId", difficultyId);
        intent.putExtra("isCustom",isCustom);
        startActivity(intent);
    }

    @OnClick(R.id.more_course)
    public void moreCourse() {
        Intent intent = new Intent(this, MoreCourse.class);
        intent.putExtra("themeId", themeId);
        intent.putExtra("themeName", themeName);
        intent.putExtra("difficultyId", difficultyId);
        intent.putExtra("isCustom",isCustom);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // Page start and end calls frame each visible period and are keyed by this class's simple
        // name.
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Takes the tapped plan from the plan adapter by position and gives it to CoursePlanActivity
     * as the "plan" extra that activity reads without a null check.
     */
    class OnPlanItemClickListener implements LinearLayoutForListView.OnItemClickListener {

        @Override
        public void onItemClicked(int position) {
            CoursePlan plan = adapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
            intent.putExtra("plan", plan);
            intent.putExtra("isCustom",isCustom);
            startActivity(intent);
        }
    }

    /**
     * Same pattern for units: the tapped CourseUnit goes to CourseDetailActivity under the
     * "course" key, with isCustom alongside.
     */
    class OnCourseItemClickListener implements LinearLayoutForListView.OnItemClickListener {

        @Override
        public void onItemClicked(int position) {
            CourseUnit course = courseAdapter.getItem(position);
            Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("isCustom",isCustom);
            startActivity(intent);
        }
    }
}
