/*
 * Shows a paged list of notices fetched from the backend, with pull-to-refresh to start again from
 * the first page and load-more to fetch the next one. onCreate and both gestures go through
 * loadData, which posts the current page number and advances it only when a non-empty page
 * arrives. The currentPage and datas fields carry state from one call to the next. Every request
 * ends by stopping both layout indicators.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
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
import com.pelbelor.shuo.adapter.NoticeAdapter;
import com.pelbelor.shuo.domain.Notice;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class NoticeActivity extends BaseActivity implements CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    private NoticeAdapter adapter;
    /**
     * Zero-based page to request next; it starts at 0 and goes up by one for each non-empty page
     * received.
     */
    private int currentPage;
    private int pageSize = 10;
    /**
     * Holds the most recently parsed page; each successful response replaces this list object
     * rather than adding to it.
     */
    private List<Notice> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);
        titleView.setText(R.string.notice_title);
        adapter = new NoticeAdapter(getContext());
        listView.setAdapter(adapter);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        // With pageSize 10, the first call sends nextPage 0; if ten notices come back, currentPage
        // becomes 1, so the next load-more sends nextPage 1.
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("https://api.backend.example/shuoshuo/notice/findNotices", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject result) {
                super.onSuccess(headers, result);
                // Only code 1 counts as success; any other code shows the server's message string
                // instead.
                if (result.getIntValue("code") == 1) {
                    datas = JSON.parseArray(result.getString("object"), Notice.class);
                    // A null or empty page shows the no-data toast and leaves currentPage
                    // unchanged, so the next load-more asks for the same page again.
                    if (datas == null || datas.size() == 0) {
                        Util.showToast(getContext(), getString(R.string.no_data));
                    } else {
                        currentPage++;
                        adapter.notifyDataSetChanged(datas);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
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
                // The same request serves both gestures, so both indicators are stopped whichever
                // one started it.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Paging restarts at page 0, and the last page list is emptied before the refetch.
        currentPage = 0;
        if (datas != null) {
            datas.clear();
        }
        loadData();
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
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
