/*
 * Shows the signed-in user's wallet: the balance and two tabbed pages of records, one for income
 * and one for payments. onCreate builds both WalletFragment pages, links the tab indicator to the
 * pager through MyAdapter, then fetches the wallet. A response with code 1 sets the balance text
 * and hands each record list to its page. Recharge and cash open their screens for a result, and a
 * returned result code of 200 fetches the wallet again.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Wallet;
import com.pelbelor.shuo.domain.WalletRecord;
import com.pelbelor.shuo.fragments.WalletFragment;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class MyWallet extends BaseActivity {
    /**
     * Although static, the array is rebuilt from string resources in every onCreate; MyAdapter
     * uses its length as the page count.
     */
    private static String[] tabNames;

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.balance)
    TextView balanceView;

    @Bind(R.id.fragment_tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.fragment_tabmain_indicator)
    Indicator indicator;

    private LayoutInflater inflate;
    private WalletFragment incomeFragment;
    private WalletFragment payFragment;
    /**
     * List order is tab order: index 0 is income and index 1 is payments, matching tabNames.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private IndicatorViewPager indicatorViewPager;

    /**
     * The last balance received from the server, 0 until the first successful load, and passed to
     * the cash screen as an extra.
     */
    private float balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Not from the saved state: its page fragments hold only what their constructors were given,
        // so the pages are built anew.
        super.onCreate(null);
        setContentView(R.layout.activity_wallet);

        tabNames = new String[] { getString(R.string.income_detail), getString(R.string.cost_detail) };
        inflate = LayoutInflater.from(getApplicationContext());
        ButterKnife.bind(this);
        titleView.setText(R.string.wallet_title);

        // The second argument selects the page kind, 1 for income and 2 for payments; loadData
        // later pushes each page's records into it.
        incomeFragment = new WalletFragment(this, 1);
        payFragment = new WalletFragment(this, 2);
        fragments.add(incomeFragment);
        fragments.add(payFragment);

        ColorBar colorBar = new ColorBar(getApplicationContext(), getResources().getColor(R.color.tab_top_text_2), 5);

        indicator.setScrollBar(colorBar);

        // With a limit of 2, both pages stay alive while off screen, so the hidden page can also
        // receive its records.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(true);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("userId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.shuo.example/shuoshuo/wallet/findMyWallet",params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                if (response.getIntValue("code") == 1) {
                    Wallet wallet = JSON.parseObject(response.getString("object"), Wallet.class);
                    balance = wallet.getBalance();
                    // The label is the rmb string followed by the float's default text, so a
                    // balance of 3 shows as that prefix plus "3.0".
                    balanceView.setText(getString(R.string.rmb) + wallet.getBalance());

                    List<WalletRecord> incomeRecords = wallet.getIncomeRecords();
                    List<WalletRecord> payRecords = wallet.getPayRecords();
                    incomeFragment.notifyDataSetChanged(incomeRecords);
                    payFragment.notifyDataSetChanged(payRecords);
                } else {
                    Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
    @OnClick(R.id.recharge)
    public void recharge(){
        Intent intent = new Intent(this,RechargeActivity.class);
        // Both screens use request code 100, and onActivityResult checks only the result code, so
        // a 200 from either one triggers a reload.
        startActivityForResult(intent,100);
    }
    @OnClick(R.id.cash)
    public void cash(){
        Intent intent = new Intent(this,CashActivity.class);
        intent.putExtra("balance",balance);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, including a cancelled return, leaves the shown wallet unchanged.
        if (resultCode == 200) {
            loadData();
        }
    }

    /**
     * Serves tabs from tabNames and pages from fragments by the same index, so the two must keep
     * the same length and order.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // The tab layout is inflated only when no recycled view is offered; either way, the
            // text is reset from tabNames.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top_wallet, container, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(tabNames[position]);

            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            // Returns the instances built in onCreate, so the pages shown are the same objects
            // that loadData fills.
            return fragments.get(position);
        }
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
}
