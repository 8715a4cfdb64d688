/*
 * Shows a paged list of posts fetched from a server, with pull-to-refresh, load-more, a switch
 * between two sort orders, and links to submitting, messages and post details. Every load goes
 * through loadMoreData, which posts the current page number, page size and sort code; on success
 * dealWithData appends the page to dynamicleList and advances currentPage. Refresh, re-sort and an
 * "ACTION_REFRESH_DYNAMIC_UI" event first reset currentPage to 0 and clear the list, then load.
 * The EventBus registration made when the view is created is undone when the view is destroyed.
 */
package com.pelbelor.shuo.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.pelbelor.shuo.DynamicDetailActivity;
import com.pelbelor.shuo.MyMessageActivity;
import com.pelbelor.shuo.SubmitActivity;
import com.pelbelor.shuo.adapter.DynamicAdapter;
import com.pelbelor.shuo.domain.Dynamic;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DynamicListFragment extends BaseFragment implements AdapterView.OnItemClickListener, CanRefreshLayout.OnRefreshListener, CanRefreshLayout.OnLoadMoreListener {
    private static final String TAG = "DynamicListFragment";
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    private DynamicAdapter mAdapter;

    /**
     * Accumulates every page received since the last reset; item clicks index into it by list
     * position.
     */
    List<Dynamic> dynamicleList = new ArrayList<>();


    @Bind(R.id.dynamic_list_head_message_img)
    ImageView imgHeadMessage;

    @Bind(R.id.dynamic_list_red_tip_tv)
    TextView tvRedTip;

    /**
     * Zero-based page sent as nextPage; it starts at 0 and advances only after a page has been
     * appended, so a failed request leaves the same page to be asked for again.
     */
    int currentPage;
    int pageSize = 10;

    @Bind(R.id.dynamic_list_refresh_tv)
    TextView tvSort;

    /**
     * Sort code sent with every request; sortDynamicList flips it before reloading.
     */
    private int nextSort = 1;//1表示最新，2表示最热;

    private final int RQUEST_CODE_TO_SUBMIT=1;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_dynamic_list, null, false);
        setContentView(view);
        // Binding must come before initView, which uses listView and refresh.
        ButterKnife.bind(this, view);
        initView();
        EventBus.getDefault().register(this);
    }

    private String languageId;
    private void initView() {
        languageId= LocalDataManager.getLanguageId(getApplicationContext());
        mAdapter = new DynamicAdapter(getActivity());
        listView.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.dynamic_list_click_to_submit_img)
    public void clickToSubmit() {
        Intent intent = new Intent(getActivity(), SubmitActivity.class);
        startActivityForResult(intent,RQUEST_CODE_TO_SUBMIT);
    }

    @OnClick(R.id.dynamic_list_head_message_img)
    public void clickToMessage() {
        Intent intent = new Intent(getActivity(), MyMessageActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.dynamic_list_refresh_tv)
    public void sortDynamicList(){
        nextSort=nextSort==1?2:1;//切换排序方式
        currentPage=0;//页面还原
        // Clearing before the request keeps rows of the old order from staying in front of the
        // first page of the new order.
        dynamicleList.clear();
        loadMoreData();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        // Each resume requests the page after the last one received and appends it; it does not
        // reset to page 0.
        loadMoreData();
    }

    private void loadMoreData() {
        LogUtil.e("loadMoreData nextSort"+nextSort);
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("languageId", languageId);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("sort", nextSort);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));

        Log.e(TAG, "loadMoreData: " + params.toString());
        // onFinish ends both the refresh and the load-more indicators, whichever one started the
        // request.
        HttpRequest.post("http://api.app.example/shuoshuo/question/listQuestion", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject result) {
                super.onSuccess(headers, result);
                int code = result.getIntValue("code");
                // Only code 1 carries a list in "object"; any other code shows the server's
                // "message" as a toast and leaves the list and page unchanged.
                if (code == 1) {
                    List<Dynamic> list = JSON.parseObject(result.getString("object"),new TypeReference<List<Dynamic>>() {});
                    dealWithData(list);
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
                refresh.refreshComplete();
                refresh.loadMoreComplete();
            }
        });

    }

    private void dealWithData(List<Dynamic> list) {
        LogUtil.e("dealWithData nextSort"+nextSort);
        //handle tv sort text
        tvSort.setText(nextSort==1?getString(R.string.dynamic_list_newest_publish):getString(R.string.dynamic_list_hot_publish));

        dynamicleList.addAll(list);
        mAdapter.notifyDataSetChanged(dynamicleList);
        // Example: after a reset, the first response fills page 0 and sets currentPage to 1, so
        // the next load-more asks for nextPage 1 with pageSize 10.
        currentPage++;
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions outside the loaded list before indexing dynamicleList directly with
        // the adapter position.
        if (position < 0 || position >= dynamicleList.size()) {
            return;
        }
        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
        // The post's getTId value is passed to the detail screen under the "questionId" key.
        intent.putExtra("questionId", dynamicleList.get(position).getTId());
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Shared by pull-to-refresh and the refresh event: it resets paging and clears the list so the
     * reload starts from page 0.
     */
    private void refreshData() {
        currentPage = 0;
        dynamicleList.clear();
        loadMoreData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        if ("ACTION_REFRESH_DYNAMIC_UI".equals(action)) {
            refreshData();
        }
    }
}
