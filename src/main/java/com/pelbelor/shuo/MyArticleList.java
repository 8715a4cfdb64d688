/*
 * Shows the user's collected articles as a paged list with pull-to-refresh and load-more. onCreate
 * binds the views, wires the list and the refresh layout to this activity's callbacks, and fetches
 * the first page. loadData posts the stored user id, language id and currentPage, then appends
 * each successful page to articleList. Refresh empties the list and starts again from page zero,
 * while load-more just requests the next page. Tapping a row opens the reading screen for that
 * article, and analytics page tracking runs in onResume and onPause.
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
import com.pelbelor.shuo.adapter.ArticleAdapter;
import com.pelbelor.shuo.domain.Article;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MyArticleList extends BaseActivity implements AdapterView.OnItemClickListener,CanRefreshLayout.OnRefreshListener,CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    private ArticleAdapter adapter;

    /**
     * Holds every page loaded so far, in order. onItemClick indexes it by list position, so its
     * order must match the adapter's rows.
     */
    List<Article> articleList=new ArrayList<>();

    /**
     * Zero-based page to request next. It starts at 0 and rises by one only after a page arrives
     * with code 1.
     */
    int currentPage;

    int pageSize=10;

    private String languageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        adapter=new ArticleAdapter(getContext());

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        // Read once here, so every request from this screen sends the language that was set when
        // the screen opened.
        languageId= LocalDataManager.getLanguageId(getApplicationContext());
        refresh.setOnRefreshListener(this);
        refresh.setOnLoadMoreListener(this);
        titleView.setText(R.string.myarticle);

        loadData();

    }

    @OnClick(R.id.back)
    public void back()
    {
        finish();
    }

    /**
     * Posts one page request. With pageSize 10 and currentPage 2 it asks for nextPage 2; on
     * success it appends the returned items and moves currentPage to 3.
     */
    private void loadData() {

        final RequestParams requestParams=new RequestParams(this);

        requestParams.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        requestParams.addFormDataPart("languageId",languageId);
        requestParams.addFormDataPart("nextPage",currentPage);
        requestParams.addFormDataPart("pageSize",pageSize);
        requestParams.addFormDataPart("languageVersion",1);

        HttpRequest.post("http://api.shyyet.com/shuoshuo/collect/myCollectArticle", requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);

                // Any code other than 1 shows the server's message and leaves both the list and
                // the page counter unchanged, so the next load asks for the same page again.
                if(response.getIntValue("code")==1)
                {
                    List<Article> newDatas=JSON.parseObject(response.getString("object"),new TypeReference<List<Article>>(){});
                    articleList.addAll(newDatas);

                    adapter.notifyDataSetChanged(articleList);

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

                // Both indicators are ended because this one callback serves refresh and load-more
                // requests alike.
                refresh.refreshComplete();
                refresh.loadMoreComplete();

            }

        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index=position;
        Article article1 =articleList.get(index);
        String lessonId=article1.getLessonId();         //获取id

        Intent intent=new Intent(this,ReadingActivity.class);           //进入评析页面
        intent.putExtra("lessonId",lessonId);                          //加入序号
        intent.putExtra("hideNext",true);                               //隐藏next按钮
        startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    /**
     * The list is cleared first so that the reloaded page 0 replaces the old rows instead of
     * following them. The adapter is told about the change only on the next successful response.
     */
    @Override
    public void onRefresh() {
        //重置
        articleList.clear();
        currentPage=0;

        loadData();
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
