/*
 * Plain stand-in for the payment SDK's entry point (com.pingplusplus.android.Pingpp): billing is
 * not rebuilt and nothing is paid. createPayment starts PaymentActivity for the result
 * REQUEST_CODE_PAYMENT; it finishes with RESULT_OK and the extra "pay_result" = "cancel".
 *
 * Test hook (only tests call it; the app never does): setTestResult("success" or "fail") makes the
 * next payment, and only that one, answer with that "pay_result" instead of "cancel" (on "success"
 * PaymentActivity reports the charge paid to the app's server first).
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 2001;

    private static String testResult;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("charge", charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }

    /** Test hook: the "pay_result" of the next payment (see the top of this file). */
    public static void setTestResult(String payResult) {
        testResult = payResult;
    }

    static String takeResult() {
        String result = testResult != null ? testResult : "cancel";
        testResult = null;
        return result;
    }
}
