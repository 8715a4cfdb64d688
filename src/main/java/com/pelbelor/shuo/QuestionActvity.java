/*
 * Screen where the user writes a course question or an essay, can record a voice clip, and posts
 * both to the server. onCreate reads title, courseId and type from the launching intent and sets
 * the headings by type. It then starts and binds a recording service and a playback service. The
 * recording connection picks the random file name that the record view, play and submit share
 * through voiceFile. submit sends a multipart form, attaching the audio file when it exists, and
 * on a success code deletes the file and opens the detail screen for the created item; onDestroy
 * stops both services and unbinds them.
 */
package com.pelbelor.shuo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.RecordView;

import java.io.File;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 问答界面
 */
public class QuestionActvity extends BaseActivity implements View.OnFocusChangeListener {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.subtitle)
    TextView subTitleView;
    @Bind(R.id.question)
    TextView questionView;
    @Bind(R.id.content)
    EditText contentView;
    @Bind(R.id.record)
    RecordView recordView;
    @Bind(R.id.play)
    ImageView playView;

    /**
     * 1 for course questions, 2 for essays, 0 when the intent has no type; it is also sent to the
     * server and passed on to the detail screen.
     */
    private int type;
    private String title;
    private String courseId;

    private RecordService recordService;
    private RecordPlayService playService;
    /**
     * Label handed to the detail screen; it stays null for any type other than 1 or 2.
     */
    private String returnText;

    private RecordServiceConnection mRecordConn = new RecordServiceConnection();
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();

    /**
     * Set only when the recording service connects, so it is null before then.
     */
    private String voiceFile;// 录音文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        courseId = intent.getStringExtra("courseId");// 课文id
        type = intent.getIntExtra("type", 0);// 类型：1课文问答；2作文
        // Any other type leaves the headings as they are in the layout.
        if (type == 1) {
            titleView.setText(R.string.q_word);
            returnText = getString(R.string.q_back_reading);
            subTitleView.setText(R.string.bsw_question);
        } else if (type == 2) {
            titleView.setText(R.string.q_write);
            returnText = getString(R.string.q_back_write);
            subTitleView.setText(R.string.bsw_write);
        }
        // The title extra is rendered as HTML, so tags in it become styled text.
        questionView.setText(Html.fromHtml(title));
        contentView.setOnFocusChangeListener(this);

        // 启动RecordService
        Intent recordIntent = new Intent(QuestionActvity.this, RecordService.class);
        // The service is started as well as bound, so its running state does not depend on this
        // binding alone; BIND_AUTO_CREATE also creates it if needed.
        startService(recordIntent);
        // 绑定service
        bindService(recordIntent, mRecordConn, Context.BIND_AUTO_CREATE);
        // 启动RecordPlayService
        Intent playIntent = new Intent(getApplicationContext(), RecordPlayService.class);
        startService(playIntent);
        // 绑定service
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);

        // Shows the play button once a recording stops; the start callback does nothing.
        recordView.setOnRecordStopListener(new RecordView.OnRecordStopListener() {

            @Override
            public void onRecordStoped() {
                // 录音完成
                playView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onRecordStart() {

            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The record view is shown the first time the text field gains focus, and losing focus
        // does not hide it again.
        if (hasFocus) {
            recordView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.submit)
    public void submit() {
        String content = contentView.getText().toString().trim();
        // Whitespace-only input counts as empty and is rejected before any request is built.
        if (TextUtils.isEmpty(content)) {
            Util.showToast(this, getString(R.string.input_tips));
        } else {
            RequestParams params = new RequestParams(this);
            // languageVersion is always sent as 1.
            params.addFormDataPart("languageVersion", 1);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("courseId", courseId);
            params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
            params.addFormDataPart("title", title);
            params.addFormDataPart("content", content);
            params.addFormDataPart("type", type);

            // For example, with voiceFile "abc.amr" this checks RECORD_PATH/abc.amr; if nothing
            // was recorded there, the file part is left out.
            File file = new File(Constants.RECORD_PATH + "/" + voiceFile);
            if (file.exists()) {
                params.addFormDataPart("voiceFile", file);
            } else {
                // Without a recording, the request body is replaced by a plain multipart form
                // built from the same fields.
                submitWithoutFile(params);
            }
            Log.i("shuo", "params=" + params.toString());
            HttpRequest.post("http://api.qa-service.example/shuoshuo/question/createQuestion", params, new JsonHttpRequestCallback() {

                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    // A code field of 1 means success; any other code shows the server's message
                    // as a toast and keeps the form open.
                    if (1 == t.getIntValue("code")) {
                        // 删除录音文件
                        File file = new File(Constants.RECORD_PATH + "/" + voiceFile);
                        if (file.exists() && file.isFile()) {
                            file.delete();
                        }
                        // The created item is parsed from the object field; if that gives null, no
                        // detail screen opens and this screen stays.
                        WritingAndQA wa = JSON.parseObject(t.getString("object"), WritingAndQA.class);
                        if (wa != null) {
                            Intent intent = new Intent(getApplicationContext(), QAInfoActivity.class);
                            intent.putExtra("wa", wa);
                            intent.putExtra("showDialog", true);
                            intent.putExtra("returnText", returnText);
                            intent.putExtra("type", QuestionActvity.this.type);
                            startActivity(intent);
                            // Finishing here means going back from the detail screen skips this
                            // form.
                            finish();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Request failures show the message passed in by the HTTP library.
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The record view is made clickable only here, so recording depends on this connection.
     */
    class RecordServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            recordService = ((RecordService.RecordControl) service).getService();
            // A new random name is chosen on each connection; play and submit look for the file
            // under RECORD_PATH with this name.
            voiceFile = UUID.randomUUID() + ".amr";
            recordView.setPlayService(recordService, voiceFile);
            recordView.setClickable(true);
        }
    }

    /**
     * 播放语音
     */
    @OnClick(R.id.play)
    public void play() {
        // playService is set by RecordPlayServiceConnection. The handler is attached after
        // playback starts: message 1 switches the icon to pause, 4 switches it back to play, and
        // other codes are ignored.
        playService.playRecord(Constants.RECORD_PATH + "/" + voiceFile);
        playService.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        playView.setImageResource(R.drawable.record_pause);
                        break;
                    case 4:
                        playView.setImageResource(R.drawable.record_play);
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each service is stopped only if it has connected; playback is stopped only while it is
        // playing.
        if (recordService != null) {
            recordService.stop();
        }
        if (playService != null && playService.isPlaying()) {
            playService.stop();
        }
        // Both connections are unbound, matching the two bindService calls in onCreate.
        unbindService(mRecordConn);
        unbindService(mConn);
    }

    /**
     * 重组Multipart
     */
    private void submitWithoutFile(RequestParams params) {
        // Rebuilds the form as an OkHttp multipart body with every value as a string. It mirrors
        // the fields that submit adds, without the voice file, and installs the body as the custom
        // request body of params.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        builder.addFormDataPart("courseId", courseId);
        builder.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        builder.addFormDataPart("title", title);
        builder.addFormDataPart("content", contentView.getText().toString().trim());
        builder.addFormDataPart("type", String.valueOf(type));
        builder.addFormDataPart("languageVersion", String.valueOf(1));

        RequestBody body = builder.build();
        params.setCustomRequestBody(body);
    }

    /**
     * Only stores the playback service, which play calls.
     */
    class RecordPlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            playService = ((RecordPlayService.RecordPlayControl) service).getService();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics start under the class's simple name and are paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
