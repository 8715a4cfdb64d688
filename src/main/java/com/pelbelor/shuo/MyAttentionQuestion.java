/*
 * Lists the questions the user follows, loaded page by page with pull-to-refresh and load-more.
 * loadData sends the stored user id, the current language id and currentPage, appends each
 * successful page to datas, and hands the whole list to the adapter. Refresh clears datas and
 * restarts at page zero. Tapping a row opens the question detail screen with that item, analytics
 * page tracking runs in onResume and onPause, and onDestroy asks the adapter to cancel its
 * requests.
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
import com.pelbelor.shuo.adapter.WritingAdapter;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 我关注的问题
 */
public class MyAttentionQuestion extends BaseActivity implements AdapterView.OnItemClickListener,CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener{

    @Bind(R.id.title)
    TextView titleView;
    private WritingAdapter adapter;

    @Bind(R.id.can_content_view)
    ListView listView;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    /**
     * Accumulates all loaded pages. Positions from onItemClick index straight into this list.
     */
    private List<WritingAndQA> datas=new ArrayList<>();

    /**
     * Next zero-based page to ask for. It stays unchanged after a failed or non-1 response, so
     * load-more requests the same page again.
     */
    int currentPage;
    int pageSize=10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        ButterKnife.bind(this);

        titleView.setText(R.string.myattention);

        adapter=new WritingAdapter(this,1);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);

        loadData();
    }

    private void loadData()
    {
        RequestParams requestParams=new RequestParams(this);

        requestParams.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        // Read on every request rather than cached, so the language in effect when a page loads is
        // the one sent.
        requestParams.addFormDataPart("languageId",LocalDataManager.getLanguageId(getApplicationContext()));
        requestParams.addFormDataPart("nextPage",currentPage);
        requestParams.addFormDataPart("pageSize",pageSize);
        requestParams.addFormDataPart("languageVersion",1);

        HttpRequest.post("http://api.shyyet.com/shuoshuo/question/myAttentionQuestion", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);

                if(response.getIntValue("code")==1)
                {
                    List<WritingAndQA> newDatas= JSON.parseObject(response.getString("object"),new TypeReference<List<WritingAndQA>>(){});
                    datas.addAll(newDatas);

                    // Passes the full accumulated list, not just the new page, together with the
                    // constant 2 that WritingAdapter takes.
                    adapter.notifyDataSetChanged(datas,2);

                    currentPage++;
                }else
                {
                    Toast.makeText(getApplicationContext(),response.getString("message"),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();

                // Stops both indicators, whichever gesture started the request and however it
                // ended.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Joins the numeric error code and the message with no separator; for example,
                // code 500 and "timeout" show as "500timeout".
                Toast.makeText(getApplicationContext(),errorCode+msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * datas is emptied before reloading so that page 0 is not appended after the older rows.
     */
    @Override
    public void onRefresh() {
        //重置
        datas.clear();
        currentPage=0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WritingAndQA wa=datas.get(position);
        Intent intent=new Intent(getContext(),QAInfoActivity.class);
        // The tapped WritingAndQA object itself goes in as the extra, so the type must be
        // Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("wa",wa);
        startActivity(intent);
    }

    @OnClick(R.id.back)
    public void back()
    {
        finish();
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

    /**
     * Asks the adapter to cancel its own pending requests once the screen is being destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.cancelRequst();
    }

}
