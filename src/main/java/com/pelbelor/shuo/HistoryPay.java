/*
 * Shows the current user's VIP purchase history and this month's spending. onCreate binds the
 * views, sets up a WalletAdapter on the list, and sends two independent form posts keyed by the
 * stored tId. Either reply may arrive first. A reply with code 1 fills the total line or the list.
 * Any other code, a failed request, or an empty record list shows a toast.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.WalletAdapter;
import com.pelbelor.shuo.domain.WalletRecord;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.List;

import okhttp3.Headers;

public class HistoryPay extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.pay_total)
    TextView payTotalView;
    @Bind(R.id.list)
    ListView listView;

    private WalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_pay);
        ButterKnife.bind(this);

        titleView.setText(R.string.history_pay_title);

        // The adapter is created with mode 2 here, while HistoryRecharge passes 1 to the same
        // adapter.
        adapter = new WalletAdapter(this, 2);
        listView.setAdapter(adapter);

        // The two loads are separate requests. Neither depends on the other, and each updates only
        // its own view.
        loadPayTotal();
        loadPayHistory();
    }

    private void loadPayHistory() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.backend.example/shuoshuo/wallet/vipBuyRecord", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                // Code 1 means success. The records are parsed from the JSON string under
                // "object".
                if (1 == code) {
                    List<WalletRecord> datas = JSON.parseArray(t.getString("object"), WalletRecord.class);
                    //新增数据
                    if (datas != null && datas.size() > 0) {
                        adapter.notifyDataSetChanged(datas);
                    } else { //无更多数据
                        Util.showToast(getContext(), getString(R.string.history_no_record));
                    }
                } else {
                    Util.showToast(getContext(), t.getString("message"));
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Util.showToast(getContext(), msg);
            }
        });
    }

    private void loadPayTotal() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.backend.example/shuoshuo/wallet/thisMonthSpend", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if (1 == code) {
                    // Builds the total line from the month label, a full-width space, the cost
                    // label, the float amount and the unit. If "object" is 12.5, the line reads
                    // month label, space, cost label, "12.5" and then the unit.
                    payTotalView.setText(getString(R.string.history_month) + "　" + getString(R.string.history_cost) + t.getFloatValue("object") + getString(R.string.cash_unit));
                } else {
                    Util.showToast(getContext(), t.getString("message"));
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
        // Closes the screen. The in-flight requests are not cancelled.
        finish();
    }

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
}
