/*
 * Collects a feedback message and a contact from two text fields and posts them as form data,
 * closing the screen only when the server answers with code 1. onCreate binds the fields and sends
 * both buttons to onClick, which either finishes or calls submit. submit refuses an empty trimmed
 * message before any request is made, and every reply, accepted, rejected or failed, ends in a
 * toast. onResume and onPause report page start and end to the analytics agent in matching pairs.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

/**
 * 意见反馈: sends the feedback text and a contact.
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read only in submit and trimmed there, so a message made only of spaces counts as empty.
     */
    private EditText contentView;
    /**
     * Not checked: an empty contact is still sent, as an empty form field.
     */
    private EditText contactView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.title)).setText(R.string.feedback_title);
        contentView = (EditText) findViewById(R.id.content);
        contactView = (EditText) findViewById(R.id.contact);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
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
        String content = contentView.getText().toString().trim();
        // Trimmed text is tested, so "   " becomes "" and only the hint toast appears, with no
        // request.
        if (TextUtils.isEmpty(content)) {
            Util.showToast(getContext(), getString(R.string.feedback_hint));
        } else {
            RequestParams params = new RequestParams(this);
            // The user id is read from local storage at send time, not when the screen opened.
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("content", content);
            params.addFormDataPart("contact", contactView.getText().toString().trim());
            // languageVersion is the fixed value 1, as in the other requests of these screens.
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.app-server.example/shuoshuo/customHelp/createFeedback", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    // The server's message is shown whatever the code, so a rejected submission
                    // still tells the user why.
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    // Only code 1 closes the screen; any other code keeps the typed text so the
                    // user can retry.
                    if (t.getIntValue("code") == 1) {
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // On a network or parse failure the text stays in the fields and only msg is
                    // shown.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start comes before the session resume, and onPause reverses the order, so page
        // timing nests inside session timing.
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
