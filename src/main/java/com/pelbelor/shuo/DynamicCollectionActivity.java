/*
 * Lists the user's collected questions in pages. onCreate binds the views, makes this activity the
 * list's click, refresh and load-more listener, then loads page 0. loadData posts the user,
 * language and page fields. Each successful response is appended to dynamicList, the whole list is
 * handed to the adapter, and currentPage moves on. Pull-down refresh empties dynamicList and
 * restarts at page 0, while pull-up load more fetches the next page.
 */
package com.pelbelor.shuo;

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
import com.pelbelor.shuo.adapter.DynamicAdapter;
import com.pelbelor.shuo.domain.Dynamic;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class DynamicCollectionActivity extends BaseActivity
        implements AdapterView.OnItemClickListener, CanRefreshLayout.OnRefreshListener,
        CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.titlebar_title_tv)
    TextView titleView;

    @Bind(R.id.can_content_view)
    ListView listView;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    private DynamicAdapter adapter;

    /**
     * Accumulates every page fetched since the last refresh; the adapter is given this full list,
     * not just the newest page.
     */
    private List<Dynamic> dynamicList = new ArrayList<>();

    /**
     * Read once in onCreate and reused for every request.
     */
    private String languageId;

    /**
     * Next page to request; it rises by one after each successful page and is reset to 0 by
     * onRefresh.
     */
    int currentPage;

    int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        adapter = new DynamicAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        languageId = LocalDataManager.getLanguageId(getApplicationContext());

        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        titleView.setText(R.string.collection_title);
        loadData();
    }

    @OnClick(R.id.titlebar_left_img)
    public void back() {
        finish();
    }

    /**
     * 获取收藏信息
     */
    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("languageId", languageId);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        String url = "https://api.courseapp.example/shuoshuo/question/myAttentionQuestion";
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int resCode = t.getIntValue("code");
                // Code 1 marks success; any other code shows the server message and changes
                // neither the list nor currentPage.
                if (1 == resCode) {
                    List<Dynamic> dynamics = JSON.parseObject(t.getString("object"),
                            new TypeReference<List<Dynamic>>() {
                            });
                    dynamicList.addAll(dynamics);
                    adapter.notifyDataSetChanged(dynamicList);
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
                // Both indicators are stopped because the same request serves refresh and load
                // more.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        adapter.getItem(position);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Clearing before the request means the next successful response replaces the old rows
        // instead of adding to them. currentPage must be 0 so that this response is the first
        // page.
        dynamicList.clear();
        currentPage = 0;
        loadData();
    }

    @Override
    public void onResume() {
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
}
