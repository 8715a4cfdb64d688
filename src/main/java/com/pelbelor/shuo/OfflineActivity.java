/*
 * Shows a blocking notice that the account was signed in on another device and gives the user two
 * ways out: sign in again or log out. Touching outside the screen and the back key are both
 * disabled, so only the exit and login buttons close it. The exit path asks the backend to end the
 * session. Only when that succeeds does it wipe local login state and send the exit broadcast.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.service.HeartbeatService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

public class OfflineActivity extends BaseActivity {

    @Bind(R.id.content)
    TextView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline);
        ButterKnife.bind(this);
        setFinishOnTouchOutside(false);
        // The time shown is the moment this screen opened, formatted by Constants.getTime, not a
        // time taken from the server; the text also warns that the password may have leaked.
        contentView.setText("您的账号于"+ Constants.getTime(System.currentTimeMillis())+"在另一台设备登录。如非本人操作，则密码可能已泄漏，建议修改密码。");
    }

    @OnClick(R.id.exit)
    public void exit() {
        logout();
    }

    @OnClick(R.id.login)
    public void login() {
        Intent intent = new Intent(getApplicationContext(), Login.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the login
        // screen becomes the only one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so it cannot dismiss the screen; all other keys get the
        // default handling.
        if(keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN){
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

    private void logout() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("https://api.backend.example/shuoshuo/appuser/logout", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                if (jsonObject.getIntValue("code") == 1) {
                    Intent intent = new Intent(getContext(), HeartbeatService.class);
                    stopService(intent);
                    // The phone number is read before clear and written back after it, so it
                    // survives the wipe; reversing this order would lose it.
                    String mobile = LocalDataManager.getMobile(getContext());
                    LocalDataManager.clear(getApplicationContext());
                    LocalDataManager.setMobile(getContext(), mobile);
                    LocalDataManager.setFirst(getContext());
                    DataApplication app = (DataApplication) getApplication();
                    app.setLoginInfo(null);
                    app.setPersonInfo(null);
                    //退出应用
                    sendBroadcast(new Intent("com.example.exitsystem.system_exit"));
                } else Util.showToast(getContext(), jsonObject.getString("message"));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On a network failure nothing is cleared and the screen stays open, since the
                // back key is blocked.
                super.onFailure(errorCode, msg);
                Util.showToast(getContext(), msg);
            }
        });
    }
}
