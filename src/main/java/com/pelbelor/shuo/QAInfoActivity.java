/*
 * Shows one question and its answers. The question arrives in the launching intent as a
 * WritingAndQA, fillData copies it into the bound views, and loadReply fetches answers page by
 * page into datas for the ReplyAdapter. The adapter is created only when the RecordPlayService
 * binding connects, and that service also plays the question's voice. Follow, unfollow, answer,
 * share and profile taps change follow state held on wa and its author, and the button labels
 * mirror that state. On leaving, wa is handed back through DataApplication along with result code
 * 200.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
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
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.ReplyAdapter;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogShare;
import com.pelbelor.shuo.weiget.DialogSort;
import com.pelbelor.shuo.weiget.DialogSubmit;
import com.pelbelor.shuo.weiget.ReplayView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class QAInfoActivity extends BaseActivity implements CanRefreshLayout.OnLoadMoreListener, DialogSort.OnSelectListener, DialogInterface.OnDismissListener,
        CanRefreshLayout.OnRefreshListener {

    @Bind(R.id.attention_count)
    TextView attentionCountView;
    @Bind(R.id.question_attent)
    TextView questionAttentView;
    @Bind(R.id.reply_count)
    TextView replyCountView;
    @Bind(R.id.question_content)
    TextView contentView;
    @Bind(R.id.question_voice)
    ImageView voiceView;
    @Bind(R.id.question_title)
    TextView titleView;
    @Bind(R.id.sub_type)
    TextView subTypeView;
    @Bind(R.id.attent)
    TextView attentView;
    @Bind(R.id.time)
    TextView timeView;
    @Bind(R.id.name)
    TextView nameView;
    @Bind(R.id.head)
    ImageView headView;
    @Bind(R.id.replay_view)
    ReplayView replayView;
    @Bind(R.id.arrow)
    View arrowView;
    @Bind(R.id.can_content_view)
    ListView listView;
    @Bind(R.id.refresh)
    CanRefreshLayout refresh;
    /**
     * The displayed question. Its author object and both follow flags are changed in place by the
     * handlers below and read back by fillData.
     */
    private WritingAndQA wa;
    /**
     * Sent to the server as is; it starts at 1 and is replaced by whatever index DialogSort
     * reports.
     */
    private int sort = 1;
    /**
     * Next page to request, starting at 0. It advances only after a page is accepted and is reset
     * to 0 together with datas on every refresh or sort change.
     */
    private int currentPage;
    private int pageSize = 10;
    private List<BestWritingAndQA> datas = new ArrayList<>();
    private ReplyAdapter adapter;
    private int type;
    private RecordPlayService playService;
    /**
     * Arrow angle in degrees; rotateAnim keeps it above 0 and no higher than 360, so each half
     * turn starts where the last one ended.
     */
    float currentAngle = 0;
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
    private ReplayReceiver receiver;
    private boolean showDialog;
    /**
     * Last answer count from findQuestion, raised locally by one when an answer broadcast arrives.
     */
    private int answerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_info);
        // Views must be bound before the listeners below and before fillData touches them.
        ButterKnife.bind(this);
        refresh.setOnLoadMoreListener(this);
        refresh.setOnRefreshListener(this);
        // Every later method dereferences wa, so the intent has to carry a 'wa' extra.
        wa = (WritingAndQA) getIntent().getSerializableExtra("wa");
        type = getIntent().getIntExtra("type", 1);
        replayView.setData(wa, type, "", false);
        showDialog = getIntent().getBooleanExtra("showDialog", false);
        String returnText = getIntent().getStringExtra("returnText");
        // Runs before any request so the question shows at once; loadReplyCount calls it again
        // once the author's follow flag is fetched.
        fillData();
        // With showDialog set, answers are not loaded; the submit dialog shows returnText, and any
        // item click closes the activity.
        if (!showDialog) {
            loadReply();
        } else {
            DialogSubmit dialog = new DialogSubmit(this, returnText);
            dialog.show();
            dialog.setOnItemClickListener(new DialogSubmit.OnItemClickListener() {
                @Override
                public void onItemClick(int index) {
                    finish();
                }
            });
        }
        attentionCountView.setText(wa.getAttentionCount() + getString(R.string.attention_count));
        Intent playIntent = new Intent(this, RecordPlayService.class);
        // Starting the service as well as binding keeps it alive beyond this activity's binding;
        // the bind delivers playService and builds the adapter in RecordPlayServiceConnection.
        startService(playIntent);
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter("replay_complete");
        receiver = new ReplayReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(receiver, filter);
    }

    /**
     * Requests page currentPage with the current sort and appends it to datas. Each call also
     * refreshes the answer count and the author's follow flag through loadReplyCount.
     */
    private void loadReply() {
        loadReplyCount();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("questionId", wa.gettId());
        params.addFormDataPart("sort", sort);
        params.addFormDataPart("nextPage", currentPage);
        params.addFormDataPart("pageSize", pageSize);
        params.addFormDataPart("languageVersion", 1);
        Log.i("shuo", "findAnswers:" + params.toString());
        HttpRequest.post("https://api.app-host.example/shuoshuo/question/findAnswers", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject json) {
                super.onSuccess(headers, json);
                int code = json.getIntValue("code");
                if (code == 1) {
                    List<BestWritingAndQA> newDatas = JSON.parseArray(json.getString("object"), BestWritingAndQA.class);
                    // An empty page after the first means the end: a toast is shown and
                    // currentPage stays put, so the next load-more asks for the same page again.
                    // Example: after pages 0 and 1, currentPage is 2, and an empty page 2 leaves
                    // it at 2. An empty first page takes the else branch instead, leaving the list
                    // empty and moving currentPage to 1.
                    if (newDatas.size() == 0 && currentPage > 0) {
                        Util.showToast(getContext(), getString(R.string.no_data_more));
                    } else {
                        datas.addAll(newDatas);
                        adapter.notifyDataSetChanged(datas);
                        currentPage++;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT)
                            .show();
                }
            }

            // Runs after success or failure and ends both indicators, since this one request
            // serves both pull-to-refresh and load-more.
            @Override
            public void onFinish() {
                super.onFinish();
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

    /**
     * Fetches the question record to update the reply count label and the author's follow flag.
     * Only the author object on wa is changed before the header is redrawn with fillData.
     */
    private void loadReplyCount() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("questionId", wa.gettId());
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-host.example/shuoshuo/question/findQuestion", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1) {
                    JSONObject obj = jsonObject.getJSONObject("object");
                    if (obj != null) {
                        answerCount = obj.getIntValue("answerCount");
                        replyCountView.setText(getString(R.string.replay) + "("
                                + answerCount + ")");
                        //判断关注按钮
                        int isAttention = obj.getJSONObject("appUser").getIntValue("isAttention");
                        // With no author on wa, the fetched flag is dropped and the header is not
                        // redrawn.
                        LoginInfo user = wa.getAppUser();
                        if (user != null) {
                            user.setIsAttention(isAttention);
                            fillData();
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the header and question views from wa. Everything here, including the question text
     * and the voice button, is skipped when wa has no author.
     */
    private void fillData() {
        LoginInfo user = wa.getAppUser();
        if (user != null) {
            ImageLoader.getInstance().displayImage(user.getIcon(), headView);
            nameView.setText(user.getUsername());
            timeView.setText(Constants.getCommentTime(wa.getCreateTime()));
            // Two ideographic spaces indent the first line. Concatenation turns the Html.fromHtml
            // result into a plain string, so tags are parsed out and no styling is kept.
            titleView.setText("\u3000\u3000" + Html.fromHtml(wa.getTitle()));
            // A flag of 0 means not followed and shows the follow text; any other value shows the
            // cancel text. The question flag below follows the same rule.
            if (user.getIsAttention() == 0) {
                attentView.setText(R.string.qa_info_attent);
            } else {
                attentView.setText(R.string.attention_cancel);
            }
            if (wa.getIsAttention() == 0) {
                questionAttentView.setText(R.string.qa_attent);
            } else {
                questionAttentView.setText(R.string.qa_attent_cancel);
            }
            contentView.setText(wa.getContent());
            String voice = wa.getVoice();
            // The voice button appears only when wa has a voice path; a null or empty path hides
            // it.
            if (TextUtils.isEmpty(voice)) {
                voiceView.setVisibility(View.GONE);
            } else {
                voiceView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadReply();
    }

    /**
     * Hands wa, with any follow changes, back through DataApplication and returns result 200;
     * onKeyDown does the same for the back key.
     */
    @OnClick(R.id.back)
    public void back() {
        DataApplication app = (DataApplication) getApplication();
        app.setWa(wa);
        setResult(200);
        finish();
    }

    /**
     * Opening the dialog turns the arrow half a turn and onDismiss turns it again, so each
     * open-and-close pair returns it to its start pose.
     */
    @OnClick(R.id.title)
    public void showSortDialog() {
        DialogSort dialogSort = new DialogSort(this);
        dialogSort.show();
        dialogSort.setOnSelectListener(this);
        dialogSort.setOnDismissListener(this);
        rotateAnim(arrowView);
    }

    /**
     * Switching sort discards the loaded answers and starts again from page 0 so pages from
     * different orders are not mixed.
     */
    @Override
    public void onSelected(int index) {
        sort = index;
        datas.clear();
        currentPage = 0;
        loadReply();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        rotateAnim(arrowView);
    }

    /**
     * Rotates around the view centre from currentAngle by 180 degrees and keeps the end pose with
     * setFillAfter. Trace: 0 to 180 leaves 180; 180 to 360 leaves 360, which is not above 360; 360
     * to 540 then wraps to 180. Since 540 and 180 are the same pose, the wrap causes no visible
     * jump.
     */
    private void rotateAnim(View view) {
        RotateAnimation animation = new RotateAnimation(currentAngle, currentAngle + 180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setFillAfter(true);
        currentAngle += 180;
        if (currentAngle > 360) {
            currentAngle = currentAngle - 360;
        }
        view.startAnimation(animation);
    }

    /**
     * Logged-out users are sent to Login. Otherwise this toggles following the question's author,
     * and it refuses when the author is the current user. The endpoint is picked from the current
     * flag, but the flag, the label and the app-wide PersonInfo count change only after the server
     * answers code 1.
     */
    @OnClick(R.id.attent)
    public void attentPeople() {
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else {
            final LoginInfo user = wa.getAppUser();
            if (user != null) {
                if (user.gettId().equals(LocalDataManager.getTid(this))) {
                    Util.showToast(this, getString(R.string.attent_self));
                } else {
                    String url = "";
                    if (user.getIsAttention() == 0) {
                        url = "https://api.app-host.example/shuoshuo/appuser/attentionUser";
                    } else {
                        url = "https://api.app-host.example/shuoshuo/appuser/cancelAttentionUser";
                    }
                    RequestParams params = new RequestParams(this);
                    params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
                    params.addFormDataPart("attentionUserId", wa.getAppUser().gettId());
                    params.addFormDataPart("languageVersion", 1);
                    HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject json) {
                            super.onSuccess(headers, json);
                            int code = json.getIntValue("code");
                            if (code == 1) {
                                DataApplication app = (DataApplication) getApplication();
                                PersonInfo info = app.getPersonInfo();
                                // Example: with the flag at 0 and a PersonInfo attention count of
                                // 5, success sets the flag to 1, shows the cancel label and makes
                                // the count 6; unfollowing reverses each step.
                                if (user.getIsAttention() == 0) {
                                    user.setIsAttention(1);
                                    attentView.setText(R.string.attention_cancel);
                                    if (info != null) {
                                        info.setAttentionCount(info.getAttentionCount() + 1);
                                    }
                                } else {
                                    user.setIsAttention(0);
                                    attentView.setText(R.string.qa_info_attent);
                                    if (info != null) {
                                        info.setAttentionCount(info.getAttentionCount() - 1);
                                    }
                                }
                            }
                            // The server message is shown whether the code was 1 or not.
                            Toast.makeText(getApplicationContext(), json.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        }

                    });
                }
            }
        }
    }

    /**
     * Same pattern for the question itself. On code 1 it flips wa's flag, moves wa's follower
     * count by one and reprints the count label. Example: count 7 with flag 0 becomes 8 with flag
     * 1.
     */
    @OnClick(R.id.question_attent)
    public void attentQuestion() {
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else {
            String url = "";
            if (wa.getIsAttention() == 0) {
                url = "https://api.app-host.example/shuoshuo/question/attentionQuestion";
            } else {
                url = "https://api.app-host.example/shuoshuo/question/cancelAttentionQuestion";
            }
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("questionId", wa.gettId());
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post(url, params, new JsonHttpRequestCallback() {

                @Override
                protected void onSuccess(Headers headers, JSONObject json) {
                    super.onSuccess(headers, json);
                    int code = json.getInteger("code");
                    if (code == 1) {
                        if (wa.getIsAttention() == 0) {
                            wa.setIsAttention(1);
                            wa.setAttentionCount(wa.getAttentionCount() + 1);
                            questionAttentView.setText(R.string.qa_attent_cancel);
                        } else {
                            wa.setIsAttention(0);
                            wa.setAttentionCount(wa.getAttentionCount() - 1);
                            questionAttentView.setText(R.string.qa_attent);
                        }
                        attentionCountView.setText(wa.getAttentionCount() + getString(R.string.attention_count));
                    }
                    Toast.makeText(getApplicationContext(), json.getString("message"),
                            Toast.LENGTH_SHORT).show();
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
     * For logged-in users, replayView is set up again with true as the last argument, where
     * onCreate passed false.
     */
    @OnClick(R.id.question_answer)
    public void answerQuestion() {
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else {
            replayView.setData(wa, type, "", true);
        }
    }

    /**
     * Does nothing until the service is bound or while it is already playing, so a second tap
     * cannot restart playback. A fresh StateHandler is installed each time so the service's
     * messages update this question's icon.
     */
    @OnClick(R.id.question_voice)
    public void playVoice() {
        if (playService != null && !playService.isPlaying()) {
            playService.setHandler(new StateHandler());
            playService.playRecord(wa.getVoice());
        }
    }

    @Override
    public void onRefresh() {
        refreshReplay();
    }

    /**
     * Receives the play service once binding completes; the list has no adapter until then.
     */
    class RecordPlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to RecordPlayControl to reach the service. Any earlier playback
            // is stopped before the service is handed to the new ReplyAdapter.
            playService = ((RecordPlayService.RecordPlayControl) service).getService();
            playService.stop();
            adapter = new ReplyAdapter(QAInfoActivity.this, playService, replayView, type);
            listView.setAdapter(adapter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    /**
     * Created on the main thread in playVoice, so its messages are handled there and may touch
     * views.
     */
    class StateHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only codes 1 and 4 change the icon: 1 shows the pause drawable and 4 the play
            // drawable. Other codes are ignored.
            switch (msg.what) {
                case 1:
                    voiceView.setImageResource(R.drawable.record_pause);
                    break;
                case 4:
                    voiceView.setImageResource(R.drawable.record_play);
                    Log.i("shuo", "播放完成...");
                    break;
            }
        }
    }

    /**
     * Stops any playback before unbinding, then undoes the bind and register done in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playService != null && playService.isPlaying()) {
            playService.stop();
        }
        unbindService(mConn);
        unregisterReceiver(receiver);
    }

    /**
     * The share link carries the question id, the current user's id and the language id. The image
     * is the author's icon, falling back to the bundled logo when the icon is empty.
     */
    @OnClick(R.id.share)
    public void share() {
        DataApplication app = (DataApplication) getApplication();
        String title = getString(R.string.share_1) + app.getLangueName() + getString(R.string.share_2);
        String content = getString(R.string.share_3);
        String targetUrl = "http://www.app-host.example/share/anserShare.html" + "?questionId=" + wa.gettId() + "&appUserId=" + LocalDataManager.getTid(this) + "&languageId="
                + LocalDataManager.getLanguageId(this);

        UMImage image;
        if (TextUtils.isEmpty(wa.getAppUser().getIcon())) {
            image = new UMImage(this, BitmapFactory.decodeResource(getResources(),
                    R.drawable.logo));
        } else {
            image = new UMImage(this, wa.getAppUser().getIcon());
        }
        DialogShare dialog = new DialogShare(this, title, content, targetUrl, image);
        dialog.show();
    }

    class ReplayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //自动隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            // Reloads answers from page 0 and raises the shown count by one straight away. The
            // loadReplyCount call made by that reload later overwrites the count with the server
            // value.
            refreshReplay();
            answerCount ++;
            replyCountView.setText(getString(R.string.replay) + "("
                    + answerCount + ")");
        }
    }

    /**
     * Clearing datas and resetting currentPage before loading makes the response replace the list
     * instead of being appended. Within this class it serves onRefresh and ReplayReceiver.
     */
    public void refreshReplay() {
        datas.clear();
        currentPage = 0;
        loadReply();
    }

    /**
     * Page start and end are paired with onPause so the analytics timing covers only the time this
     * page is visible.
     */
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed, repeating back(); all other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            DataApplication app = (DataApplication) getApplication();
            app.setWa(wa);
            setResult(200);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.person_info)
    public void goPersonInfo() {
        if (!LocalDataManager.isLogin(this)) {
            startActivity(new Intent(this, Login.class));
        } else {
            LoginInfo user = wa.getAppUser();
            if (user != null) {
                Intent intent = new Intent(this, PersonInfoActivity.class);
                intent.putExtra("userId", user.gettId());
                intent.putExtra("isAttention", user.getIsAttention() == 1);
                // wa is placed in DataApplication so onActivityResult can read back whatever
                // DataApplication holds when this screen returns.
                startActivityForResult(intent, 100);
                DataApplication app = (DataApplication) getApplication();
                app.setWa(wa);
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DataApplication app = (DataApplication) getApplication();
        // This local wa shadows the field: it is the copy read from DataApplication, and only its
        // author is copied into this.wa. Request and result codes are not checked, so any
        // returning activity triggers this update.
        WritingAndQA wa = app.getWa();
        if (wa != null && wa.getAppUser() != null) {
            this.wa.setAppUser(wa.getAppUser());
            if (wa.getAppUser().getIsAttention() == 0) {
                attentView.setText(R.string.qa_info_attent);
            } else {
                attentView.setText(R.string.attention_cancel);
            }
        }
    }

}
