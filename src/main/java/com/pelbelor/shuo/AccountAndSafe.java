/*
 * Shows and edits which sign-in methods (phone, email and WEIXIN) are linked to the current user.
 * onCreate inflates the layout, binds the views and fetches the link state with loadData, whose
 * reply shows a bind or an unbind button for each method and caches the account values. Phone and
 * email binding, and all unbinding, run in other activities started for a result, and a result
 * code of 200 from any of them runs loadData again. WEIXIN binding stays in this class: an
 * installed-app check, SDK authorization, a profile fetch, then doBind posts the profile and
 * reloads.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

import java.util.Map;

import okhttp3.Headers;

public class AccountAndSafe extends BaseActivity{
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.phone_state)
    TextView phoneStateView;
    @Bind(R.id.phone_bind)
    View phoneBindView;
    @Bind(R.id.phone_unbind)
    View phoneUnbindView;
    @Bind(R.id.email_state)
    TextView emailStateView;
    @Bind(R.id.email_bind)
    View emailBindView;
    @Bind(R.id.email_unbind)
    View emailUnbindView;
    @Bind(R.id.wx_state)
    TextView wxStateView;
    @Bind(R.id.wx_bind)
    View wxBindView;
    @Bind(R.id.wx_unbind)
    View wxUnbindView;


    /**
     * Set in onCreate and used by bindWX, the auth listener and onActivityResult, so none of those
     * may run before onCreate.
     */
    private UMShareAPI mShareAPI;

    /**
     * Cached from the last successful loadData reply and passed to the unbind screens; each stays
     * null until that reply arrives.
     */
    private String wxAccount;
    private String email;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up every annotated view in
        // it and throws if one is missing.
        setContentView(R.layout.activity_account);

        ButterKnife.bind(this);

        titleView.setText(R.string.account_title);

        mShareAPI = UMShareAPI.get(getApplicationContext());

        loadData();

    }

    /**
     * Asks the server for the link state of the user identified by the stored tId; languageVersion
     * is always sent as 1.
     */
    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion",1);
        HttpRequest.post("http://api.app.example/shuoshuo/appuser/checkBindInfo", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                // Only code 1 counts as success; any other code shows the server's message and
                // leaves the cached values and the views as they were.
                if (code == 1) {
                    JSONObject object = t.getJSONObject("object");
                    email = object.getString("email");
                    wxAccount = object.getString("wxId");
                    mobile = object.getString("mobile");
                    // TextUtils.isEmpty treats null and "" alike, so a missing field and an empty
                    // one both give the unbound state: text account_unbind, bind button visible,
                    // unbind button gone; any non-empty value flips all three.
                    if (TextUtils.isEmpty(email)) {
                        emailStateView.setText(R.string.account_unbind);
                        emailBindView.setVisibility(View.VISIBLE);
                        emailUnbindView.setVisibility(View.GONE);
                    } else {
                        emailStateView.setText(R.string.account_binded);
                        emailBindView.setVisibility(View.GONE);
                        emailUnbindView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(wxAccount)) {
                        wxStateView.setText(R.string.account_unbind);
                        wxBindView.setVisibility(View.VISIBLE);
                        wxUnbindView.setVisibility(View.GONE);
                    } else {
                        wxStateView.setText(R.string.account_binded);
                        wxBindView.setVisibility(View.GONE);
                        wxUnbindView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(mobile)) {
                        phoneStateView.setText(R.string.account_unbind);
                        phoneBindView.setVisibility(View.VISIBLE);
                        phoneUnbindView.setVisibility(View.GONE);
                    } else {
                        phoneStateView.setText(R.string.account_binded);
                        phoneBindView.setVisibility(View.GONE);
                        phoneUnbindView.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.phone_bind)
    public void bindPhone() {
        Intent intent = new Intent(this, BindPhone.class);
        // Every child screen uses request code 100, and onActivityResult never checks it, so only
        // the result code decides whether the list reloads.
        startActivityForResult(intent, 100);
    }
    @OnClick(R.id.phone_unbind)
    public void unbindPhone() {
        Intent intent = new Intent(this, UnbindPhone.class);
        // mobile is whatever the last loadData stored, so it is null if the button is tapped
        // before the first reply.
        intent.putExtra("phoneNumber", mobile);//传递手机号
        startActivityForResult(intent, 100);
    }
    @OnClick(R.id.email_bind)
    public void bindEmail() {
        Intent intent = new Intent(this, BindActivity.class);
        // type 1 marks email for the shared bind and unbind screens; unbindWX sends type 2
        // together with the WEIXIN account.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 100);
    }
    @OnClick(R.id.email_unbind)
    public void unbindEmail() {
        Intent intent = new Intent(this, UnbindActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("account", email);
        startActivityForResult(intent, 100);
    }
    @OnClick(R.id.wx_bind)
    public void bindWX() {
        // Authorization starts only if the WEIXIN app is installed; otherwise a toast is shown and
        // nothing else happens.
        if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
        } else {
            Toast.makeText(getApplicationContext(), R.string.account_no_wx, Toast.LENGTH_SHORT).show();
        }
    }
    @OnClick(R.id.wx_unbind)
    public void unbindWX() {
        Intent intent = new Intent(this, UnbindActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("account", wxAccount);
        startActivityForResult(intent, 100);
    }
    @OnClick(R.id.edit_pwd)
    public void updatePassword() {
        startActivity(new Intent(this, PassWordUpdate.class));
    }

    /** 授权监听 */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        // First stage of the WEIXIN flow: once authorization succeeds, this requests the user
        // profile with a second listener, whose onComplete hands the profile map to doBind; errors
        // and cancels at either stage only show a toast.
        @Override
        public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {//授权完成，获取授权用户的信息
            mShareAPI.getPlatformInfo(AccountAndSafe.this, platform, new UMAuthListener() {
                @Override
                public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {//获取用户信息失败
                    Log.i("shuo", "获取信息失败:" + i + "," + throwable);
                    Toast.makeText(getContext(), R.string.account_bind_fauiled, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onComplete(SHARE_MEDIA share_media, int type, Map<String, String> info) {// 用户信息获取成功，info为用户信息
                    doBind(share_media, info);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media, int i) {//获取信息被用户取消
                    Log.i("shuo", "获取信息取消");
                    Toast.makeText(getContext(), R.string.account_bind_cancel, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {//出错
            Toast.makeText(getApplicationContext(), R.string.account_bind_fauiled, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {//授权被用户取消
            Toast.makeText(getApplicationContext(), R.string.account_bind_cancel, Toast.LENGTH_SHORT).show();
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding every result to the share SDK lets it deliver the authorization callbacks
        // started in bindWX; 200 is a custom code, unlike Activity.RESULT_OK (-1), and the child
        // screens must return it for the list to reload.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200) {
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are keyed by the simple class name and paired between onResume and
        // onPause so the analytics library can time the visit.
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
     * Maps the profile keys onto the bind form: unionid to otherId, openid to openId, nickname to
     * wxId and headimgurl to icon; a key missing from info yields null for that field.
     */
    private void doBind(SHARE_MEDIA share_media, Map<String, String> info) {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);
        String unionid = info.get("unionid");
        params.addFormDataPart("otherId", unionid);
        String openid = info.get("openid");
        params.addFormDataPart("openId", openid);
        String wxid = info.get("nickname");
        params.addFormDataPart("wxId", wxid);
        String icon = info.get("headimgurl");
        params.addFormDataPart("icon", icon);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        HttpRequest.post("http://api.app.example/shuoshuo/appuser/bindWx", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // Every reply that reaches onSuccess shows its message and reloads, whatever its
                // code, so the screen shows the server's state after each attempt.
                Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                Log.i("shuo", "绑定微信返回:" + jsonObject.toString());
                loadData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getContext(), R.string.account_bind_fauiled, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
