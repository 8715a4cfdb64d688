/*
 * Shows a paged list of Message items fetched from the server for the stored tId and language.
 * onCreate binds the views, wires the adapter and the refresh listeners, and loads the first page.
 * loadData posts the page number and size, appends the parsed results to messageList, hands the
 * whole list to the adapter, and advances currentPage only on success. onRefresh resets
 * currentPage and the list before reloading, while onLoadMore just requests the next page. Each
 * request's onFinish ends both the refresh and the load-more indicators.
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
import com.pelbelor.shuo.adapter.MessageAdapter;
import com.pelbelor.shuo.domain.Message;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MyMessageActivity extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener{

    private MessageAdapter adapter;

    /**
     * Holds every page loaded since the last refresh, and each update hands this whole list to the
     * adapter, so it only grows until onRefresh clears it.
     */
    private final List<Message> messageList = new ArrayList<Message>();

    private String languageId;

    @Bind(R.id.titlebar_title_tv)
    TextView titleView;

    @Bind(R.id.can_content_view)
    ListView listView;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_message);

        // Binding must come before the following lines, which dereference listView, refresh and
        // titleView.
        ButterKnife.bind(this);

        adapter = new MessageAdapter(getContext());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Read once here and reused for every page, so a language change made while this page is
        // open is only picked up when the activity is created again.
        languageId = LocalDataManager.getLanguageId(getApplicationContext());

        refresh.setOnRefreshListener(this);

        refresh.setOnLoadMoreListener(this);

        titleView.setText(R.string.my_message);

        loadData();
    }

    @OnClick(R.id.titlebar_left_img)
    public void back() {
        finish();
    }

    private void loadData(){

        RequestParams params = new RequestParams(this);

        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));

        params.addFormDataPart("languageId", languageId);

        params.addFormDataPart("languageVersion",getString(R.string.languageVersion));

        // currentPage starts at 0, the int field default, and is sent as nextPage; for example,
        // after two successful loads it is 2.
        params.addFormDataPart("nextPage",currentPage);

        params.addFormDataPart("pageSize",pageSize);

        HttpRequest.post( "http://server.example/shuoshuo/info/findInfoList", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject response) {

                super.onSuccess(headers, response);

                int code = response.getIntValue("code");

                LogUtil.logString(this, String.valueOf(response.getString("object")));

                // Only code 1 counts as success; any other code shows the server's message and
                // leaves currentPage unchanged, so a later load-more asks for the same page again.
                if (code == 1) {

                    List<Message> list= JSON.parseObject(response.getString("object"), new TypeReference<List<Message>>(){});

                    messageList.addAll(list);

                    adapter.notifyDataSetChanged(messageList);

                    currentPage ++ ;

                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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

                // Both indicators are ended here because this one request serves pull-to-refresh
                // and load-more alike, and this callback runs whether the request succeeded or
                // failed.
                refresh.refreshComplete();

                refresh.loadMoreComplete();
            }
        });

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        adapter.releaseVoice();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }

    int currentPage;

    int pageSize = 10 ;

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {

        // Resetting the page and emptying the list before reloading makes the first-page response
        // replace, rather than extend, what is shown.
        currentPage =0;

        messageList.clear();

        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());  //统计页面
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());//保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

}
