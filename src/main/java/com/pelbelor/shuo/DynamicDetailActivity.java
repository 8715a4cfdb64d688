/*
 * Shows one post with its comments, using the question id passed in the intent. onCreate binds the
 * views, wires the listeners and then starts two independent POST requests. One request fetches
 * the post itself, which fillValue writes into the header views. The other fetches a page of
 * comments into messageList. sort, currentPage and messageList are shared by tab switching and
 * pull-to-load-more: a tab tap changes sort, empties the list, resets the page and reloads, while
 * load-more asks for the next page. onResume and onPause report page and session events to the
 * analytics agent.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Dynamic;
import com.pelbelor.shuo.domain.Message;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.LogUtil;
import com.pelbelor.shuo.utils.TimeUtil;
import com.pelbelor.shuo.utils.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

/**
 * 动态详情界面
 */
public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener,
        CanRefreshLayout.OnLoadMoreListener {

    @Bind(R.id.activity_dynamic_detail_titlebar_left_img)
    ImageView imgBack;

    @Bind(R.id.activity_dynamic_detail_titlebar_right_img)
    ImageView imgCollectDynamic;

    @Bind(R.id.activity_dynamic_detail_titlebar_share_img)
    ImageView imgShare;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    @Bind(R.id.activity_dynamic_detail_head_img)
    ImageView imgHead;

    @Bind(R.id.activity_dynamic_detail_nickName_tv)
    TextView tvNickName;

    @Bind(R.id.activity_dynamic_detail_createTime_tv)
    TextView tvCreateTime;

    @Bind(R.id.activity_dynamic_detail_concern_user_img)
    ImageView imgConcernUser;

    @Bind(R.id.activity_dynamic_detail_newest_comments_container)
    LinearLayout layoutNewest;

    @Bind(R.id.activity_dynamic_detail_newest_comments_font_tv)
    TextView tvNewestFont;

    @Bind(R.id.activity_dynamic_detail_newest_comments_line_view)
    View viewNewestLine;

    @Bind(R.id.activity_dynamic_detail_hottest_comments_container)
    LinearLayout layoutHottest;

    @Bind(R.id.activity_dynamic_detail_hottest_comments_font_tv)
    TextView tvHottestFont;

    @Bind(R.id.activity_dynamic_detail_hottest_comments_line_view)
    View viewHottestLine;

    @Bind(R.id.activity_dynamic_detail_voice_container)
    FrameLayout containerVoice;

    @Bind(R.id.activity_dynamic_detail_pic_img)
    ImageView imgPic;

    @Bind(R.id.activity_dynamic_detail_title_tv)
    TextView tvTitle;

    @Bind(R.id.activity_dynamic_detail_content_tv)
    TextView tvContent;

    @Bind(R.id.activity_dynamic_detail_timer_tv)
    TextView tvTimer;

    @Bind(R.id.activity_dynamic_detail_listview)
    ListView listView;

    @Bind(R.id.can_content_view)
    ScrollView scrollView;

    /**
     * Created in initView and used only when the voice container is tapped.
     */
    private VoicePlayer voicePlayer;

    /**
     * Starts as an empty object so mDynamic is never null before the detail request succeeds;
     * loadTopData replaces it with the parsed post.
     */
    private Dynamic mDynamic = new Dynamic();

    /**
     * Sent as the sort field. The newest tab sets 1 and the hottest tab sets 3, so the starting
     * value matches the hottest tab.
     */
    private int sort = 3;

    private int pageSize = 10;
    /**
     * Sent as nextPage and starts at 0. It goes up by one only after a successful response, so a
     * failed request leaves it unchanged and the next load asks for the same page. For example,
     * after two successful loads it is 2 and the third request sends nextPage 2.
     */
    private int currentPage;

    /**
     * Collects comments across pages; only a tab switch empties it.
     */
    private List<Message> messageList = new ArrayList<>();

    /**
     * Set from the intent extra, or 0 when the extra is absent; both requests send this value.
     */
    private int questionId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Binding must come before initView, which uses the bound fields. initView must come
        // before both loads because it reads questionId. The two responses can arrive in either
        // order.
        ButterKnife.bind(this);

        initView();

        loadTopData();

        loadCommentsData();

    }

    private void initView() {
        questionId = getIntent().getIntExtra("questionId", 0);

        voicePlayer = new VoicePlayer();

        // The refresh layout calls onLoadMore when the user pulls up for more.
        refresh.setOnLoadMoreListener(this);

        // Every listener here is this activity, so all taps go through onClick and are told apart
        // by view id.
        imgBack.setOnClickListener(this);
        imgCollectDynamic.setOnClickListener(this);
        containerVoice.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        layoutNewest.setOnClickListener(this);
        layoutHottest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Page start and session resume are paired with the matching calls in onPause, with the
        // simple class name as the page name.
        super.onResume();
        //分页统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        //数据统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //分页统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case here do nothing when tapped.
        switch (v.getId()) {
            case R.id.activity_dynamic_detail_titlebar_left_img:
                finish();
                break;

            case R.id.activity_dynamic_detail_voice_container:
                // Plays the voice of the current mDynamic. The timer text is read right after
                // playback starts and turned into a string by concatenation.
                voicePlayer.playSound(mDynamic.getVoice());
                tvTimer.setText(voicePlayer.getAudioTime() + "");
                break;

            case R.id.activity_dynamic_detail_newest_comments_container:
                switchComments(1);
                break;

            case R.id.activity_dynamic_detail_hottest_comments_container:
                switchComments(3);
                break;
        }
    }

    /**
     * 切换最新热门评论
     * @param sortType 评论类型
     */
    private void switchComments(int sortType) {
        // Moves the highlight colour and underline to the chosen tab. Any sortType other than 1 or
        // 3 leaves sort and the styling unchanged, but the list is still cleared and reloaded.
        if (sortType == 1) {
            sort = 1;
            tvNewestFont.setTextColor(getColor(R.color.dynamic_detail_comment_color));
            tvHottestFont.setTextColor(getColor(R.color.app_font_color));
            viewNewestLine.setVisibility(View.VISIBLE);
            viewHottestLine.setVisibility(View.GONE);
        } else if (sortType == 3) {
            sort = 3;
            tvNewestFont.setTextColor(getColor(R.color.app_font_color));
            tvHottestFont.setTextColor(getColor(R.color.dynamic_detail_comment_color));
            viewNewestLine.setVisibility(View.GONE);
            viewHottestLine.setVisibility(View.VISIBLE);
        }
        // Emptying the list and resetting the page first makes the new order start again from page
        // 0 instead of adding to the old results.
        messageList.clear();
        currentPage = 0;
        loadCommentsData();
    }

    /**
     * 加载评论数据
     */
    private void loadCommentsData() {
        // After the newest tab is tapped, the request sends sort 1, nextPage 0 and pageSize 10
        // along with the stored tId, questionId and languageVersion.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        params.addFormDataPart("sort", sort);
        params.addFormDataPart("questionId", questionId);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        LogUtil.logString(this, params.toString());
        HttpRequest.post("https://api.example/app/question/findAnswers", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // A code of 1 means success and "object" holds a JSON array of comments; any other
                // code shows the server's message in a toast.
                if (t.getIntValue("code") == 1) {
                    List<Message> list = JSON.parseObject(t.getString("object"), new TypeReference<List<Message>>(){});
                    // New comments are appended rather than replacing the list, so pages build up
                    // until the next tab switch.
                    messageList.addAll(list);
                    currentPage ++;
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
                // Runs after both success and failure, so the load-more indicator always stops and
                // another pull can start a new request.
                refresh.loadMoreComplete();
            }
        });
    }

    /**
     * 加载动态详情
     */
    private void loadTopData() {
        // Sends the same identifying fields as the comment request but has no paging, and it has
        // no onFinish because it never starts the refresh indicator.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("questionId", questionId);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        LogUtil.logString(this, params.toString());
        HttpRequest.post("http://api.example/app/question/findQuestion", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                if (t.getIntValue("code") == 1) {
                    Dynamic dynamic = JSON.parseObject(t.getString("object"), Dynamic.class);
                    // mDynamic is replaced before the views are filled, so a later voice tap plays
                    // this post's audio.
                    mDynamic = dynamic;
                    fillValue(dynamic);
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 填充动态详情数据
     * @param dynamic 数据
     */
    private void fillValue(Dynamic dynamic) {
        // Sets the text fields directly and formats the creation time with
        // TimeUtil.getDynamicTime. The avatar and the post picture are handed to the shared
        // ImageLoader instance.
        tvTitle.setText(dynamic.getTitle());
        tvContent.setText(dynamic.getContent());
        tvNickName.setText(dynamic.getAppUser().getUsername());
        tvCreateTime.setText(TimeUtil.getDynamicTime(dynamic.getCreateTime()));
        ImageLoader.getInstance().displayImage(dynamic.getAppUser().getIcon(), imgHead);
        ImageLoader.getInstance().displayImage(dynamic.getPic(), imgPic);
    }

    @Override
    public void onLoadMore() {
        // Requests page currentPage with the current sort, which depends on the previous
        // successful load having moved currentPage forward.
        loadCommentsData();
    }
}
