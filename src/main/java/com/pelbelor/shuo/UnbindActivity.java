/*
 * Shows one linked account and lets the user unbind it or link a WEIXIN account, with the mode
 * taken from the intent's "type" extra: 1 is email and 2 is WEIXIN. In email mode, submit opens a
 * DialogUnbind. Choosing option 1 runs doUnbind, which posts the stored tId and closes with result
 * 200 when the server returns code 1. In WEIXIN mode, submit starts OAuth through mShareAPI,
 * umAuthListener then fetches the platform profile, and doBind posts that profile.
 * onActivityResult forwards every result to mShareAPI, and onResume/onPause report page start and
 * end to analytics.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogUnbind;

import java.util.Map;

import okhttp3.Headers;

public class UnbindActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.account)
    TextView accountView;
    @Bind(R.id.submit)
    Button submitView;

    /**
     * Mode read once in onCreate; any value other than 1 or 2 keeps the layout's default texts and
     * makes submit do nothing.
     */
    private int type;
    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unbind);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is absent, which falls into the do-nothing case.
        type = getIntent().getIntExtra("type", 0);
        String account = getIntent().getStringExtra("account");
        accountView.setText(account);
        if (type == 1) {
            submitView.setText(R.string.exchange_email);
            titleView.setText(R.string.unbind_email);
        } else if (type == 2) {
            submitView.setText(R.string.exchange_wx);
            titleView.setText(R.string.unbind_wx);
            // Only WEIXIN mode disables the account view; email mode leaves it enabled.
            accountView.setEnabled(false);
        }
        // Set last in onCreate; submit and onActivityResult both dereference it, so they depend on
        // onCreate having run.
        mShareAPI = UMShareAPI.get(getApplicationContext());
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(View view) {
        if (type == 1) {
            DialogUnbind dialog = new DialogUnbind(this);
            dialog.show(view);
            dialog.setOnSelectListener(new DialogUnbind.OnSelectListener() {
                @Override
                public void onSelected(int id) {
                    // Only selection id 1 leads to doUnbind; any other id leaves the binding
                    // unchanged.
                    if (id == 1) {
                        doUnbind();
                    }
                }
            });
        } else if (type == 2) {
            // 判断是否安装微信
            if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                // OAuth starts only when the WEIXIN app is installed; otherwise the user gets a
                // toast and nothing is sent.
                mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
            } else {
                Util.showToast(getContext(), getString(R.string.account_no_wx));
            }
        }
    }

    /**
     * Two-stage callback: the authorization result's data map is not used, and a second request
     * fetches the user's profile, whose map goes to doBind. A cancel or error at either stage
     * shows the same cancel or failure toast.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // 获取用户信息
            mShareAPI.getPlatformInfo(UnbindActivity.this, platform, new UMAuthListener() {
                @Override
                public void onCancel(SHARE_MEDIA arg0, int i) {
                    Log.i("shuo", "获取信息取消");
                    Util.showToast(getContext(), getString(R.string.account_bind_cancel));
                }

                @Override
                public void onComplete(SHARE_MEDIA arg0, int i, final Map<String, String> map) {
                    doBind(arg0, map);
                }

                @Override
                public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
                    Log.i("shuo", "获取信息失败:" + arg1 + "," + arg2);
                    Util.showToast(getContext(), getString(R.string.account_bind_fauiled));
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA arg0, int arg1) {
            Util.showToast(getContext(), getString(R.string.account_bind_cancel));
        }

        @Override
        public void onError(SHARE_MEDIA arg0, int arg1, Throwable arg2) {
            Util.showToast(getContext(), getString(R.string.account_bind_fauiled));
        }
    };

    /**
     * 解绑邮箱或微信
     */
    private void doUnbind() {
        // Stays null for any type other than 1 or 2, in which case no request is sent.
        String url = null;
        if (type == 1) {
            url = "https://api.backend.example/shuoshuo/appuser/unbindEmail";
        } else if (type == 2) {
            url = "https://api.backend.example/shuoshuo/appuser/unbindWx";
        }
        if (url != null) {
            RequestParams params = new RequestParams();
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    // The server message is shown for every parsed response, whatever its code.
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    int result = t.getIntValue("code");
                    // getIntValue yields 0 when "code" is missing, so only an explicit 1 counts as
                    // success.
                    if (result == 1) {
                        // 200 is the result code the starting activity receives when the unbind
                        // succeeded.
                        setResult(200);
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // The activity stays open on failure, so the user can retry.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name is the simple class name, "UnbindActivity".
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result to mShareAPI after the superclass handles it.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends the profile fields under the keys unionid, openid, nickname and headimgurl; Map.get
     * returns null for any key the profile lacks.
     */
    private void doBind(SHARE_MEDIA media, Map<String, String> map) {
        String url = "https://api.backend.example/shuoshuo/appuser/bindWx";
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);
        String uid = map.get("unionid");
        params.addFormDataPart("otherId", uid);
        params.addFormDataPart("openId", map.get("openid"));
        params.addFormDataPart("wxId", map.get("nickname"));
        params.addFormDataPart("icon", map.get("headimgurl"));
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        HttpRequest.post(url, params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // Success only shows the server message and logs the response; the result is not
                // set and the activity does not finish.
                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                Log.i("shuo", "绑定微信返回:" + jsonObject.toString());
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Util.showToast(getContext(), getString(R.string.account_bind_fauiled));
            }
        });
    }
}
