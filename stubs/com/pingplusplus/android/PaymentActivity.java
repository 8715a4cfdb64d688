/*
 * Plain stand-in for the payment SDK's payment screen (com.pingplusplus.android.PaymentActivity):
 * started by Pingpp.createPayment, it shows nothing and finishes with RESULT_OK and the extra
 * "pay_result" ("cancel" unless a test set another answer through Pingpp.setTestResult). On
 * "success" it first tells the app's server that the charge is paid, as the payment service does:
 * /shuoshuo/wallet/paySuccess with the charge's id, on the server the "shuo.server" setting names.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String result = Pingpp.takeResult();
        String server = System.getProperty("shuo.server");
        if (!"success".equals(result) || server == null) {
            answer(result);
            return;
        }
        RequestParams params = new RequestParams();
        params.addFormDataPart("chargeId", JSON.parseObject(getIntent().getStringExtra("charge")).getString("id"));
        HttpRequest.post(server + "/shuoshuo/wallet/paySuccess", params, new JsonHttpRequestCallback() {
            @Override
            public void onFinish() {
                answer(result);
            }
        });
    }

    private void answer(String result) {
        Intent data = new Intent();
        // Only pay_result is set; the SDK also returns error_msg and extra_msg.
        data.putExtra("pay_result", result);
        setResult(RESULT_OK, data);
        finish();
    }
}
