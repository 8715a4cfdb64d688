/*
 * Runs the sign-up screen, where a user enters a phone number, asks for a verification code, then
 * submits code and password, or signs in through one of three social platforms instead. Taps
 * arrive through view bindings, and each path posts form data to the server and reads a JSON reply
 * whose code field equals 1 on success; any other code shows the reply's message. A phone sign-up
 * saves the account locally, logs into the chat service and returns result 200. A social sign-in
 * saves the platform id and type and opens Splash. Both paths then finish this screen.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.Map;

import okhttp3.Headers;

public class Register extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.username)
    EditText userView;
    @Bind(R.id.pwd)
    EditText pwdView;
    @Bind(R.id.pwd_repeat)
    EditText pwdrView;
    @Bind(R.id.code)
    EditText codeView;
    @Bind(R.id.code_btn)
    TextView codeBtnView;

    /**
     * Created in onCreate; the three social sign-in handlers and the auth listener depend on it,
     * so none of them can work before onCreate has run.
     */
    private UMShareAPI mShareAPI;

    /**
     * otherType and otherId are filled in thirdPartyLogin just before its request and read back in
     * that request's success callback, where they are saved locally; 1, 2 and 3 mark WEIXIN, QQ
     * and SINA.
     */
    int otherType;
    String otherId = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Fetched once per creation and reused for the install checks, authorization and profile
        // fetches.
        mShareAPI = UMShareAPI.get(getApplicationContext());

        titleView.setText(getString(R.string.register));
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * Two-step request: validateMobile checks the number first, and only when that reply's code is
     * 1 does requestCode ask for the verification code. A number rejected by
     * Constants.isPhoneValid sends nothing and shows the phone hint.
     */
    @OnClick(R.id.code_btn)
    public void getCode() {
        if(Constants.isPhoneValid(userView.getText().toString().trim())) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("mobile", userView.getText().toString().trim());
            // languageVersion 1 is sent with every request in this class.
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.app-server.example/service/appuser/validateMobile", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject json) {
                    super.onSuccess(headers, json);
                    int code = json.getIntValue("code");
                    if (code == 1) {
                        requestCode();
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
        } else {
            Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
        }
    }

    /**
     * Reads the phone field again rather than taking it as a parameter, so an edit made while
     * validateMobile was in flight changes which number gets the code.
     */
    private void requestCode() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("mobile", userView.getText().toString().trim());
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-server.example/service/appuser/getRegistCode", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject json) {
                super.onSuccess(headers, json);
                int code = json.getIntValue("code");
                if(code == 1) {
                    // Runs 60 seconds with a tick each second; with 45000 ms left the button reads
                    // 45s. Every tick keeps the button disabled, and onFinish restores its label
                    // and enables it, so a new code cannot be requested through it until the
                    // countdown ends.
                    CountDownTimer timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            codeBtnView.setText(millisUntilFinished/1000 + "s");
                            codeBtnView.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            codeBtnView.setText(R.string.code);
                            codeBtnView.setEnabled(true);
                        }
                    };
                    timer.start();
                }
                // The server message is shown on both success and refusal, so the user sees a
                // confirmation as well as errors.
                Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.protocol)
    public void goProtocol() {
        startActivity(new Intent(this, ProtocolActivity.class));
    }

    /**
     * Sends nothing unless validateInput accepts every field; the values sent are trimmed exactly
     * as they were when checked.
     */
    @OnClick(R.id.register_btn)
    public void register() {
        if(validateInput()) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("mobile", userView.getText().toString().trim());
            params.addFormDataPart("validateCode", codeView.getText().toString().trim());
            params.addFormDataPart("password", pwdView.getText().toString().trim());
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("https://api.app-server.example/service/appuser/regist", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject json) {
                    super.onSuccess(headers, json);
                    int code = json.getIntValue("code");
                    if(code == 1) {
                        // The object field holds a JSON string that is parsed into LoginInfo; its
                        // tId serves both as the stored id and as the chat user name.
                        LoginInfo loginInfo = JSON.parseObject(json.getString("object"), LoginInfo.class);
                        LocalDataManager.setLogin(getApplicationContext(), true);
                        LocalDataManager.setTid(getApplicationContext(), loginInfo.gettId());
                        LocalDataManager.setMobile(getApplicationContext(), userView.getText().toString().trim());
                        LocalDataManager.setPassword(getApplicationContext(), pwdView.getText().toString().trim());
                        DataApplication app = (DataApplication) getApplication();
                        app.setLoginInfo(loginInfo);
                        // The chat login runs asynchronously and its outcome is only logged, so
                        // the screen finishes without waiting, and a failed chat login does not
                        // undo the sign-up.
                        loginEasemob(loginInfo.gettId(), loginInfo.getEasymobPassword());
                        // Result 200 tells the calling screen that registration succeeded.
                        setResult(200);
                        finish();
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
    }

    /**
     * Checks fields in a fixed order and toasts only the first failure: valid phone, password
     * present, repeat present, length 6 to 12, ASCII letters and digits only, both entries equal,
     * code present. For example, abc12 fails on length with pwd_6 before the format check runs,
     * while abc_123 passes the length check but fails the pattern.
     */
    private boolean validateInput() {
        String phone = userView.getText().toString().trim();
        if(Constants.isPhoneValid(phone)) {
            String pwd = pwdView.getText().toString().trim();
            String pwdr = pwdrView.getText().toString().trim();
            String code = codeView.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                Util.showToast(getContext(), getString(R.string.input_pwd_tip));
            } else if (TextUtils.isEmpty(pwdr)) {
                Util.showToast(getContext(), getString(R.string.input_pwd_again_tip));
            } else if(pwd.length() < 6){
                Util.showToast(getContext(), getString(R.string.pwd_6));
            } else if(pwd.length() > 12){
                Util.showToast(getContext(), getString(R.string.pwd_12));
            } else if(!pwd.matches("^[a-zA-Z0-9]+$")){
                Util.showToast(getContext(), getString(R.string.pwd_format));
            }else if (!pwd.equals(pwdr)) {
                Util.showToast(getContext(), getString(R.string.input_pwd_no_tip));
            } else if(TextUtils.isEmpty(code)) {
                Util.showToast(getContext(), getString(R.string.bindphone_code_hint));
            } else {
                return true;
            }
        } else {
            Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
        }

        // Reached by every failing branch; only the final else returns true.
        return false;
    }

    /**
     * Skips the call when EMClient reports an earlier login, so an existing chat session is left
     * as it is; success, progress and errors are only written to the log.
     */
    private void loginEasemob(String userName, String pwd) {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().login(userName, pwd, new EMCallBack() {
                @Override
                public void onSuccess() {
                    Log.i("shuo", "环信登录成功");
                }

                @Override
                public void onProgress(int i, String s) {
                    Log.i("shuo", "progress:" + i +"," +s);
                }

                @Override
                public void onError(int i, String s) {
                    Log.i("shuo", "环信登录失败:" + i +"," +s);
                }
            });
        }
    }

    /**
     * The page name is the simple class name, so onPageStart here pairs with the onPageEnd in
     * onPause for the same page.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }


    /**
     * Authorization starts only when the platform's app is installed; otherwise a toast asks the
     * user to install it. The three social handlers share umAuthListener and differ only in the
     * platform and tip.
     */
    @OnClick(R.id.weixin)
    public void weixinLogin() {
        if(mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_wx_tips));
        }
    }

    @OnClick(R.id.qq)
    public void qqLogin() {
        if(mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_qq_tips));
        }
    }


    @OnClick(R.id.weibo)
    public void weiboLogin() {
        if(mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_sina_tips));
        }
    }

    /**
     * Handles the outcome of doOauthVerify. On completion it fetches the user's profile from the
     * same platform and hands the profile map to thirdPartyLogin; an authorization error or cancel
     * shows a toast, while an error or cancel during the profile fetch is only logged.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // Only the SINA access token is saved, taken from the authorization map before the
            // profile fetch.
            if(share_media == SHARE_MEDIA.SINA) {
                String accessToken = map.get("access_token");
                LocalDataManager.setSinaToken(getContext(), accessToken);
            }
            mShareAPI.getPlatformInfo(Register.this, share_media, new UMAuthListener() {
                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                    Log.i("shuo", "获取信息失败:" + i + "," + throwable);
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                    thirdPartyLogin(share_media, map);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {
                    Log.i("shuo", "获取信息取消");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            Util.showToast(getContext(), getString(R.string.auth_failure));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            Util.showToast(getContext(), getString(R.string.auth_cancel));
        }
    };

    /**
     * Builds one otherLogin request from the platform's profile map; each platform supplies id,
     * name, avatar and gender under different keys, and the wxId part carries the display name for
     * all three. The JPush registration id is sent as deviceId.
     */
    private void thirdPartyLogin(SHARE_MEDIA share_media, Map<String, String> user) {
        final RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);
        params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));

        // WEIXIN sends unionid as otherId and openid as openId; a sex value of 1 maps to the first
        // gender string and any other number to the second.
        if(share_media == SHARE_MEDIA.WEIXIN) {
            otherId = user.get("unionid");
            otherType = 1;

            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", user.get("openid"));
            params.addFormDataPart("wxId", user.get("nickname"));
            params.addFormDataPart("icon", user.get("headimgurl"));
            params.addFormDataPart("type", otherType);
            params.addFormDataPart("gender", Integer.valueOf(user.get("sex")) == 1 ?"男" : "女");
        } else if(share_media == SHARE_MEDIA.QQ) {
            // QQ sends openid as both otherId and openId and passes its gender value through
            // unchanged.
            otherId = user.get("openid");
            otherType = 2;
            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", otherId);
            params.addFormDataPart("wxId", user.get("screen_name"));
            params.addFormDataPart("icon", user.get("profile_image_url"));
            params.addFormDataPart("type", otherType);
            params.addFormDataPart("gender", user.get("gender"));
        } else if(share_media == SHARE_MEDIA.SINA) {
            // The SINA profile arrives as a JSON string under result; idstr gives the id, and a
            // gender of m maps to the first gender string, anything else to the second.
            JSONObject object = JSON.parseObject(user.get("result"));
            otherId = object.getString("idstr");
            otherType = 3;

            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", otherId);
            params.addFormDataPart("wxId", object.getString("screen_name"));
            params.addFormDataPart("icon", object.getString("profile_image_url"));
            params.addFormDataPart("type", otherType);
            params.addFormDataPart("gender", object.getString("gender").equals("m") ? "男" :"女");
        }

        HttpRequest.post("https://api.app-server.example/service/appuser/otherLogin", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject json) {
                super.onSuccess(headers, json);
                int code = json.getIntValue("code");
                if(code == 1) {
                    LoginInfo loginInfo = JSON.parseObject(json.getString("object"), LoginInfo.class);
                    LocalDataManager.setLogin(getApplicationContext(), true);
                    LocalDataManager.setTid(getApplicationContext(), loginInfo.gettId());
                    // otherId and otherType still hold the values set before the request, because
                    // they are fields of this activity and not locals of the callback.
                    LocalDataManager.setOtherId(getApplicationContext(), otherId);
                    LocalDataManager.setOtherType(getApplicationContext(), otherType);

                    DataApplication app = (DataApplication) getApplication();
                    app.setLoginInfo(loginInfo);
                    // Unlike the phone sign-up, this path opens Splash rather than returning a
                    // result code to the caller.
                    startActivity(new Intent(Register.this, Splash.class));
                    finish();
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

}
