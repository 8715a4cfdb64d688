/*
 * Plain stand-in for the share SDK's Weibo callback screen
 * (com.umeng.socialize.media.WBShareCallBackActivity), which the app's WBShareActivity extends.
 * No Weibo client answers here, so it closes at once.
 */
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK's screen passes the Weibo reply on before closing; this one only closes.
        finish();
    }
}
