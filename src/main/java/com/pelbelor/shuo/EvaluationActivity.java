/*
 * Rates the other party of a call: the intent's isComingCall flag decides whether appUserId comes
 * from stuId or teacherId and which hint is shown. Submit posts the caller's tId, appUserId, the
 * star rating and the trimmed text. The server's message is toasted either way, and the screen
 * closes only on code 1.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;

import okhttp3.Headers;

/**
 * 评价: after a call the student rates the teacher, or (isComingCall) the teacher rates the
 * student. The review is what findEvaluate returns: score and content about appUserId.
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {

    private RatingBar ratingBar;
    private EditText contentView;
    /**
     * Set once in onCreate from whichever extra matches isComingCall, and sent with every submit.
     */
    private String appUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        ((TextView) findViewById(R.id.title)).setText(R.string.evaluation_title);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        contentView = (EditText) findViewById(R.id.content);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);

        // Defaults to false, so an intent without the flag is treated as the student rating the
        // teacher.
        boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
        // 接听方是老师，评价学生；拨打方是学生，评价老师
        if (isComingCall) {
            appUserId = getIntent().getStringExtra("stuId");
            ((TextView) findViewById(R.id.hint)).setText(R.string.evaluation_student);
        } else {
            appUserId = getIntent().getStringExtra("teacherId");
            ((TextView) findViewById(R.id.hint)).setText(R.string.evaluation_teacher);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("appUserId", appUserId);
        // The rating is truncated to whole stars: 3.5 becomes 3, and 0.5 becomes 0.
        params.addFormDataPart("score", (int) ratingBar.getRating());
        // The text is trimmed, so an all-space review is sent as an empty string.
        params.addFormDataPart("content", contentView.getText().toString().trim());
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.talkapp.example/shuoshuo/evaluate/createEvaluate", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // The message is toasted before the code check, so both success and a server-side
                // rejection show the server's text.
                Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                if (t.getIntValue("code") == 1) {
                    // Closing only on code 1 keeps the rating and text in place for another try
                    // after a rejection.
                    finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // A network failure keeps the screen open with the input intact.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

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
}
