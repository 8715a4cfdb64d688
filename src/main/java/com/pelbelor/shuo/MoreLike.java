/*
 * Lists the user's liked courses and course plans, page by page, in one list. Each response
 * carries two arrays. Courses are tagged type 1 and plans type 2, and then handed to the shared
 * LikeAdapter, courses first. On a tap, the tag decides the target screen: the LikePlan fields are
 * copied into a new CourseUnit or CoursePlan before it is sent. Loading more calls the same
 * loader, and currentPage advances after each successful response.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.LikeAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.LikePlan;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

public class MoreLike extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnLoadMoreListener {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    private LikeAdapter adapter;
    /**
     * currentPage is the zero-based page sent as nextPage. It is bumped only in the success
     * branch.
     */
    private int currentPage;
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen reuses the layout of the course-plan list, which is why the binder expects
        // the same ids.
        setContentView(R.layout.activity_more_plan);
        ButterKnife.bind(this);
        // The title is a fixed string resource, since this screen has no intent extras.
        titleView.setText(R.string.more_like_title);
        adapter = new LikeAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadMoreLike();
        refresh.setRefreshEnabled(false);
        refresh.setOnLoadMoreListener(this);
    }

    private void loadMoreLike() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        requestParams.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        requestParams.addFormDataPart("languageVersion", 1);
        requestParams.addFormDataPart("nextPage", currentPage);
        requestParams.addFormDataPart("pageSize", pageSize);
        HttpRequest.post("http://api.courses.example/shuoshuo/coursePlan/findMyLike", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1) {
                    // Both arrays come from the same "object" node. A missing key gives null,
                    // which the checks below skip.
                    JSONArray courseArr = jsonObject.getJSONObject("object").getJSONArray("courses");
                    JSONArray planArr = jsonObject.getJSONObject("object").getJSONArray("coursePlans");
                    if (courseArr != null) {
                        List<LikePlan> likeCourseList = JSON.parseArray(courseArr.toJSONString(), LikePlan.class);
                        if (likeCourseList != null && likeCourseList.size() > 0) {
                            for (LikePlan like : likeCourseList) {
                                // The type tag is set locally from the array the item came from.
                                // onItemClick depends on it to choose between the course and plan
                                // screens.
                                like.setType(1);
                            }
                            // Courses are passed to the adapter before plans. For example, a page
                            // with 2 courses and 3 plans adds the courses in one call and then the
                            // plans in a second call.
                            adapter.addDatas(likeCourseList);
                        }
                    }
                    if (planArr != null) {
                        List<LikePlan> likePlanList = JSON.parseArray(planArr.toJSONString(), LikePlan.class);
                        if (likePlanList != null && likePlanList.size() > 0) {
                            for (LikePlan plan : likePlanList) {
                                plan.setType(2);
                            }
                            adapter.addDatas(likePlanList);
                        }
                    }
                    // The page advances whenever code is 1, even if both arrays were null or
                    // empty.
                    currentPage++;
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(MoreLike.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the load-more spinner whether the request succeeded or failed.
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadMoreLike();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LikePlan like = adapter.getItem(position);
        int type = like.getType();
        // Type 1 rebuilds a CourseUnit from six LikePlan fields, namely tId, title, difficulty,
        // theme, introduce and icon. Any other CourseUnit field keeps its default.
        if (type == 1) {
            Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
            CourseUnit course = new CourseUnit();
            course.settId(like.gettId());
            course.setTitle(like.getTitle());
            course.setDifficulty(like.getDifficulty());
            course.setTheme(like.getTheme());
            course.setIntroduce(like.getIntroduce());
            course.setIcon(like.getIcon());
            intent.putExtra("course", course);
            startActivity(intent);
        } else if (type == 2) {
            CoursePlan plan = new CoursePlan();
            plan.settId(like.gettId());
            plan.setIcon(like.getIcon());
            plan.setTitle(like.getTitle());
            plan.setDifficulty(like.getDifficulty());
            plan.setTheme(like.getTheme());
            plan.setIntroduce(like.getIntroduce());
            Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
            intent.putExtra("plan", plan);
            startActivity(intent);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking starts here and is closed in onPause under the same class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
