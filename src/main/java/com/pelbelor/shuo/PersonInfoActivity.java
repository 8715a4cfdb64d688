/*
 * Shows a user's profile page, either the signed-in user's or another user's chosen by the userId
 * extra, with a paged list of comments below it. onCreate decides isMe, binds the views, requests
 * the first comment page, and starts and binds the playback service. onResume reloads the profile
 * each time the screen returns, and fillViews copies the fetched PersonInfo into the views. The
 * edit button either opens the profile editor or follows and unfollows the shown user, and on
 * success it updates shared records kept on the application object. Comment paging advances
 * through currentPage, which each successful load increments and load-more reuses.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CommentAdapter;
import com.pelbelor.shuo.domain.Comment;
import com.pelbelor.shuo.domain.Country;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.TeachAndLearnView;

import java.util.List;

import okhttp3.Headers;

/**
 * 个人发发首页
 *
 */
public class PersonInfoActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener {

    /**
     * True when no userId extra is given or when it equals the stored id from
     * LocalDataManager.getTid. It decides which id the requests send, what the edit button does
     * and whether the follow label is drawn.
     */
    private boolean isMe;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.head)
    ImageView headView;

    @Bind(R.id.vip)
    ImageView vipView;

    @Bind(R.id.fans)
    TextView fansView;

    @Bind(R.id.gender)
    TextView genderView;

    @Bind(R.id.nickName)
    TextView nickNameView;

    @Bind(R.id.address)
    TextView addressView;

    @Bind(R.id.attention)
    TextView attentionView;

    @Bind(R.id.teach_learn)
    TeachAndLearnView teachLearnView;

    @Bind(R.id.voice)
    ImageView voiceView;

    @Bind(R.id.voice_time)
    TextView voiceTimeView;

    @Bind(R.id.intro)
    TextView introView;

    @Bind(R.id.university)
    TextView universityView;

    @Bind(R.id.job)
    TextView jobView;

    @Bind(R.id.teachExperience)
    TextView experienceView;

    @Bind(R.id.interest)
    TextView interestView;

    @Bind(R.id.comment_count)
    TextView countView;

    @Bind(R.id.comment)
    ListView listView;

    @Bind(R.id.edit)
    Button editView;

    @Bind(R.id.refresh)
    CanRefreshLayout refresh;

    /**
     * Holds the loaded comments; its count drives the comment header text.
     */
    private CommentAdapter adapter;

    /**
     * Null until a profile arrives from the application cache or from the server; fillViews, voice
     * and attionPerson all read it.
     */
    private PersonInfo info;

    /**
     * Set only once the service connection reports in, so it can still be null right after
     * onCreate.
     */
    private RecordPlayService playService;

    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();

    /**
     * Receives playback progress from the service after voice registers it. What 0 shows the timer
     * at 00:00, 3 writes the current_time value, and 4 or 5 hide the timer; any other value is
     * ignored.
     */
    @SuppressLint("HandlerLeak")
    public Handler musicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    voiceTimeView.setVisibility(View.VISIBLE);
                    voiceTimeView.setText("00:00");
                    break;
                case 3:
                    String used = msg.getData().getString("current_time");
                    String alltime = msg.getData().getString("total_time");
                    voiceTimeView.setText(used);
                    break;
                case 4:
                case 5:
                    voiceTimeView.setVisibility(View.GONE);
                    break;
            }

        }
    };

    /**
     * Takes the service instance from the binder and stops any playback already running, so the
     * page opens silent.
     */
    class RecordPlayServiceConnection implements ServiceConnection {
        // 连接上服务
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = ((RecordPlayService.RecordPlayControl) service).getService();
            playService.stop();
        }

        // 断开服务
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Page size sent with every comment request. currentPage starts at 0 and goes out as nextPage,
     * so the first request asks for page 0 and a second one asks for page 1 after a success. A
     * failed or rejected request leaves the page unchanged, so load-more retries the same page.
     */
    private int pageSize = 10;
    private int currentPage = 0;

    /**
     * Replaced in onCreate by the intent extra, which may be missing.
     */
    private String userId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        ButterKnife.bind(this);
        // Must be read before loadComment runs, because that method picks its id from isMe.
        userId = getIntent().getStringExtra("userId");
        // An empty or missing id means the own profile, and an id equal to the stored one is
        // treated the same way.
        if (TextUtils.isEmpty(userId)) {
            isMe = true;
        } else {
            if (userId.equals(LocalDataManager.getTid(this))) {
                isMe = true;
            } else {
                isMe = false;
            }
        }

        adapter = new CommentAdapter(getApplicationContext());
        listView.setAdapter(adapter);
        // Keeps the list from taking focus when its rows load.
        listView.setFocusable(false);

        // The first page is requested once here; later pages come only from onLoadMore.
        loadComment();

        refresh.setOnLoadMoreListener(this);

        //启动播放的service
        Intent playIntent = new Intent(PersonInfoActivity.this, RecordPlayService.class);
        // The service is started as well as bound, so it outlives the unbind in onDestroy; binding
        // alone would tie its life to this page.
        startService(playIntent);
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause under the same simple class name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);

        // Reloading here refreshes the page each time it comes back into view, including after the
        // editor closes.
        loadPersonInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Posts one comment-page request for the shown user. On code 1 it hands the parsed list to the
     * adapter, advances currentPage and rewrites the header as the comment label with the
     * adapter's count in parentheses. Any other code shows the server's message and leaves the
     * page where it was.
     */
    private void loadComment() {
        RequestParams params = new RequestParams(this);
        String appUserId;
        // Uses the own stored id when isMe, since userId may be empty on that path.
        if (isMe) {
            appUserId = LocalDataManager.getTid(getContext());
        } else {
            appUserId = userId;
        }
        params.addFormDataPart("appUserId", appUserId);
        params.addFormDataPart("type", 2);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.lingo.example/shuoshuo/evaluate/findEvaluate", params,
                new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        if (code == 1) {
                            List<Comment> commentList = JSON.parseObject(t.getString("object"),
                                    new TypeReference<List<Comment>>() {
                                    });
                            adapter.notifyDataSetChanged(commentList);
                            ++currentPage;
                            countView.setText(getString(R.string.comment) + "(" + adapter.getCount() + ")");
                        } else {
                            Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // Runs when the request ends, so the load-more state is closed whatever the
                    // outcome.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        refresh.loadMoreComplete();
                    }
                });
    }


    /**
     * For the own profile it reuses the PersonInfo cached on DataApplication and fetches only when
     * that cache is empty, storing the result back. For other users it always fetches and never
     * caches, so the cache holds only the signed-in user.
     */
    private void loadPersonInfo() {
        if (isMe) {
            DataApplication app = (DataApplication) getApplication();
            if (app.getPersonInfo() != null) {
                info = app.getPersonInfo();
                fillViews();
            } else {
                RequestParams params = new RequestParams(this);
                params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
                // userId may be empty or missing on this path; tId carries the own id.
                params.addFormDataPart("appUserId", userId);
                params.addFormDataPart("languageVersion", 1);

                HttpRequest.post("http://api.lingo.example/shuoshuo/appuser/userInfo", params,
                        new JsonHttpRequestCallback() {
                            @Override
                            protected void onSuccess(Headers headers, JSONObject t) {
                                super.onSuccess(headers, t);
                                if (t.getIntValue("code") == 1) {
                                    info = JSON.parseObject(t.getString("object"), PersonInfo.class);
                                    fillViews();
                                    // The cache is filled after fillViews, so later visits in the
                                    // same process skip this request.
                                    DataApplication app = (DataApplication) getApplication();
                                    app.setPersonInfo(info);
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

        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("appUserId", userId);
            Log.i("shuo", LocalDataManager.getTid(getApplicationContext()) + "查看" + userId);
            params.addFormDataPart("languageVersion", 1);

            HttpRequest.post("http://api.lingo.example/shuoshuo/appuser/userInfo", params,
                    new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject t) {
                            super.onSuccess(headers, t);
                            if (t.getIntValue("code") == 1) {
                                info = JSON.parseObject(t.getString("object"), PersonInfo.class);
                                fillViews();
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
    }

    /**
     * Routes every text through getNotNull so absent values show as blank.
     */
    private void setText(TextView view, String content) {
        view.setText(getNotNull(content));
    }

    /**
     * Requires info to be set and rewrites the views from it on each call. The address keeps its
     * previous text when the country is null, and the head image is left as it is when the icon is
     * null.
     */
    private void fillViews() {
        String name = info.getUsername();
        setText(titleView, name);
        setText(nickNameView, name);

        //头像
        Log.i("shuo", "icon=" + info.getIcon());
        String icon = info.getIcon();
        if (icon != null) {
            ImageLoader.getInstance().displayImage(icon, headView);
        }

        //vip
        int vip = info.getVip();
        // Any nonzero vip value shows the vip icon.
        if (vip == 0) {
            vipView.setImageResource(R.drawable.not_vip_icon);
        } else {
            vipView.setImageResource(R.drawable.vip_icon);
        }

        //粉丝
        int fansCount = info.getFansCount();
        String fans = fansCount + "\n" + getString(R.string.fans);
        setText(fansView, fans);

        //性别
        String gender;
        // Only 1 maps to ♂; every other value, including 0, shows ♀.
        if (info.getGender() == 1) {
            gender = "♂";
        } else {
            gender = "♀";
        }
        setText(genderView, gender);

        //国家
        Country country = info.getCountry();
        if (country != null) {
            setText(addressView, country.getCountryName());
        }

        //关注
        String attention = info.getAttentionCount() + "\n" + getString(R.string.attention);

        setText(attentionView, attention);

        //教和学
        teachLearnView.removeAllViews();
        // The view is cleared just before this, so each refill starts empty rather than adding to
        // what an earlier call from onResume built.
        teachLearnView.setTeach(info.getTeach());
        teachLearnView.setLearn(info.getLearn());

        //语音介绍
        String voiceIntro = info.getVoiceIntroduce();
        // The voice button appears only when there is a value to play; voice() plays this same
        // value.
        if (TextUtils.isEmpty(voiceIntro)) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
        }

        //说明
        setText(introView, info.getIntroduce());

        //大学
        setText(universityView, info.getUnivercity());

        //公司
        setText(jobView, info.getCompany());

        //老师
        setText(experienceView, info.getTeachExperience());

        //兴趣爱好
        setText(interestView, info.getInterest());

        // For other users the edit button doubles as the follow toggle, labelled from isAttention.
        // For the own profile the label stays as the layout sets it.
        if (!isMe) {
            if (info.getIsAttention() == 1) {
                editView.setText(R.string.attention_cancel);
            } else {
                editView.setText(R.string.attention);
            }
        }

    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Registers musicHandler with the service on each tap, then starts the recording only if
     * nothing is playing, so a second tap during playback does nothing.
     */
    @OnClick(R.id.voice)
    public void voice() {
        String voiceIntroduce = info.getVoiceIntroduce();
        playService.setHandler(musicHandler);
        if (!playService.isPlaying()) {
            playService.playRecord(voiceIntroduce);
        }
    }

    /**
     * When the editor returns, onResume runs and reloads the profile.
     */
    @OnClick(R.id.edit)
    public void editInfo() {
        if (!isMe) {
            attionPerson(userId);
        } else {
            Intent intent = new Intent(this, PersonEdit.class);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Picks follow or unfollow from info's current isAttention flag: 0 follows, and any other
     * value unfollows. It does nothing until a profile has loaded.
     */
    private void attionPerson(final String userId) {
        if (info == null) {
            return;
        }
        String url;
        if (info.getIsAttention() == 0) {
            url = "https://api.lingo.example/shuoshuo/appuser/attentionUser";
        } else {
            url = "https://api.lingo.example/shuoshuo/appuser/cancelAttentionUser";
        }

        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("attentionUserId", userId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                // On success it flips the local flag and the button label and moves the signed-in
                // user's cached attention count by one, for example 5 becomes 6 on follow and
                // returns to 5 on unfollow. It also sets the shared WritingAndQA record's
                // attention value to 1 or 0.
                if (code == 1) {
                    DataApplication app = (DataApplication) getApplication();
                    PersonInfo aInfo = app.getPersonInfo();
                    WritingAndQA wa = app.getWa();
                    if (info.getIsAttention() == 0) {
                        info.setIsAttention(1);
                        editView.setText(R.string.attention_cancel);
                        if (aInfo != null) {
                            aInfo.setAttentionCount(aInfo.getAttentionCount() + 1);
                        }

                        if (wa != null) {
                            wa.setAttentionCount(1);
                        }
                    } else {
                        info.setIsAttention(0);
                        editView.setText(R.string.attention);

                        if (aInfo != null) {
                            aInfo.setAttentionCount(aInfo.getAttentionCount() - 1);
                        }

                        if (wa != null) {
                            wa.setAttentionCount(0);
                        }
                    }


                }

                // Shown for every code, so both the success message and the error message reach
                // the user.
                Util.showToast(getContext(), t.getString("message"));

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Also reloads when the platform calls onActivityReenter, which happens on return through an
     * activity transition; ordinary returns rely on onResume.
     */
    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        loadPersonInfo();
    }

    /**
     * Opens MyFansAndAttention with type 1 for the shown user, sending the stored own id when isMe
     * because userId may be empty then.
     */
    @OnClick(R.id.fans)
    public void myFans() {
        Intent intent = new Intent(this, MyFansAndAttention.class);
        intent.putExtra("type", 1);
        intent.putExtra("isMe", isMe);
        if (isMe) {
            intent.putExtra("userId", LocalDataManager.getTid(this));
        } else {
            intent.putExtra("userId", userId);
        }
        startActivity(intent);
    }

    /**
     * Same as myFans but with type 2.
     */
    @OnClick(R.id.attention)
    public void myAttention() {
        Intent intent = new Intent(this, MyFansAndAttention.class);
        intent.putExtra("type", 2);
        intent.putExtra("isMe", isMe);
        if (isMe) {
            intent.putExtra("userId", LocalDataManager.getTid(this));
        } else {
            intent.putExtra("userId", userId);
        }
        startActivity(intent);
    }

    /**
     * Each load-more asks for currentPage, which only a successful load advances.
     */
    @Override
    public void onLoadMore() {
        loadComment();
    }

    /**
     * Stops playback before unbinding; because the service was also started, it keeps running
     * after this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playService != null && playService.isPlaying()) {
            playService.stop();
        }
        unbindService(mConn);
    }

    /**
     * Stopping here silences playback as soon as the page is hidden, not only when it is
     * destroyed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playService != null && playService.isPlaying()) {
            playService.stop();
        }
    }

    /**
     * Turns null, empty and the literal text "null" into an empty string, so a field that arrives
     * as "null" shows blank.
     */
    private String getNotNull(String str) {
        return TextUtils.isEmpty(str) || "null".equals(str) ? "" : str;
    }
}
