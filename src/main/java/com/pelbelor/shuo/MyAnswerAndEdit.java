/*
 * Lists either the user's answers or their edits, chosen by the intent's type extra, which
 * defaults to 1, from a single endpoint with pull-to-refresh and load-more. The activity keeps its
 * own list of rows, appends each page to it and hands the whole list to the adapter. Refresh
 * empties that list and resets the page to 0 before reloading. A tap opens QAInfoActivity with the
 * row's question object. onDestroy asks the adapter to cancel its requests.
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
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.BestWritingAdapter;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MyAnswerAndEdit extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    /**
     * type is sent to the server as a form field and also given to the adapter. A value other than
     * 1 or 2 leaves the title text unset.
     */
    private int type;//1:我的回答；2：我的编辑
    /**
     * datas is the list that onItemClick indexes, so it must match what the adapter was last
     * given.
     */
    private List<BestWritingAndQA> datas = new ArrayList<BestWritingAndQA>();
    private BestWritingAdapter adapter;
    int currentPage;
    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            titleView.setText(R.string.myanswer);
        } else if (type == 2) {
            titleView.setText(R.string.myedit);
        }
        // The adapter receives the activity itself as context, unlike the other list screens,
        // which pass the application context.
        adapter = new BestWritingAdapter(this, type, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        // The first load starts after both refresh listeners are attached.
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("type", type);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.courses.example/shuoshuo/question/myAnswer", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1) {
                    List<BestWritingAndQA> newDatas = JSON.parseArray(jsonObject.getString("object"), BestWritingAndQA.class);
                    // New rows are appended and the full accumulated list is passed back to the
                    // adapter. For example, after two pages of 10 the adapter gets 20 items.
                    datas.addAll(newDatas);
                    adapter.notifyDataSetChanged(datas);
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // One callback serves both pull-to-refresh and load-more, so both indicators are
                // stopped after every request.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // The code and message are joined with no separator. For example, 404 and "Not
                // Found" show as "404Not Found".
                Toast.makeText(MyAnswerAndEdit.this.getApplicationContext(), errorCode + msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Clearing datas and resetting currentPage to 0 makes the next response the new first
        // page. If the request fails, datas stays empty.
        datas.clear();
        currentPage = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is read from datas rather than the adapter, which relies on both holding the
        // same order.
        BestWritingAndQA wa = datas.get(position);
        Intent intent = new Intent(getContext(), QAInfoActivity.class);
        // Only the row's question object is passed on, under the key "wa".
        intent.putExtra("wa", wa.getQuestionVo());
        startActivity(intent);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);          //统计时长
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
        // Runs after the superclass teardown and asks the adapter to cancel its outstanding
        // requests.
        adapter.cancelRequst();
    }
}
