/*
 * Lets the user bind a new mobile number with an SMS code. getCode first posts the typed number to
 * a validation endpoint. Only on a code-1 reply does it call requestCode, which sends the country
 * prefix plus the number and starts a 60-second countdown on the code button. submit posts the
 * user id, number and code, and a code-1 reply sets result 200 and closes the screen. The country
 * prefix comes from LocalDataManager and is replaced from the country list in onActivityResult,
 * which also stores the new choice.
 */
package com.pelbelor.shuo;

import android.content.Intent;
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

public class BindPhone extends BaseActivity {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.phone)
    EditText phoneView;
    @Bind(R.id.code)
    EditText codeView;
    @Bind(R.id.code_btn)
    TextView codeBtnView;
    @Bind(R.id.country_code)
    TextView countryCodeView;
    @Bind(R.id.country_name)
    TextView countryNameView;

    /**
     * Holds the resend countdown created by a successful requestCode. It stays null until then,
     * which is why onDestroy checks it before cancelling.
     */
    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Must follow setContentView, because binding looks up the @Bind views in the inflated
        // layout, and the next lines use them.
        ButterKnife.bind(this);

        titleView.setText(R.string.apply_bind_phone);

        // Name and prefix are joined with no separator, e.g. a stored name "X" and code "+1" show
        // as "X+1".
        countryNameView.setText(LocalDataManager.getCountryName(this) + LocalDataManager.getCountryCode(this));
        countryCodeView.setText(LocalDataManager.getCountryCode(this));
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.submit)
    public void submit(){
        // Both inputs are trimmed, so surrounding spaces do not fail the checks. The number is
        // checked before the code, so each tap shows at most one hint toast.
        final String phoneNumber = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();

        if (!Constants.isPhoneValid(phoneNumber)){
            Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
        }else if (TextUtils.isEmpty(code)){
            Util.showToast(getContext(), getString(R.string.bindphone_code_hint));
        }else {
            // Unlike requestCode, this request sends the number without the country prefix.
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("mobile", phoneNumber);
            params.addFormDataPart("validateCode", code);
            params.addFormDataPart("languageVersion", 1);

            HttpRequest.post("http://api.example/shuoshuo/appuser/changeMobile", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(okhttp3.Headers headers, JSONObject jsonObject) {
                    super.onSuccess(headers, jsonObject);
                    //修改手机号成功
                    if (jsonObject.getIntValue("code") == 1){
                        setResult(200);
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @OnClick(R.id.code_btn)
    public void getCode(){
        final String phoneNumber = phoneView.getText().toString().trim();

        if (!Constants.isPhoneValid(phoneNumber)){
            Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("mobile", phoneNumber);
            params.addFormDataPart("languageVersion", 1);

            HttpRequest.post("http://api.example/shuoshuo/appuser/validateMobile", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(okhttp3.Headers headers, JSONObject jsonObject) {
                    super.onSuccess(headers, jsonObject);
                    //判断该手机号码没被使用后再请求该手机号码的验证码
                    if (jsonObject.getIntValue("code") == 1){
                        requestCode(phoneNumber);
                    }else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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

    private void requestCode(String phoneNumber){
        String countryCode = countryCodeView.getText().toString().trim();

        RequestParams params = new RequestParams(this);
        // The prefix is prepended with no separator, e.g. prefix "+1" and number "5550100" are
        // sent as "+15550100".
        params.addFormDataPart("mobile", countryCode + phoneNumber);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.example/shuoshuo/appuser/getRegistCode", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(okhttp3.Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);

                Util.showToast(getContext(), jsonObject.getString("message"));

                // The toast comes before the check, so failures are reported too. Only code 1
                // starts the countdown.
                if (1 == jsonObject.getIntValue("code")){
                    // Runs for 60000 ms in 1000 ms ticks. Each tick shows whole seconds left (e.g.
                    // 42500 ms shows "42s") and keeps the button disabled. onFinish restores the
                    // label and re-enables the button.
                    timer = new CountDownTimer(60000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            codeBtnView.setText(millisUntilFinished / 1000 + "s");
                            codeBtnView.setEnabled(false);
                        }

                        @Override
                        public void onFinish() {
                            codeBtnView.setText(R.string.bindphone_code_get);
                            codeBtnView.setEnabled(true);
                        }
                    };
                    timer.start();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Util.showToast(getContext(), msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops later ticks from writing to codeBtnView after the activity is
        // destroyed.
        if (timer != null){
            timer.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause, so analytics counts only the time this screen is in the foreground.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.select_country)
    public void selectCountry(){
        Intent intent = new Intent(this, CountryCodeListActivity.class);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result 200 for request 100 is applied. The chosen name and code update both labels
        // and are saved, so the next onCreate shows them.
        if (100 == requestCode && 200 == resultCode){
            String countryName = data.getStringExtra("countryName");
            String countryCode = data.getStringExtra("countryCode");
            countryNameView.setText(countryName + countryCode);
            countryCodeView.setText(countryCode);
            LocalDataManager.setCountryName(this, countryName);
            LocalDataManager.setCountryCode(this, countryCode);
        }
    }
}
