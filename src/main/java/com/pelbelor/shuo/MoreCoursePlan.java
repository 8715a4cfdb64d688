/*
 * Shows a paged list of course plans for a theme and difficulty passed in by the launching intent.
 * onCreate reads the extras, binds the views and attaches the adapter, then starts the first page
 * load. Pulling up on the refresh layout calls the same loader. Each successful response appends
 * rows and advances currentPage, so the page index moves only when a page has actually arrived.
 * Tapping a row opens CoursePlanActivity with that plan and the isCustom flag.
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
import com.pelbelor.shuo.adapter.CoursePlanAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

public class MoreCoursePlan extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    /**
     * themeId and difficultyId come straight from the intent and are sent unchanged as filter
     * fields. They are null if the extra was not supplied.
     */
    private String themeId;
    private String difficultyId;
    private CoursePlanAdapter adapter;
    /**
     * currentPage starts at 0 and is sent as nextPage. For example, the first request sends 0, and
     * after it succeeds the field is 1, so the next load-more asks for page 1.
     */
    private int currentPage;
    private int pageSize = 10;
    /**
     * isCustom is only forwarded to CoursePlanActivity on item click.
     */
    private boolean isCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_plan);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        themeId = intent.getStringExtra("themeId");
        String themeName = intent.getStringExtra("themeName");
        difficultyId = intent.getStringExtra("difficultyId");
        isCustom = intent.getBooleanExtra("isCustom", false);
        titleView.setText(themeName);
        adapter = new CoursePlanAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The first load starts before the load-more listener is registered. Its onFinish still
        // calls loadMoreComplete on the refresh layout.
        loadMorePlan();
        // Pull-down refresh is turned off, so new pages can only be added by loading more, never
        // by replacing the list.
        refresh.setRefreshEnabled(false);
        refresh.setOnLoadMoreListener(this);
    }

    private void loadMorePlan() {
        RequestParams requestParams = new RequestParams(this);
        requestParams.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        requestParams.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        requestParams.addFormDataPart("themeId", themeId);
        requestParams.addFormDataPart("difficultyId", difficultyId);
        requestParams.addFormDataPart("pageSize", pageSize);
        requestParams.addFormDataPart("nextPage", currentPage);
        requestParams.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.courses.example/shuoshuo/coursePlan/findPlanByConditions", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                // Only code 1 is treated as success. Any other code shows the server's message and
                // leaves currentPage unchanged, so the next load-more asks for the same page
                // again.
                if (code == 1) {
                    String object = jsonObject.getString("object");
                    // The TypeReference keeps the generic element type, so the parsed list holds
                    // CoursePlan objects rather than plain JSON maps.
                    List<CoursePlan> datas = JSON.parseObject(object, new TypeReference<List<CoursePlan>>() {
                    });
                    adapter.addDatas(datas);
                    currentPage++;
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(MoreCoursePlan.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Stops the load-more indicator after success or failure. Without it the footer
                // would keep spinning after an error.
                refresh.loadMoreComplete();
            }
        });

    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is read through the adapter, so it matches the order in which addDatas
        // received the pages.
        CoursePlan plan = adapter.getItem(position);
        Intent intent = new Intent(this, CoursePlanActivity.class);
        // Putting the plan in the intent requires CoursePlan to be Serializable or Parcelable.
        intent.putExtra("plan", plan);
        intent.putExtra("isCustom", isCustom);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadMorePlan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name and session timing are reported to Umeng here and ended in onPause with
        // the same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
