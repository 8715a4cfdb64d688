/*
 * Lets a signed-in user change the password by entering the old password and the new one twice.
 * submit checks the inputs locally in a fixed order and posts them to the backend. On success it
 * calls logout, which ends the server session, wipes local login state, resets the push alias and
 * signs out of the chat client, then opens a fresh login screen. A failed check or request only
 * shows a toast and leaves the user on this screen.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

public class PassWordUpdate extends BaseActivity {

    @Bind(R.id.old_pwd)
    EditText oldView;
    @Bind(R.id.new_pwd)
    EditText newView;
    @Bind(R.id.confirm_pwd)
    EditText confirmView;
    @Bind(R.id.title)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_update);
        ButterKnife.bind(this);
        titleView.setText(R.string.account_edit_pwd);
    }

    @OnClick(R.id.submit)
    public void submit() {
        // Each field is trimmed at both ends, so leading or trailing spaces never reach the checks
        // or the request; inner spaces remain and fail the letters-and-digits check.
        String oldPwd = oldView.getText().toString().trim();
        String newPwd = newView.getText().toString().trim();
        String confirmPwd = confirmView.getText().toString().trim();
        // The checks run in this order, and the first failure shows its toast and stops: old
        // password empty, new password empty, shorter than 6, longer than 12, not letters and
        // digits only, confirmation empty, confirmation different. For example, "abc12" stops at
        // the length check and "abc_123" at the format check.
        if (TextUtils.isEmpty(oldPwd)) {
            Util.showToast(getContext(), getString(R.string.pwd_login_hint));
        } else if (TextUtils.isEmpty(newPwd)) {
            Util.showToast(getContext(), getString(R.string.pwd_hint));
        } else if (newPwd.length() < 6) {
            Util.showToast(getApplicationContext(), getString(R.string.pwd_error_hint));
        }else if (newPwd.length() > 12) {
            Util.showToast(getContext(), "密码长度不能大于12位");
        }  else if (!newPwd.matches("^[a-zA-Z0-9]+$")) {
            Util.showToast(getContext(), "密码格式有误,只能为数字、字母");
        } else if (TextUtils.isEmpty(confirmPwd)) {
            Util.showToast(getContext(), getString(R.string.pwd_update_again_hint));
        } else if (!newPwd.equals(confirmPwd)) {
            Util.showToast(getContext(), getString(R.string.input_pwd_no_tip));
        } else {
            RequestParams params = new RequestParams(this);
            // The stored tId value is sent under the companyUserId key here, while logout sends it
            // as tId.
            params.addFormDataPart("companyUserId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("oldPwd", oldPwd);
            params.addFormDataPart("newPwd", newPwd);
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("https://api.backend.example/shuoshuo/appuser/updatePassByOldPassword", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject result) {
                    super.onSuccess(headers, result);
                    if (result.getIntValue("code") == 1) {
                        // The server message is toasted even after a successful request starts
                        // logout; for any other code it is the only feedback.
                        logout();
                    }
                    Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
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

    /**
     * Server logout, then local cleanup, then chat logout; the login screen opens once chat
     * logout completes, whether or not it succeeds.
     */
    public void logout() {
        // Local cleanup matches OfflineActivity.logout, but here the flow goes on to push and chat
        // sign-out and then opens the login screen instead of sending an exit broadcast.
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
                    // The phone number is read before clear and restored after it, so it survives
                    // the wipe.
                    String mobile = LocalDataManager.getMobile(getContext());
                    LocalDataManager.clear(getApplicationContext());
                    LocalDataManager.setMobile(getContext(), mobile);
                    LocalDataManager.setFirst(getContext());
                    DataApplication app = (DataApplication) getApplication();
                    app.setLoginInfo(null);
                    app.setPersonInfo(null);
                    JPushInterface.setAlias(getApplicationContext(), "", null);
                    // Chat logout runs only after local state has been wiped, so even a failed
                    // chat logout leaves no stored session behind.
                    EMClient.getInstance().logout(true, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(getApplicationContext(), Login.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            // Because Login was started with CLEAR_TASK, finishing here leaves no
                            // earlier activity of the task behind it.
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {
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
                // A network failure leaves every local session value in place, and the user stays
                // on this screen.
                Util.showToast(getContext(), msg);
            }
        });
    }
}
