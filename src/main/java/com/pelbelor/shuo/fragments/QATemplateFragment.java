/*
 * Shows a paged, pull-to-refresh list of questions or writings, filtered by category, for the
 * stored user and language. The first page is requested when the view is created. A successful
 * response appends its items and moves currentPage on; load-more requests that page, and refresh
 * empties the list and restarts at 0. A tap passes the whole tapped item to the detail screen.
 * Requests carry the fragment's task key, and the adapter's requests are cancelled when the view
 * is destroyed.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.QAInfoActivity;
import com.pelbelor.shuo.adapter.WritingAdapter;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 问答/写作的"最新提交"(category 0)与"等待回答/等待编辑"(category 1)列表
 */
@SuppressLint("ValidFragment")
public class QATemplateFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    ListView listView;
    CanRefreshLayout refresh;

    private WritingAdapter adapter;
    private List<WritingAndQA> datas = new ArrayList<>();

    int currentPage;
    int pageSize = 10;

    private int index;//0 问答，1 写作
    /**
     * Sent as is in the request; the no-arg constructor leaves it 0, the latest list.
     */
    private int category;

    /**
     * Used when the system recreates the fragment; index and category then both stay 0.
     */
    public QATemplateFragment() {
    }

    public QATemplateFragment(int index, int category) {
        this.index = index;
        this.category = category;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_qa_list);
        listView = (ListView) findViewById(R.id.can_content_view);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh);
        // index + 1 is the server type: 1 for Q&A, 2 for writing. The adapter, the request and the
        // detail intent all use it.
        adapter = new WritingAdapter(getActivity(), index + 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadData();
    }

    private void loadData() {
        // Using the fragment as context tags this request with its HTTP_TASK_KEY.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("type", index + 1);
        params.addFormDataPart("category", category);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app.example/shuoshuo/question/findQuestions", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                if (response.getIntValue("code") == 1) {
                    // A TypeReference keeps the element type, so the array parses into
                    // WritingAndQA objects rather than plain JSON maps.
                    List<WritingAndQA> newDatas = JSON.parseObject(response.getString("object"), new TypeReference<List<WritingAndQA>>() {
                    });
                    datas.addAll(newDatas);
                    adapter.notifyDataSetChanged(datas, 2);
                    // Moves on only after code 1, so a failed page is asked for again on the next
                    // load-more.
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Both stop calls run for every request, since this one callback follows either a
                // refresh or a load-more.
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    public void onRefresh() {
        datas.clear();
        // Resetting here keeps the rows and datas in step; a failed reload leaves an empty list.
        currentPage = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WritingAndQA wa = datas.get(position);
        Intent intent = new Intent(getContext(), QAInfoActivity.class);
        // The whole item goes into the extra, which works because WritingAndQA is Serializable.
        intent.putExtra("wa", wa);
        intent.putExtra("type", index + 1);
        startActivity(intent);
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        adapter.cancelRequst();
    }
}
