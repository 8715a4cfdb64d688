/*
 * Runs a VIP purchase screen where the user picks a package of 1, 3 or 12 months priced 60, 165 or
 * 600 and a payment method: the wallet balance, alipay or wx. confirmPay then posts that choice to
 * the server. onCreate loads the wallet balance asynchronously and applies the method passed in
 * the intent, and the click handlers keep payType, amount and time in step with the highlighted
 * views. Every server answer goes through PayHandler, which hands the returned object to Pingpp,
 * and the payment outcome comes back in onActivityResult as a toast.
 */
package com.pelbelor.shuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Wallet;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

public class PayActivity extends BaseActivity {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.save)
    TextView historyView;
    @Bind(R.id.delete_price)
    TextView deleteView;
    @Bind(R.id.one_month)
    View oneMonthView;
    @Bind(R.id.three_month)
    View threeMonthView;
    @Bind(R.id.one_year)
    View oneYearView;
    @Bind(R.id.change_check)
    CheckBox changeCheckView;
    @Bind(R.id.alipay_check)
    CheckBox alipayCheckView;
    @Bind(R.id.wechat_check)
    CheckBox wechatCheckView;
    @Bind(R.id.balance)
    TextView balanceView;

    /**
     * Selected method: 0 is the wallet balance, 1 is alipay and 2 is wechat; it decides both the
     * endpoint and the channel sent in confirmPay.
     */
    private int payType;
    /**
     * Package price, sent as amount and compared against balance for wallet payments.
     */
    private int amount;
    /**
     * Package length in months: 1, 3 or 12.
     */
    private int time;
    /**
     * Stays 0 until the wallet request succeeds, so a wallet payment confirmed before that reply
     * is refused as insufficient funds.
     */
    private float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Must run right after setContentView and before any bound field is touched, because the
        // fields are null until bind fills them.
        ButterKnife.bind(this);
        titleView.setText(R.string.pay_title);
        historyView.setText(R.string.history_pay_title);
        deleteView.getPaint().setAntiAlias(true);
        // Draws deleteView's text with a line through it.
        deleteView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Only starts the request; balance and balanceView are filled later in the callback.
        loadBalance();
        // Defaults to 0, the wallet, when the caller passes no extra; a value other than 0, 1 or 2
        // leaves the check boxes as the layout set them.
        payType = getIntent().getIntExtra("payType", 0);
        if (payType == 0) {
            changeCheckView.setChecked(true);
            alipayCheckView.setChecked(false);
            wechatCheckView.setChecked(false);
        } else if (payType == 1) {
            changeCheckView.setChecked(false);
            alipayCheckView.setChecked(true);
            wechatCheckView.setChecked(false);
        } else if (payType == 2) {
            changeCheckView.setChecked(false);
            alipayCheckView.setChecked(false);
            wechatCheckView.setChecked(true);
        }
        setDefaultPackage();
    }

    /**
     * Preselects the one-month package with the same price and length as oneMonth, working on the
     * field because no clicked view is at hand.
     */
    private void setDefaultPackage() {
        oneMonthView.setBackgroundResource(R.drawable.vip_package_selected);
        threeMonthView.setBackgroundResource(R.drawable.vip_package_normal);
        oneYearView.setBackgroundResource(R.drawable.vip_package_normal);
        amount = 60;
        time = 1;
    }

    private void loadBalance() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("userId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("https://api.pay-service.example/shuoshuo/wallet/findMyWallet", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                // A code of 1 marks success; the object entry holds the wallet as a JSON string
                // that fastjson maps onto Wallet.
                if (code == 1) {
                    Wallet wallet = JSON.parseObject(t.getString("object"), Wallet.class);
                    balance = wallet.getBalance();
                    // Appends the float as Java prints it, so a balance of 12.5 shows as 12.5
                    // between the currency string and the unit.
                    balanceView.setText(getString(R.string.pay_remain) + getString(R.string.rmb) + balance + getString(R.string.cash_unit) + ")");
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

    @OnClick(R.id.one_month)
    public void oneMonth(View v) {
        v.setBackgroundResource(R.drawable.vip_package_selected);
        threeMonthView.setBackgroundResource(R.drawable.vip_package_normal);
        oneYearView.setBackgroundResource(R.drawable.vip_package_normal);
        amount = 60;
        time = 1;
    }

    @OnClick(R.id.three_month)
    public void threeMonth(View v) {
        v.setBackgroundResource(R.drawable.vip_package_selected);
        oneMonthView.setBackgroundResource(R.drawable.vip_package_normal);
        oneYearView.setBackgroundResource(R.drawable.vip_package_normal);
        amount = 165;
        time = 3;
    }

    @OnClick(R.id.one_year)
    public void oneYear(View v) {
        v.setBackgroundResource(R.drawable.vip_package_selected);
        oneMonthView.setBackgroundResource(R.drawable.vip_package_normal);
        threeMonthView.setBackgroundResource(R.drawable.vip_package_normal);
        amount = 600;
        time = 12;
    }

    @OnClick(R.id.change_pay)
    public void changePay() {
        changeCheckView.setChecked(true);
        alipayCheckView.setChecked(false);
        wechatCheckView.setChecked(false);
        payType = 0;
    }

    @OnClick(R.id.alipay)
    public void alipay() {
        changeCheckView.setChecked(false);
        alipayCheckView.setChecked(true);
        wechatCheckView.setChecked(false);
        payType = 1;
    }

    @OnClick(R.id.wechat_pay)
    public void wechat() {
        changeCheckView.setChecked(false);
        alipayCheckView.setChecked(false);
        wechatCheckView.setChecked(true);
        payType = 2;
    }

    @OnClick(R.id.pay)
    public void confirmPay() {
        if (amount == 0) {
            Util.showToast(getContext(), getString(R.string.pay_tips));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(this));
            params.addFormDataPart("amount", amount);
            params.addFormDataPart("time", time);
            params.addFormDataPart("languageVersion", 1);
            PayHandler payHandler = new PayHandler();
            if (payType == 0) {
                // amount is widened to float for this comparison.
                if (balance < amount) {
                    Util.showToast(getContext(), getString(R.string.pay_no_money));
                } else {
                    HttpRequest.post("https://api.pay-service.example/shuoshuo/wallet/buyVipUseWallet", params, payHandler);
                }
            } else {
                params.addFormDataPart("channel", getChannel());
                HttpRequest.post("https://api.pay-service.example/shuoshuo/wallet/buyVip", params, payHandler);
            }
        }
    }

    /**
     * Maps payType to the channel name sent to the server, and returns null for any other value.
     */
    private String getChannel() {
        if (payType == 1) {
            return "alipay";
        } else if (payType == 2) {
            return "wx";
        }
        return null;
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    Util.showToast(getContext(), getString(R.string.pay_success));
                } else if ("fail".equals(result)) {
                    Util.showToast(getContext(), getString(R.string.pay_failure));
                } else if ("cancel".equals(result)) {
                    Util.showToast(getContext(), getString(R.string.pay_cancel));
                } else {
                    Util.showToast(getContext(), getString(R.string.pay_error));
                }
            }
        }
    }

    @OnClick(R.id.save)
    public void payHistory() {
        startActivity(new Intent(this, HistoryPay.class));
    }

    @OnClick(R.id.protocol)
    public void protocol() {
        startActivity(new Intent(this, PayProtocol.class));
    }

    /**
     * Shared callback for both purchase endpoints: on code 1 the object string is given to
     * Pingpp.createPayment, whose outcome is expected back in onActivityResult. Any other code, or
     * a transport failure, shows the message as a toast.
     */
    class PayHandler extends JsonHttpRequestCallback {
        @Override
        protected void onSuccess(Headers headers, JSONObject t) {
            super.onSuccess(headers, t);
            int code = t.getIntValue("code");
            if (1 == code) {
                Pingpp.createPayment(PayActivity.this, t.getString("object"));
            } else {
                Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(int errorCode, String msg) {
            super.onFailure(errorCode, msg);
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page start pairs with the page end in onPause under the same class name, covering
        // the analytics session of this screen.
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
