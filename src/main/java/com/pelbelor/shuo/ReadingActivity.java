/*
 * Shows a lesson's article sentence by sentence and plays each sentence's recording through a
 * bound RecordPlayService. onCreate starts and binds the service. Once it connects, loadDatas
 * fetches the sentences, fills the scroll view and starts the first recording. voiceHandler then
 * receives the service's messages, updates the play icon, advances currentIndex and plays the next
 * recording while isAutoPlay is true. Tapping a sentence plays it alone and switches auto-advance
 * off, and the play button resumes or restarts auto-advance. A menu offers sharing and saving the
 * lesson, and leaving can return to Home when the screen was opened with isCustom.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Article;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.ArticleScrollView;
import com.pelbelor.shuo.weiget.DialogReading;
import com.pelbelor.shuo.weiget.DialogShare;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ReadingActivity extends BaseActivity implements ArticleScrollView.OnItemClickListener {

    /**
     * Set by ButterKnife.bind in onCreate, so these are null before that call.
     */
    @Bind(R.id.scroll) ArticleScrollView scrollView;
    @Bind(R.id.play) ImageView playView;
    @Bind(R.id.next) View nextView;

    private String lessonId;
    /**
     * Null until onServiceConnected runs; the methods below that use it rely on the connection
     * having been made first.
     */
    private RecordPlayService playService;
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
    private boolean isCustom;
    /**
     * True while a finished sentence should start the next one; it starts true so the first
     * recording loaded chains through the whole article.
     */
    private boolean isAutoPlay = true;
    /**
     * Index into datas of the sentence being played, kept in step with the scrollToIndex calls.
     */
    private int currentIndex;

    /**
     * Replaced wholesale by the parsed server response in loadDatas; the empty initial list keeps
     * size checks valid before loading finishes.
     */
    private List<Article> datas = new ArrayList<>();

    class RecordPlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Data loading waits for this point because loadDatas and the handler call playService
            // directly.
            playService = ((RecordPlayService.RecordPlayControl)service).getService();

            loadDatas();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Created on the thread that builds the activity and handed to the service through setHandler
     * after the first recording starts, so service messages arrive here; only what values 1, 4, 2
     * and 5 have any effect.
     */
    @SuppressLint("HandlerLeak")
    public Handler voiceHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Shows the pause icon only during auto-advance, but turns on the scroll
                    // view's auto scrolling in every case.
                    if (isAutoPlay) {
                        playView.setImageResource(R.drawable.record_pause);
                    }
                    scrollView.setAutoScroll(true);
                    break;
                case 4:
                    // Playback of the current sentence finished: advance to the next one
                    if (isAutoPlay) {
                        // The index advances before the bounds check. With 3 sentences and
                        // currentIndex 2, it becomes 3, and 3 < 4 holds, so auto-advance ends and
                        // scrolling stops.
                        currentIndex++;
                        playView.setImageResource(R.drawable.record_play);
                        if(datas.size() < currentIndex+1) {
                            scrollView.setAutoScroll(false);
                            isAutoPlay = false;
                            return;
                        }
                        String voice = datas.get(currentIndex).getVoice();
                        // A sentence without a recording ends the chain here after a toast;
                        // currentIndex stays on that silent sentence and nothing further is played
                        // from this branch.
                        if(TextUtils.isEmpty(voice)) {
                            Util.showToast(getContext(), getString(R.string.no_voice));
                            return;
                        }
                        playService.playRecord(voice);
                        scrollView.scrollToIndex(currentIndex);
                    }
                    break;
                // Sets the play icon unconditionally, unlike case 5, which does so only during
                // auto-advance.
                case 2:
                    playView.setImageResource(R.drawable.record_play);
                    break;
                case 5:
                    if (isAutoPlay) {
                        playView.setImageResource(R.drawable.record_play);
                    }
                    break;
                default:
                    break;
            }
        };
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading);
        ButterKnife.bind(this);

        // lessonId is sent with both server requests and the share link; isCustom decides whether
        // leaving goes back through Home.
        lessonId = getIntent().getStringExtra("lessonId");
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        boolean hideNext = getIntent().getBooleanExtra("hideNext", false);
        if(hideNext) {
            nextView.setVisibility(View.INVISIBLE);
        }

        scrollView.setOnItemClickListener(this);

        // Calling startService before bindService keeps the service running past the unbindService
        // in onDestroy. BIND_AUTO_CREATE creates it if needed, and onServiceConnected then
        // triggers loading.
        Intent playIntent = new Intent(getApplicationContext(), RecordPlayService.class);
        startService(playIntent);
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Posts the lesson id and stored tId to the article endpoint. On code 1 the "object" field is
     * parsed as a JSON array of Article; otherwise the server's message is toasted.
     */
    private void loadDatas() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("lessonId", lessonId);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.lingo.example/shuoshuo/lesson/article", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject json) {
                super.onSuccess(headers, json);
                if(json.getIntValue("code") == 1) {
                    datas = JSON.parseArray(json.getString("object"), Article.class);
                    // A missing or empty list stops here, so datas.get(0) below always has an
                    // element.
                    if(datas == null || datas.size() == 0) {
                        Util.showToast(getContext(), getString(R.string.no_data));
                        return;
                    }
                    DataApplication app = (DataApplication)getApplication();
                    scrollView.setLyricText(datas, app.getLangueName().equals("汉语"));

                    // Runs 500 ms later on the view's message queue, after the setLyricText call
                    // above has returned.
                    scrollView.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            scrollView.scrollToIndex(0);
                        }
                    }, 500);

                    String voice = datas.get(0).getVoice();
                    if(!TextUtils.isEmpty(voice)) {
                        playService.playRecord(voice);
                        // The handler is attached only when the first sentence has a recording;
                        // setHandler is not called with voiceHandler anywhere else in this class.
                        playService.setHandler(voiceHandler);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is stopped and detached from voiceHandler only while it is playing, but
        // unbindService runs regardless, pairing with the bindService in onCreate.
        if(playService != null && playService.isPlaying()) {
            playService.stop();
            playService.setHandler(null);
        }
        unbindService(mConn);
    }

    @OnClick(R.id.play)
    public void playOrPause() {
        // While auto-advance is on, the button toggles the service's pause state. Otherwise it
        // restarts from sentence 0 if that sentence has a recording. Either way, auto-advance is
        // switched on afterwards.
        if(isAutoPlay) {
            playService.pauseOrContinue();
        } else if(datas != null && datas.size() > 0){
            String voice = datas.get(0).getVoice();
            if(!TextUtils.isEmpty(voice)) {
                currentIndex = 0;
                scrollView.scrollToIndex(currentIndex);
                playService.playRecord(voice);
            }
        }
        isAutoPlay = true;
    }

    @OnClick(R.id.next)
    public void next() {
        // Broadcasts the next-lesson action string for any receiver registered for it, then closes
        // this screen.
        sendBroadcast(new Intent("com.shuo.lesson.next"));
        finish();
    }

    @Override
    public void OnItemClicked(int index) {
        // Playing a tapped sentence switches auto-advance off, so when its recording finishes the
        // handler's case 4 does nothing and playback stops after that one sentence.
        String voice = datas.get(index).getVoice();
        if(!TextUtils.isEmpty(voice)) {
            playService.playRecord(voice);
            currentIndex = index;
            isAutoPlay = false;
            playView.setImageResource(R.drawable.record_play);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        // Custom lessons return to Home with FLAG_ACTIVITY_CLEAR_TOP, which closes activities
        // above an existing Home instance; otherwise this screen just finishes.
        if(isCustom) {
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as back(), returning true so the default back
        // handling does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isCustom) {
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.menu)
    public void showPopup(View v) {
        DialogReading dialog = new DialogReading(this);
        dialog.show(v);
        dialog.setOnSelectListener(new DialogReading.OnSelectListener() {

            @Override
            public void onSelected(int index) {
                // Menu index 1 builds a share dialog whose link carries the user's tId and the
                // lessonId. Index 2 posts the lesson to the collect endpoint and toasts the
                // server's message. Other indexes do nothing.
                if (index == 1) {
                    DataApplication app = (DataApplication) getApplication();
                    String title = getString(R.string.detail_share_pre) + app.getLangueName()
                            + getString(R.string.detail_share_last);
                    String content = getString(R.string.share_content_pre) + app.getLangueName()
                            + getString(R.string.share_content_reading);
                    String targetUrl = "http://www.lingo.example/share/readShare.html" + "?userId=" + LocalDataManager.getTid(getContext()) + "&lessonId=" + lessonId;
                    UMImage image = new UMImage(ReadingActivity.this,
                            BitmapFactory.decodeResource(getResources(), R.drawable.logo));
                    DialogShare dialog = new DialogShare(ReadingActivity.this, title, content, targetUrl, image);
                    dialog.show();
                } else if (index == 2) {
                    RequestParams params = new RequestParams(ReadingActivity.this);
                    params.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
                    params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getContext()));
                    params.addFormDataPart("lessonId", lessonId);
                    params.addFormDataPart("languageVersion", 1);
                    HttpRequest.post("http://api.lingo.example/shuoshuo/collect/collectArticle", params, new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject jsonObject) {
                            super.onSuccess(headers, jsonObject);
                            Toast.makeText(ReadingActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            Util.showToast(getContext(), getString(R.string.collect_fail));
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports page start and session resume to Umeng analytics, keyed by the class's simple
        // name; onPause sends the matching end calls.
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
