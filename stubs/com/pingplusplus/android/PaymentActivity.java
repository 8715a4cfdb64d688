/*
 * Plain stand-in for the payment SDK's payment screen (com.pingplusplus.android.PaymentActivity):
 * started by Pingpp.createPayment, it shows nothing and finishes at once with RESULT_OK and the
 * extra "pay_result" ("cancel" unless a test set another answer through Pingpp.setTestResult).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", Pingpp.takeResult());
        setResult(RESULT_OK, data);
        finish();
    }
}
