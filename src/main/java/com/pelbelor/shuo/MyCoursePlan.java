/*
 * Pages through the user's course plan records with load-more only, because pull-to-refresh is
 * disabled. onCreate sets up the views and adapter and fetches page 0. loadMorePlan posts the
 * stored user id, language id, pageSize and currentPage, hands each successful page to the
 * adapter's addDatas, and then moves currentPage forward. A tapped row is fetched from the adapter
 * by position and passed whole to the plan screen. Analytics page and session tracking run in
 * onResume and onPause.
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

public class MyCoursePlan extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;
    private CoursePlanAdapter adapter;

    /**
     * Starts at 0 and is incremented after each successful page. With pageSize 10, after two good
     * replies the next request asks for nextPage 2.
     */
    private int currentPage;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    private int pageSize=10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_plan);
        ButterKnife.bind(this);
        titleView.setText(R.string.mycourseplan);
        adapter=new CoursePlanAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Issued before the load-more listener is set; the reply is handled asynchronously, after
        // this setup has completed.
        loadMorePlan();

        // With refresh off, loaded rows are never cleared on this screen.
        refresh.setRefreshEnabled(false);
        refresh.setOnLoadMoreListener(this);

    }

    private void loadMorePlan()
    {

        RequestParams requestParams=new RequestParams(this);
        requestParams.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        requestParams.addFormDataPart("languageId",LocalDataManager.getLanguageId(getApplicationContext()));
        requestParams.addFormDataPart("pageSize",pageSize);
        requestParams.addFormDataPart("nextPage",currentPage);
        requestParams.addFormDataPart("languageVersion",1);

        HttpRequest.post("http://api.shyyet.com/shuoshuo/coursePlan/findMyPlanRecord", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);

                // A code other than 1 only shows the server message, leaving the adapter and
                // currentPage untouched so the same page can be retried.
                if(response.getIntValue("code")==1)
                {
                    List<CoursePlan> datas=JSON.parseObject(response.getString("object"),new TypeReference<List<CoursePlan>>(){});

                    // Rows live only in the adapter, so item lookups in onItemClick must go
                    // through it.
                    adapter.addDatas(datas);

                    currentPage++;

                }else
                {
                    Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Only load-more can be in progress here, so only that indicator is closed.
                refresh.loadMoreComplete();
            }
        });
    }

    @OnClick(R.id.back)
    public void back()
    {
finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The position maps directly to the adapter's item, because the adapter is the sole holder
        // of the rows.
        CoursePlan plan=adapter.getItem(position);

        Intent intent=new Intent(this,CoursePlanActivity.class);       //进入到讲义
        // The CoursePlan itself is put in the intent, so it must be Serializable or Parcelable.
        intent.putExtra("plan",plan);
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadMorePlan();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);       //统计时长
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
