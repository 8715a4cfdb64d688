/*
 * Shows the VIP state of the logged-in user and starts payment. fillState runs on every onResume,
 * so when PayActivity closes the state is worked out again from the LoginInfo that DataApplication
 * holds; this screen neither fetches nor changes that info. Each pay button starts PayActivity
 * with its payType extra, and this screen stays open underneath.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.weiget.DialogVipTips;

/**
 * VIP会员: the VIP state of the user and the ways to buy it (PayActivity with payType 0 wallet,
 * 1 alipay, 2 wx).
 */
public class VipActivity extends BaseActivity implements View.OnClickListener {

    private ImageView vipView;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        ((TextView) findViewById(R.id.title)).setText(R.string.vip_title);
        vipView = (ImageView) findViewById(R.id.vip_icon);
        stateView = (TextView) findViewById(R.id.vip_state);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.tips).setOnClickListener(this);
        findViewById(R.id.wallet_pay).setOnClickListener(this);
        findViewById(R.id.alipay).setOnClickListener(this);
        findViewById(R.id.wechat_pay).setOnClickListener(this);
    }

    //VIP状态
    private void fillState() {
        // A missing LoginInfo is treated as a user who was never VIP.
        LoginInfo info = ((DataApplication) getApplication()).getLoginInfo();
        // getVip is a number of days, since remainTime subtracts elapsed days from it; 0 means not
        // VIP now.
        if (info == null || info.getVip() == 0) {//当前不是VIP
            vipView.setImageResource(R.drawable.not_vip_icon);
            // A start time of 0 means VIP was never bought and gives the "none" text; any other
            // start time means it ran out and gives "over".
            if (info == null || info.getVipStartTime() == 0) {//历史也不是VIP
                stateView.setText(R.string.vip_state_none);
            } else {
                stateView.setText(R.string.vip_state_over);
            }
        } else {
            vipView.setImageResource(R.drawable.vip_icon);
            // Whole days since the start in milliseconds, truncated: a start 36 hours ago gives
            // 129600000 ms, then 36 hours, then 1 day.
            int consumeTime = (int) (((System.currentTimeMillis() - info.getVipStartTime()) / 1000 / 60 / 60) / 24);
            // For example getVip 30 and 1 day used gives 29, shown as the remaining-days text
            // followed by 29 and the day word.
            int remainTime = info.getVip() - consumeTime;
            stateView.setText(getString(R.string.mine_remain) + remainTime + getString(R.string.day));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tips:
                new DialogVipTips(this).show();
                break;
            case R.id.wallet_pay:
                pay(0);
                break;
            case R.id.alipay:
                pay(1);
                break;
            case R.id.wechat_pay:
                pay(2);
                break;
        }
    }

    private void pay(int payType) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("payType", payType);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume, not onCreate, picks up a purchase made in PayActivity as soon as
        // the user comes back.
        fillState();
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
