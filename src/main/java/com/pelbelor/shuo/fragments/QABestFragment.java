/*
 * Shows a paged, pull-to-refresh list of best answers or best edits for the stored user and
 * language. onCreateViewLazy builds the list and requests page 0. Each successful response appends
 * its items to datas and advances currentPage, so load-more asks for the next page, while refresh
 * clears the list and starts again from 0. Tapping a row opens the detail screen with that item's
 * question. Requests are tagged with the fragment's key, and the adapter's own requests are
 * cancelled when the view is destroyed.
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
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.QAInfoActivity;
import com.pelbelor.shuo.adapter.BestWritingAdapter;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 问答/写作的"最佳回答/最佳编辑"列表
 */
@SuppressLint("ValidFragment")
public class QABestFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {

    ListView listView;
    CanRefreshLayout refresh;

    private BestWritingAdapter adapter;
    private List<BestWritingAndQA> datas = new ArrayList<BestWritingAndQA>();

    /**
     * Next page to ask for; starts at 0 and grows only after a successful page.
     */
    int currentPage;
    int pageSize = 10;

    private int index;//0 问答，1 写作

    /**
     * Used when the system recreates the fragment; index then stays 0, the Q&A list.
     */
    public QABestFragment() {
    }

    public QABestFragment(int index) {
        this.index = index;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_qa_list);
        listView = (ListView) findViewById(R.id.can_content_view);
        refresh = (CanRefreshLayout) findViewById(R.id.refresh);
        // The server type is index + 1: 1 for Q&A, 2 for writing. The adapter, the request and the
        // detail intent all get this value.
        adapter = new BestWritingAdapter(getActivity(), index + 1, true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        loadData();
    }

    private void loadData() {
        // Passing this tags the request with HTTP_TASK_KEY, so BaseFragment can cancel it.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("type", index + 1);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app.example/shuoshuo/question/findBestAnswers", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                if (jsonObject.getIntValue("code") == 1) {
                    List<BestWritingAndQA> newDatas = JSON.parseArray(jsonObject.getString("object"), BestWritingAndQA.class);
                    datas.addAll(newDatas);
                    adapter.notifyDataSetChanged(datas);
                    // Advances only here, so after an error code or a failure the next load-more
                    // asks for the same page again.
                    currentPage++;
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // One callback serves both refresh and load-more, so both spinners are stopped,
                // whichever one started the request.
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
        // Clears before asking, so positions in datas match the rows again; if the request fails,
        // the list stays empty.
        datas.clear();
        currentPage = 0;
        loadData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BestWritingAndQA wa = datas.get(position);
        Intent intent = new Intent(getContext(), QAInfoActivity.class);
        // Passes only the item's question part, not the whole best-answer item.
        intent.putExtra("wa", wa.getQuestionVo());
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
