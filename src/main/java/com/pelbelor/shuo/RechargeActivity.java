/*
 * Lets the user pick one of six fixed top-up amounts and a payment channel, then asks the server
 * to create a charge and hands the returned charge to the Ping++ SDK. itemClick records the chosen
 * index in currentItem, and alipay and wechat keep the two check boxes mutually exclusive.
 * confirmPay turns both choices into form fields. The payment result comes back through
 * onActivityResult, which reports it and, on success, finishes with result code 200.
 */
package com.pelbelor.shuo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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

import com.alibaba.fastjson.JSONObject;
import com.pingplusplus.android.Pingpp;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class RechargeActivity extends BaseActivity {

    @Bind(R.id.title) TextView titleView;
    @Bind(R.id.save) TextView historyView;
    @Bind(R.id.one) TextView oneView;
    @Bind(R.id.two) TextView twoView;
    @Bind(R.id.three) TextView threeView;
    @Bind(R.id.four) TextView fourView;
    @Bind(R.id.five) TextView fiveView;
    @Bind(R.id.six) TextView sixView;
    @Bind(R.id.alipay_check) CheckBox alipayCheckView;
    @Bind(R.id.wechat_check) CheckBox wechatCheckView;

    /**
     * Holds the views in the same order as the amount buttons, so a position here is the index
     * that getPrice maps to an amount.
     */
    private List<TextView> itemViews = new ArrayList<>();
    /**
     * -1 means nothing is selected yet; getPrice maps it to 0, which confirmPay rejects.
     */
    private int currentItem = -1;
    /**
     * Computed once in onCreate from 10 dp through Constants.dip2px and reapplied in itemClick.
     */
    private int padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);

        titleView.setText(R.string.recharge);
        historyView.setText(R.string.recharge_title);
        itemViews.add(oneView);
        itemViews.add(twoView);
        itemViews.add(threeView);
        itemViews.add(fourView);
        itemViews.add(fiveView);
        itemViews.add(sixView);

        padding = Constants.dip2px(getApplicationContext(), 10);
    }

    @OnClick({R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six})
    public void itemClick(View v) {
        // Restyles every amount view on each click, so exactly one shows as selected; tapping
        // threeView sets currentItem to 2. Padding is set again after setBackgroundResource
        // because a new background can replace the view's padding with the drawable's own.
        for(int i = 0; i < itemViews.size(); i++) {
            TextView itemView = itemViews.get(i);
            if(v == itemView) {
                itemView.setBackgroundResource(R.drawable.vip_package_selected);
                itemView.setTextColor(Color.parseColor("#00ba88"));
                currentItem = i;
            } else {
                itemView.setBackgroundResource(R.drawable.vip_package_normal);
                itemView.setTextColor(Color.parseColor("#323232"));
            }
            itemView.setPadding(padding, padding, padding, padding);
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.alipay)
    public void alipay() {
        alipayCheckView.setChecked(true);
        wechatCheckView.setChecked(false);
    }

    @OnClick(R.id.wechat_pay)
    public void wechat() {
        alipayCheckView.setChecked(false);
        wechatCheckView.setChecked(true);
    }

    @OnClick(R.id.pay)
    public void confirmPay() {
        // A selection of 3 (fourView) yields 100; with no selection getPrice returns 0 and no
        // request is sent.
        float price = getPrice();
        if(price == 0) {
            Util.showToast(getContext(), getString(R.string.recharge_money));
            return;
        } else {
            // The channel falls back to "wx" whenever the alipay box is unchecked, including when
            // neither box has been checked.
            String channel = getChannel();
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(this));
            params.addFormDataPart("amount", price);
            params.addFormDataPart("channel", channel);
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.lingo.example/shuoshuo/wallet/createCharge", params,
                    new JsonHttpRequestCallback() {

                        @Override
                        protected void onSuccess(Headers headers, JSONObject json) {
                            super.onSuccess(headers, json);
                            int code = json.getIntValue("code");
                            if (1 == code) {
                                // On code 1 the "object" string goes to Pingpp.createPayment,
                                // which starts the payment flow; its outcome arrives in
                                // onActivityResult.
                                Pingpp.createPayment(RechargeActivity.this, json.getString("object"));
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

    private String getChannel() {
        if(alipayCheckView.isChecked()) {
            return "alipay";
        }
        return "wx";
    }

    /**
     * Maps currentItem 0 to 5 onto 10, 30, 50, 100, 200 and 300 in order; any other index yields
     * 0.
     */
    private int getPrice() {
        int price = 0;
        switch (currentItem) {
            case 0:
                price = 10;
                break;
            case 1:
                price = 30;
                break;
            case 2:
                price = 50;
                break;
            case 3:
                price = 100;
                break;
            case 4:
                price = 200;
                break;
            case 5:
                price = 300;
                break;
            default:
                break;
        }
        return price;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with Ping++'s payment request code and RESULT_OK are handled. The
        // pay_result extra is compared with success, fail and cancel, and any other value is
        // reported as an error.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                if ("success".equals(result)) {
                    Util.showToast(getContext(), getString(R.string.pay_success));
                    // Result code 200 tells the starting activity that a payment succeeded before
                    // this screen closes.
                    setResult(200);
                    finish();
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
    public void historyRecharge() {
        startActivity(new Intent(this, HistoryRecharge.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page and session tracking mirror ReadingActivity: start and resume are reported here,
        // and end and pause in onPause.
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
