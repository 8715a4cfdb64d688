/*
 * Lists the current user's recharge records. onCreate binds the views, sets the title, attaches a
 * WalletAdapter in mode 1, and posts the stored tId to the recharge-record endpoint. A code-1
 * reply with records fills the list. An empty result, another code, or a failed request shows a
 * toast instead.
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

public class HistoryRecharge extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.list)
    ListView listView;

    private WalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_recharge);
        ButterKnife.bind(this);

        titleView.setText(R.string.recharge_title);
        // Mode 1 is the value this screen gives WalletAdapter, while HistoryPay uses 2.
        adapter = new WalletAdapter(this, 1);
        listView.setAdapter(adapter);

        loadPayHistory();
    }

    /**
     * Although named like the purchase loader, this method fetches recharge records.
     */
    private void loadPayHistory() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.backend.example/shuoshuo/wallet/rechargeRecord", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if (1 == code) {
                    List<WalletRecord> records = JSON.parseArray(t.getString("object"), WalletRecord.class);
                    //新增数据
                    if (records != null && records.size() > 0) {
                        adapter.notifyDataSetChanged(records);
                    } else {
                        Util.showToast(getContext(), getString(R.string.recharge_no_record));
                    }
                } else {
                    // A non-success code shows the server's "message" text as a short toast.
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
