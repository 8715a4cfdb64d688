/*
 * Lets the user edit a text introduction and optionally attach a recorded voice clip. onCreate
 * fills the text from the application's cached PersonInfo, then starts and binds RecordService.
 * Once connected, the service is handed to RecordView along with voiceFile, so recording and
 * playback share that fixed file name. save() posts the text, plus the voice file if it exists on
 * disk; on a success code it updates the cached PersonInfo, deletes the local recording and
 * closes. onDestroy stops the service's work and unbinds.
 */
package com.pelbelor.shuo;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.IntroEditText;
import com.pelbelor.shuo.weiget.RecordView;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MultipartBody;

public class IntroductionActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.content)
    IntroEditText contentView;
    @Bind(R.id.record_voice)
    RecordView recordView;

    /**
     * File name under Constants.RECORD_PATH that RecordView receives through setPlayService and
     * that save() checks on disk, so the two must agree on this one name.
     */
    private String voiceFile = "自我介绍.amr";

    private RecordService recordService;
    private RecordServiceConnection mRecordConn = new RecordServiceConnection();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_introduction);
        ButterKnife.bind(this);
        titleView.setText(R.string.intro_title);

        DataApplication dataApplication = (DataApplication) getApplication();
        PersonInfo personInfo = dataApplication.getPersonInfo();
        if (null != personInfo) {
            contentView.setText(personInfo.getIntroduce());
        }

        // Started as well as bound, so under Android service rules it is not destroyed just by the
        // unbindService call in onDestroy; binding delivers the instance through mRecordConn.
        Intent service = new Intent(this, RecordService.class);
        startService(service);
        bindService(service, mRecordConn, Context.BIND_AUTO_CREATE);

    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.save)
    public void save() {
        // Empty input stops here with a hint toast before any request is built.
        final String content = contentView.getText();
        if (TextUtils.isEmpty(content)) {
            Util.showToast(getContext(), getString(R.string.intro_input_hint));
            return;
        }
        RequestParams requestParams = new RequestParams(this);

        requestParams.addFormDataPart("languageVersion",1);
        String tId = LocalDataManager.getTid(getApplicationContext());
        requestParams.addFormDataPart("tId", tId);
        requestParams.addFormDataPart("introduce", content);
        // If a recording exists at RECORD_PATH/voiceFile it is sent as the voiceFile part;
        // otherwise submitWithoutFile swaps in a hand-built multipart body carrying only tId,
        // languageVersion and introduce.
        final File file = new File(Constants.RECORD_PATH + "/" + voiceFile);
        if (file.exists()) {
            requestParams.addFormDataPart("voiceFile", file);
        } else {
            submitWithoutFile(requestParams, content);
        }
        String url = "http://api.sample-host.example/shuoshuo/appuser/updateUserIntroduce";
        HttpRequest.post(url, requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                // The message toast appears for every parsed response, but only code 1 updates the
                // cache, removes the recording and closes; any other code leaves the screen open
                // to try again.
                if (response.getIntValue("code") == 1) {
                    // The response's object field is stored as the voice introduction URL, whether
                    // or not a file was sent.
                    String url = response.getString("object");
                    DataApplication dataApplication = (DataApplication) getApplication();
                    if (dataApplication.getPersonInfo() != null) {
                        dataApplication.getPersonInfo().setIntroduce(content);
                        dataApplication.getPersonInfo().setVoiceIntroduce(url);
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    finish();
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
     * Builds an OkHttp FORM multipart body with the same text fields as save() and sets it as the
     * custom request body, so the POST carries no file part; languageVersion goes as the string
     * "1" because the builder takes strings.
     */
    private void submitWithoutFile(RequestParams requestParams, String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String tId = LocalDataManager.getTid(getApplicationContext());
        builder.addFormDataPart("tId", tId);
        builder.addFormDataPart("languageVersion",String.valueOf(1));
        builder.addFormDataPart("introduce", content);
        requestParams.setCustomRequestBody(builder.build());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // recordService is still null if the connection never arrived, in which case stop() is
        // skipped; unbindService runs either way because onCreate always binds.
        if (null != recordService) {
            recordService.stop();
        }
        unbindService(mRecordConn);
    }

    class RecordServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts the binder to RecordService.RecordControl to reach the service instance
            // directly.
            recordService = ((RecordService.RecordControl) service).getService();
            recordView.setPlayService(recordService, voiceFile);
            // RecordView is made clickable once it has a service to record and play with.
            recordView.setClickable(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking; onPageStart here pairs with onPageEnd in onPause under
        // the same simple class name.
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
