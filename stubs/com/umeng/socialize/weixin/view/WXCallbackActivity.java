/*
 * Plain stand-in for the share SDK's WeChat callback screen
 * (com.umeng.socialize.weixin.view.WXCallbackActivity), which the app's wxapi.WXEntryActivity
 * extends. No WeChat client answers here, so it closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's screen passes the WeChat reply on before closing; this one only closes.
        finish();
    }
}
