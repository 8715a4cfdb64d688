/*
 * Settings menu leading to account and security and to system notices, plus logout. Logout is a
 * chain: a server request, then, on code 1, the heartbeat service is stopped and local and
 * in-memory login state cleared, then the chat client logs out, and only from its callback does
 * the login screen start in a fresh task. If the server request fails or returns another code,
 * nothing is cleared and the user stays logged in.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.service.HeartbeatService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

/**
 * 设置: account and security, system notices, and logout.
 */
public class Setting extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.title)).setText(R.string.setting_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.account).setOnClickListener(this);
        findViewById(R.id.notice).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.account:
                startActivity(new Intent(this, AccountAndSafe.class));
                break;
            case R.id.notice:
                startActivity(new Intent(this, NoticeActivity.class));
                break;
            case R.id.logout:
                logout();
                break;
        }
    }

    /**
     * Server logout, then local cleanup, then chat logout; the login screen opens once chat
     * logout completes, whether or not it succeeds.
     */
    public void logout() {
        // Only the user id and languageVersion are sent.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("https://api.backend.example/shuoshuo/appuser/logout", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // Local state is cleared only after the server confirms with code 1; any other
                // code shows its message and changes nothing.
                if (jsonObject.getIntValue("code") == 1) {
                    // Stops the heartbeat service that Home starts for a logged-in user.
                    Intent intent = new Intent(getContext(), HeartbeatService.class);
                    stopService(intent);
                    // The mobile number is read before clear and written back after it, so it is
                    // kept while the rest of LocalDataManager's data is wiped.
                    String mobile = LocalDataManager.getMobile(getContext());
                    LocalDataManager.clear(getApplicationContext());
                    LocalDataManager.setMobile(getContext(), mobile);
                    // Called after clear, so clear cannot undo it.
                    LocalDataManager.setFirst(getContext());
                    DataApplication app = (DataApplication) getApplication();
                    // The login and person info held in memory are dropped too, so screens reading
                    // DataApplication see no user.
                    app.setLoginInfo(null);
                    app.setPersonInfo(null);
                    JPushInterface.setAlias(getApplicationContext(), "", null);
                    // The first argument true asks the chat SDK to unbind the device's push token
                    // as part of logout.
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            // NEW_TASK together with CLEAR_TASK discards the whole task, so Back
                            // on the login screen cannot return to Home or to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
                            // A chat logout error is handled like success: the server session and
                            // local data are already gone, so the user goes to the login screen
                            // anyway.
                            onSuccess();
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                } else Util.showToast(getContext(), jsonObject.getString("message"));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // Nothing has been cleared yet at this point, so the user remains logged in.
                Util.showToast(getContext(), msg);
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
