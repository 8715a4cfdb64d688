/*
 * Receiver registration in onCreate and removal in onDestroy come in pairs, so every subclass has
 * to call both super methods. The key built from hashCode ties each screen's requests to one
 * activity instance.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.finalteam.okhttpfinal.HttpTaskHandler;

import com.pelbelor.shuo.utils.MyHttpCycleContext;

/**
 * 所有界面的基类:提供请求生命周期上下文,界面销毁时取消其请求;收到退出广播时关闭界面
 */
public class BaseActivity extends FragmentActivity implements MyHttpCycleContext {

    /**
     * hashCode makes the key differ between instances; getHttpTaskKey hands it to the request
     * library, which files this screen's requests under it.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

    private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(exitReceiver, new IntentFilter("com.example.exitsystem.system_exit"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registerReceiver in onCreate; leaving it out would leak
        // the receiver along with the destroyed activity.
        unregisterReceiver(exitReceiver);
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
