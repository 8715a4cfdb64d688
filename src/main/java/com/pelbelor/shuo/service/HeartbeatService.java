/*
 * Runs as a started service that, every two minutes, asks the backend to check the login of the
 * stored tId while the chat connection is marked lost. The connection listener registered in
 * onCreate sets and clears the shared disconnected flag. BeatHandler reads that flag each time
 * message code 291 fires, then reposts 291 after beatTimes. onDestroy removes the pending 291 so
 * the loop ends.
 */
package com.pelbelor.shuo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.pelbelor.shuo.utils.LocalDataManager;

import okhttp3.Headers;

/**
 * 心跳服务
 */
public class HeartbeatService extends Service {
    private boolean disconnected;
    private Handler handler = new BeatHandler();
    private int beatTimes = 120 * 1000;// 每隔2分钟主动去连一次服务器

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first beat is queued with no delay, so the two-minute cycle starts from service
        // creation.
        handler.sendEmptyMessage(291);
        Log.i("shuo", "启动心跳服务");

        EMClient.getInstance().addConnectionListener(new EMConnectionListener() {
            @Override
            public void onConnected() {
                // A reconnect clears the flag, so later beats skip the request.
                disconnected = false;
            }

            @Override
            public void onDisconnected(int error) {
                Log.i("shuo", "环信断开:" + error);
                // 206: 账号在其他设备登录
                if (error != 2 && error == 206) {
                    EMClient.getInstance().logout(true);
                }
                disconnected = true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(291);
    }

    class BeatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 291) {
                if (disconnected) {
                    final RequestParams params = new RequestParams();
                    params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
                    HttpRequest.get("http://api.app-backend.example/shuoshuo/appuser/checkLogin", params, new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject jsonObject) {
                            super.onSuccess(headers, jsonObject);
                            Log.i("shuo", "!心跳!" + jsonObject.toString());
                        }
                    });
                }
                // Reposting here keeps the cycle running every 120000 ms whether or not a request
                // was sent.
                sendEmptyMessageDelayed(291, beatTimes);
            }
        }
    }
}
