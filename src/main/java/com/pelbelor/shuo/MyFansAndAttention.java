/*
 * Shows a paged list of users: the fans (type 1) or the followed users (type 2) of the user whose
 * id arrives in the launching intent. onCreate reads the intent extras, sets the title, attaches
 * the adapter and both refresh listeners, then requests the first page. Each response with code 1
 * appends its rows to datas, hands the whole list to the adapter and advances currentPage.
 * Pull-to-refresh empties the list and resets the page before reloading, load-more requests the
 * next page, and tapping a row opens that user's profile.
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
import com.pelbelor.shuo.adapter.FansAdapter;
import com.pelbelor.shuo.domain.LoginInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MyFansAndAttention extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    @Bind(R.id.title)
    TextView titleView;

    private int type; //1 粉丝，2 关注
    private String userId;
    private boolean isMe;

    private FansAdapter adapter;

    /**
     * Page index sent as nextPage. It starts at 0 and advances only after a successful response,
     * so a failed load-more asks for the same page again.
     */
    int currentPage;
    int pageSize = 10;

    /**
     * Every loaded row, in arrival order; onItemClick reads it by list position.
     */
    private List<LoginInfo> datas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans);
        ButterKnife.bind(this);

        // When the extras are absent, type is 0 and no title is set, userId is null, and isMe is
        // true.
        type = getIntent().getIntExtra("type", 0);
        userId = getIntent().getStringExtra("userId");
        isMe = getIntent().getBooleanExtra("isMe",true);
        // Only the fans list has a separate wording for another user's list; type 2 gets the same
        // title whatever isMe is.
        if (1 == type) {
            if (isMe) {
                titleView.setText(R.string.myfans);
            } else {
                titleView.setText(R.string.fans);
            }
        }else if (2 == type) {
            titleView.setText(R.string.myattention);
        }
        DataApplication app = (DataApplication) getApplication();
        adapter = new FansAdapter(app, type, isMe);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadData();
    }

    /**
     * The URL is chosen by type, and the page fields come from the shared paging state. For
     * example, after two successful loads currentPage is 2, so the third request sends nextPage 2
     * and pageSize 10.
     */
    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", userId);
        params.addFormDataPart("languageVersion", 1);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);

        String url = null;
        if (type == 1) {
            url = "http://api.shuo.example/shuoshuo/appuser/myFans";
        } else if (type == 2) {
            url = "http://api.shuo.example/shuoshuo/appuser/myAttentionUser";
        }
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                // Only code 1 counts as success. The rows are parsed from the "object" string,
                // appended to datas, and the adapter receives the full accumulated list.
                if (response.getIntValue("code") == 1) {
                    List<LoginInfo> infos = JSON.parseArray(response.getString("object"), LoginInfo.class);
                    datas.addAll(infos);
                    adapter.notifyDataSetChanged(datas);
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
                refresh.refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        // Emptying the list and resetting to page 0 first makes the next response rebuild the list
        // from the first page instead of appending to it.
        datas.clear();
        currentPage = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes datas directly because the adapter was given that same list.
        LoginInfo info = datas.get(position);
        Intent intent = new Intent(this, PersonInfoActivity.class);
        intent.putExtra("userId", info.gettId());
        intent.putExtra("isAttention", info.getIsAttention());
        startActivity(intent);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both hooks use the class's simple name, so the page start and page end events pair up
        // under one name.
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
