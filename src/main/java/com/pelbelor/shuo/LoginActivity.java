/*
 * Login screen that signs a user in either with a phone number or email plus a password, or
 * through an OAuth flow run by UMShareAPI. Clicks arrive through ButterKnife. On the password
 * path, login validates the input and posts a form; when the JSON response has code 1, it saves
 * the login flag, tid, mobile and password through LocalDataManager, hands the LoginInfo to
 * DataApplication and moves to Splash. The third-party path runs umAuthListener, then
 * getPlatformInfo, then thirdPartyLogin, which keeps otherId and otherType in fields until its
 * response arrives. onActivityResult also moves to Splash once LocalDataManager reports a login.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

public class LoginActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.username)
    EditText userView;
    @Bind(R.id.pwd)
    EditText pwdView;
    @Bind(R.id.tv_head_login_register)
    ImageView imgRegister;
    @Bind(R.id.activity_login_delete_img)
    ImageView imgDelete;
    @Bind(R.id.activity_login_eye_img)
    ImageView imgEye;
    /**
     * Records whether the password is currently shown. showPassword flips it together with the eye
     * icon and the input type.
     */
    private boolean isShow = false;
    @Bind(R.id.activity_login_error_tips_tv)
    TextView tvErrorTips;

    /**
     * Set in onCreate and shared by the three platform buttons, umAuthListener and
     * onActivityResult, which forwards results so the OAuth flow can complete.
     */
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must come after setContentView, because binding looks views up in the inflated layout,
        // and before any use of the view fields below.
        ButterKnife.bind(this);
        mShareAPI = UMShareAPI.get(getApplicationContext());
        imgRegister.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.login));
        // Prefills the account box with the last saved mobile. The watcher is not yet attached
        // when setText runs here, so findImageViewStatus is called explicitly afterwards.
        String mobile = LocalDataManager.getMobile(this);
        if (!TextUtils.isEmpty(mobile)) {
            userView.setText(mobile);
        }

        findImageViewStatus();

        addNumberEdtListener();
    }

    /**
     * Keeps the delete icon in step with the account box on every edit, including the clear done
     * by deleteAcountNumber.
     */
    private void addNumberEdtListener() {
        userView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                findImageViewStatus();

            }
        });
    }

    /**
     * 校验
     */
    private void findImageViewStatus() {
        // 检验账号框是否有字符:有删除按钮显示,无删除按钮隐藏
        String userNameString = userView.getText().toString();

        // Empty text makes the icon INVISIBLE rather than GONE, so it keeps its layout space and
        // the box does not shift.
        if (!TextUtils.isEmpty(userNameString)) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 返回
     */
    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * 注册
     */
    @OnClick(R.id.tv_head_login_register)
    public void goRegister() {
        // onActivityResult does not examine request code 200; any result that comes back leads to
        // the login check there.
        startActivityForResult(new Intent(this, Register.class), 200);
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.pwd_forgot)
    public void forgotPassword() {
        startActivity(new Intent(this, ForgetPwd.class));
    }


    /**
     * 删除账号
     */
    @OnClick(R.id.activity_login_delete_img)
    public void deleteAcountNumber() {
        // Setting empty text fires the watcher, which hides this icon.
        userView.setText("");
    }

    /**
     * 显示密码
     */
    @OnClick(R.id.activity_login_eye_img)
    public void showPassword() {
        // Example: a first tap with isShow false shows the password with the red eye; a second tap
        // restores the password input type and the gray eye.
        if (isShow) {
            isShow = false;
            imgEye.setImageResource(R.drawable.login_eye_gray);
            pwdView.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);// 隐藏密码
        } else {
            isShow = true;
            imgEye.setImageResource(R.drawable.login_eye_red);
            pwdView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码

        }
    }

    /**
     * 登录
     */
    @OnClick(R.id.login_btn)
    public void login() {
        // validateInput shows its own toast on failure, so nothing more happens here when it
        // returns false.
        if (validateInput()) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("mobile", userView.getText().toString().trim());//使用编辑框里的用户名
            params.addFormDataPart("password", pwdView.getText().toString().trim());
            params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
            // deviceId is the JPush registration id, and thirdPartyLogin sends it as well.
            params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));
            HttpRequest.post("https://api.app.example/shuoshuo/appuser/login", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    int code = t.getIntValue("code");
                    // Only code 1 counts as success. Any other code shows the server's message
                    // both inline and as a toast.
                    if (code == 1) {

                        tvErrorTips.setVisibility(View.GONE);

                        // The account data sits as a JSON string under object, and fastjson maps
                        // it onto LoginInfo.
                        LoginInfo loginInfo = JSON.parseObject(t.getString("object"), LoginInfo.class);

                        LocalDataManager.setLogin(LoginActivity.this.getApplicationContext(), true);
                        LocalDataManager.setTid(LoginActivity.this.getApplicationContext(), loginInfo.gettId());
                        // Saves the same trimmed text that was sent, so onCreate can prefill this
                        // mobile next time.
                        LocalDataManager.setMobile(LoginActivity.this.getApplicationContext(), userView.getText().toString().trim());
                        LocalDataManager.setPassword(LoginActivity.this.getApplicationContext(), pwdView.getText().toString().trim());

                        DataApplication app = (DataApplication) getApplication();
                        app.setLoginInfo(loginInfo);
                        startActivity(new Intent(LoginActivity.this, Splash.class));
                        // finish removes the login screen, so pressing back from Splash does not
                        // return here.
                        finish();
                    } else {
                        tvErrorTips.setVisibility(View.VISIBLE);
                        tvErrorTips.setText(t.getString("message"));
                        Toast.makeText(LoginActivity.this.getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);

                    // Transport or parse failures use the same inline and toast display, with the
                    // library's message.
                    tvErrorTips.setVisibility(View.VISIBLE);
                    tvErrorTips.setText(msg);
                    Toast.makeText(LoginActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private boolean validateInput() {
        String username = userView.getText().toString().trim();
        // Accepts either a phone number or an email. Anything else, including empty text, shows
        // the phone hint and returns false. Example: a valid email with a blank password shows the
        // password tip instead and also returns false.
        if (Constants.isPhoneValid(username) || Constants.isEmailValid(username)) {
            String pwd = pwdView.getText().toString().trim();
            if (TextUtils.isEmpty(pwd)) {
                Util.showToast(getContext(), getString(R.string.input_pwd_tip));
            } else {
                return true;
            }
        } else {
            Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OAuth callbacks of UMShareAPI rely on this forwarding to fire after the platform app
        // returns.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        // Catches logins completed in another screen, such as Register, and moves on to Splash
        // just as a successful login here does.
        if (LocalDataManager.isLogin(getApplicationContext())){
            startActivity(new Intent(this, Splash.class));
            finish();
        }
    }

    /**
     * 登录环信服务器
     *
     * @param loginInfo
     */
    private void loginEasemob(LoginInfo loginInfo) {
        // Signs in to the chat client with the tid and the easymob password only when isOnline is
        // 1 and no earlier session exists. Every outcome is only logged.
        if (loginInfo.getIsOnline() == 1) {
            if (!EMClient.getInstance().isLoggedInBefore()) {
                EMClient.getInstance().login(loginInfo.gettId(), loginInfo.getEasymobPassword(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.i("shuo", "环信登录成功");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                        Log.i("shuo", "progress:" + i + "," + s);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.i("shuo", "环信登录失败:" + i + "," + s);
                    }
                });
            } else {
                Log.i("shuo", "LoginActivity:之前登录过了" + EMClient.getInstance().isConnected());
            }
        } else {
            Log.i("shuo", "不在线则不登录环信");
        }
    }

    /**
     * 微信登录
     */
    @OnClick(R.id.weixin)
    public void weixinLogin() {
        // isInstall checks for the platform app first. Without it, a toast asks the user to
        // install the app and no auth starts.
        if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_wx_tips));
        }
    }

    /**
     * QQ登录
     */
    @OnClick(R.id.qq)
    public void qqLogin() {
        if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_qq_tips));
        }
    }

    /**
     * 微博登录
     */
    @OnClick(R.id.weibo)
    public void weiboLogin() {
        if (mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
        } else {
            Util.showToast(getContext(), getString(R.string.install_sina_tips));
        }
    }

    /**
     * thirdPartyLogin sets these before its request, and its success callback reads them to store
     * the platform id and type: 1 for WEIXIN, 2 for QQ, 3 for SINA.
     */
    int otherType;
    String otherId = null;

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Only SINA's access token is kept from the auth result. The profile data for every
            // platform comes from the getPlatformInfo call below.
            if (platform == SHARE_MEDIA.SINA) {
                String accessToken = data.get("access_token");
                LocalDataManager.setSinaToken(getContext(), accessToken);
            }
            // Only this call's onComplete continues to thirdPartyLogin; its error and cancel
            // callbacks just log.
            mShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    Log.i("shuo", "获取信息失败:" + action + "," + t);
                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    //登录
                    thirdPartyLogin(platform, data);
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    Log.i("shuo", "获取信息取消");
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Util.showToast(getContext(), getString(R.string.auth_failure));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Util.showToast(getContext(), getString(R.string.auth_cancel));
        }
    };

    /**
     * 第三方登录
     *
     * @param data
     */
    private void thirdPartyLogin(SHARE_MEDIA platform, Map<String, String> data) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
        params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));

        // Each platform reports its fields under different keys, so each branch maps them onto the
        // same form names. SINA's profile arrives as a JSON string under result and is parsed
        // first.
        if (platform == SHARE_MEDIA.WEIXIN) {
            // For WEIXIN, the unionid becomes otherId while openid is sent separately. QQ and SINA
            // send a single id as both.
            otherId = data.get("unionid");
            otherType = 1;
            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", data.get("openid"));
            params.addFormDataPart("wxId", data.get("nickname"));
            params.addFormDataPart("icon", data.get("headimgurl"));
            params.addFormDataPart("type", otherType);
            // A sex of 1 maps to 男; any other number maps to 女.
            params.addFormDataPart("gender", Integer.valueOf(data.get("sex")) == 1 ? "男" : "女");
        } else if (platform == SHARE_MEDIA.QQ) {
            otherId = data.get("openid");
            otherType = 2;
            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", otherId);
            params.addFormDataPart("wxId", data.get("screen_name"));
            params.addFormDataPart("icon", data.get("profile_image_url"));
            params.addFormDataPart("type", otherType);
            // QQ's gender value is sent as received, unlike in the other two branches.
            params.addFormDataPart("gender", data.get("gender"));
        } else if (platform == SHARE_MEDIA.SINA) {
            JSONObject object = JSON.parseObject(data.get("result"));
            otherId = object.getString("idstr");
            otherType = 3;
            params.addFormDataPart("otherId", otherId);
            params.addFormDataPart("openId", otherId);
            params.addFormDataPart("wxId", object.getString("screen_name"));
            params.addFormDataPart("icon", object.getString("profile_image_url"));
            params.addFormDataPart("type", otherType);
            // A gender of m maps to 男; anything else maps to 女.
            params.addFormDataPart("gender", object.getString("gender").equals("m") ? "男" : "女");
        }

        Log.i("shuo", "第三方登录:" + params.toString());

        HttpRequest.post("https://api.app.example/shuoshuo/appuser/otherLogin", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if (code == 1) {
                    tvErrorTips.setVisibility(View.GONE);
                    LoginInfo loginInfo = JSON.parseObject(t.getString("object"), LoginInfo.class);
                    LocalDataManager.setLogin(LoginActivity.this.getApplicationContext(), true);
                    LocalDataManager.setTid(LoginActivity.this.getApplicationContext(), loginInfo.gettId());
                    Log.e("Login", "tid:" + LocalDataManager.getTid(LoginActivity.this.getApplicationContext()));
                    // Mobile and password are read from the text boxes on this path too, so they
                    // hold whatever the boxes contain, possibly empty.
                    LocalDataManager.setMobile(LoginActivity.this.getApplicationContext(), userView.getText().toString().trim());
                    LocalDataManager.setPassword(LoginActivity.this.getApplicationContext(), pwdView.getText().toString().trim());
                    LocalDataManager.setOtherId(LoginActivity.this.getApplicationContext(), otherId);
                    LocalDataManager.setOtherType(LoginActivity.this.getApplicationContext(), otherType);
                    DataApplication app = (DataApplication) getApplication();
                    app.setLoginInfo(loginInfo);
                    // Unlike login, this path also signs in to the chat client before leaving for
                    // Splash.
                    loginEasemob(loginInfo);
                    startActivity(new Intent(LoginActivity.this, Splash.class));
                    finish();
                } else {
                    // An empty message leaves the inline tip unchanged but still shows a toast.
                    if (!TextUtils.isEmpty(t.getString("message"))) {
                        tvErrorTips.setVisibility(View.VISIBLE);
                        tvErrorTips.setText(t.getString("message"));
                    }
                    Toast.makeText(LoginActivity.this.getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                if (!TextUtils.isEmpty(msg)) {
                    tvErrorTips.setVisibility(View.VISIBLE);
                    tvErrorTips.setText(msg);
                }
                Toast.makeText(LoginActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, and both are keyed by the class's
        // simple name.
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
