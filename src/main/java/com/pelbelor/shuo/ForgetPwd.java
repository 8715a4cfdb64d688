/*
 * Resets a forgotten password using the mobile number and an SMS code. getCode checks the number's
 * format and asks the server whether the number is registered, then requestCode asks for a code.
 * When the server answers with code 1, requestCode starts a 60-second countdown that keeps the
 * code button disabled. savePassword runs validateInput, posts the number, the new password and
 * the code, and closes the screen when the server answers with code 1. Server messages and request
 * failures appear as toasts. onResume and onPause report page start and end to analytics.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.os.CountDownTimer;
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

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

public class ForgetPwd extends BaseActivity{
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.username)
    EditText userView;
    @Bind(R.id.code)
    EditText codeView;
    @Bind(R.id.pwd)
    EditText pwdView;
    @Bind(R.id.pwd_repeat)
    EditText pwdrView;
    @Bind(R.id.code_btn)
    TextView codeBtnView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        // Must follow setContentView so the bound views exist; until this call every @Bind field
        // is null.
        ButterKnife.bind(this);
        titleView.setText(getString(R.string.forget_pwd));
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.code_btn)
    public void getCode() {
        String userNmae = userView.getText().toString().trim();
        // An invalid number stops here with a hint toast and sends no request.
        if (Constants.isPhoneValid(userNmae)) {
            RequestParams params = new RequestParams(this);
            // Re-reads and trims the field rather than reusing userNmae; the value is the same
            // unless the text changed in between.
            params.addFormDataPart("mobile", userView.getText().toString().trim());
            // Each of the three requests in this class sends languageVersion as 1.
            params.addFormDataPart("languageVersion",1);
            HttpRequest.post("https://api.service.example/shuoshuo/appuser/validateMobile", params, new JsonHttpRequestCallback() {

                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    // code 1 means the number has no account, so no reset code is requested
                    if(t.getIntValue("code") == 1){
                        Util.showToast(getContext(), getString(R.string.unregister));
                    }
                    else {
                        // Any code other than 1, not only a success code, goes on to request the
                        // SMS code.
                        requestCode();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(ForgetPwd.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

            });
        }
        else {
            Util.showToast(getContext(), getString(R.string.input_phone_tip));
        }
    }

    /**
     * Runs only from getCode's validateMobile callback, after the number has passed the format
     * check.
     */
    private void requestCode(){
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("mobile", userView.getText().toString().trim());
        params.addFormDataPart("languageVersion",1);
        HttpRequest.post("https://api.service.example/shuoshuo/appuser/getRegistCode", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // The countdown starts only on code 1, but the toast below shows the server's
                // message in either case.
                if (t.getIntValue("code") == 1) {
                    // Runs 60,000 ms with a tick every 1,000 ms; each tick shows whole seconds
                    // left by integer division, so 42,700 ms left shows "42s".
                    CountDownTimer timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            codeBtnView.setText((millisUntilFinished / 1000) + "s");
                            // The button is disabled inside each tick, so it stays disabled from
                            // the first tick until onFinish runs.
                            codeBtnView.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            // Restores the normal label and re-enables the button so the user can
                            // ask for another code.
                            codeBtnView.setText(R.string.code);
                            codeBtnView.setEnabled(true);
                        }
                    };
                    timer.start();
                }
                Toast.makeText(ForgetPwd.this.getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(ForgetPwd.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        });
    }

    @OnClick(R.id.save_btn)
    public void savePassword(){
        // validateInput shows its own toast on failure, so nothing is sent and nothing more is
        // shown here.
        if(validateInput()){
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("mobile", userView.getText().toString().trim());
            // The password is sent trimmed; the repeat field is only compared in validateInput and
            // never sent.
            params.addFormDataPart("newPwd", pwdView.getText().toString().trim());
            params.addFormDataPart("code", codeView.getText().toString().trim());
            params.addFormDataPart("languageVersion",1);
            HttpRequest.post("https://api.service.example/shuoshuo/appuser/updatePassByCode", params, new JsonHttpRequestCallback() {

                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    Toast.makeText(ForgetPwd.this.getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    // On any other code the screen stays open so the user can correct the input
                    // after reading the message.
                    if(t.getIntValue("code")==1)
                        finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(ForgetPwd.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

    /**
     * Checks run in a fixed order: phone, password, repeat, match, code, then difference from the
     * stored password. The first failure shows one toast and ends the checks, and true is returned
     * only when every check passes.
     */
    private boolean validateInput(){
        boolean pass=false;
        String userNmae = userView.getText().toString().trim();
        final boolean phone=Constants.isPhoneValid(userNmae);
        if(phone){
            String pwd=pwdView.getText().toString().trim();
            String rpwd=pwdrView.getText().toString().trim();
            String code=codeView.getText().toString().trim();
            if(TextUtils.isEmpty(pwd)){
                Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_pwd_tip));
            }
            else if(TextUtils.isEmpty(rpwd)){
                Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_pwd_again_tip));
            }
            else if(!pwd.equals(rpwd)){
                Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_pwd_no_tip));
            }
            else if(TextUtils.isEmpty(code)){
                Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_code_tip));
            }
            else if(pwd.equals(LocalDataManager.getPassWord(ForgetPwd.this.getContext()))){
                Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_pwd_same));
            }
            else {
                pass=true;
            }
        }
        else {
            // With an invalid number none of the other fields are checked.
            Util.showToast(ForgetPwd.this.getContext(), ForgetPwd.this.getString(R.string.input_phone_tip));
        }
        return pass;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd and onPause below, so analytics times each visit to this screen.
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
