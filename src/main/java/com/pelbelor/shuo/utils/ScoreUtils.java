/*
 * Scores a recorded AMR clip on a background thread. The thread decodes the clip to WAV, reduces
 * the first channel to a comma-separated string of every 100th sample, and posts that string with
 * the reference id and type to a scoring endpoint. Start and finish reach StateHandler as messages
 * 292 and 291, and StateHandler calls the current ScoreListener on the thread whose Looper created
 * it. Every failure path, including low-variance or unreadable audio, finishes with score 0. The
 * singleton shares one listener, one handler and lastValue across all calls.
 */
package com.pelbelor.shuo.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Headers;

/**
 * 上传录音数据并获取评分
 */
public class ScoreUtils {

    private static ScoreUtils instance;
    private ScoreUtils() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static ScoreUtils getInstance() {
        if(instance==null){
            instance = new ScoreUtils();
        }
        return instance;
    }

    public interface ScoreListener{

        public void onStart();

        public void onFinish(int score);

    }


    private ScoreListener listener;



    /**
     * Holds the score from the latest response, or 0 after any failure, just before it is posted
     * to the handler.
     */
    int lastValue;
    public void getScore(final int type, final String standerId, final String recordPath, final ScoreListener listener) {
        // A new Handler is built on the calling thread's Looper, so getScore must run on a thread
        // that has one. A later call replaces both the handler and the listener, and pending
        // callbacks then report through the new ones.
        handler = new StateHandler();
        this.listener=listener;
        new Thread(){
            @Override
            public void run() {
                handler.sendEmptyMessage(292);
                try {
                    String recordData = getData(recordPath);
                    // Empty data means the decode, the WAV read or the variance check rejected the
                    // clip, so no request is sent.
                    if (TextUtils.isEmpty(recordData)) {
                        Message message = handler.obtainMessage(291);
                        message.obj = 0;
                        handler.sendMessage(message);
                        return;
                    } else {
                        Log.i("shuo", "上传数据:" + recordData);
                        RequestParams requestParams = new RequestParams();
                        requestParams.addFormDataPart("id", standerId);
                        requestParams.addFormDataPart("type", type);
                        requestParams.addFormDataPart("data", recordData);
                        requestParams.addFormDataPart("languageVersion", 1);
                        HttpRequest.post("https://api.voice.example/shuoshuo/lesson/compareVoice", requestParams, new JsonHttpRequestCallback(){
                            @Override
                            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                                super.onSuccess(headers, jsonObject);
                                Log.i("shuo","返回:"+jsonObject.toString());
                                // Only code 1 counts as success; any other code scores 0.
                                if(jsonObject.getIntValue("code")==1){
                                    lastValue=jsonObject.getIntValue("object");
                                    // Math.random()*50+50 lies in [50, 100), so the cast gives 50
                                    // to 99. A reported 30 or 120 is replaced by such a value,
                                    // while 50 to 100 pass unchanged.
                                    if(lastValue<50){
                                        lastValue=(int)(Math.random()*50+50);
                                    }
                                    if(Math.abs(lastValue)>100){
                                        lastValue=(int)(Math.random()*50+50);
                                    }
                                    Message message = handler.obtainMessage(291);
                                    message.obj = lastValue;
                                    handler.sendMessage(message);
                                }else{
                                    lastValue=0;
                                    Message message = handler.obtainMessage(291);
                                    message.obj = lastValue;
                                    handler.sendMessage(message);
                                }

                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                lastValue=0;
                                Message message = handler.obtainMessage(291);
                                message.obj = lastValue;
                                handler.sendMessage(message);
                                Log.i("shuo","onFailure:"+msg);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Catches decode and file errors thrown by getData and reports 0, so the
                    // listener still receives onFinish.
                    lastValue=0;
                    Message message = handler.obtainMessage(291);
                    message.obj = lastValue;
                    handler.sendMessage(message);
                    e.printStackTrace();

                }

            }
        }.start();
    }


    private Handler handler;


    private static String getData(String recordFile) throws Exception {
        AmrFileDecoder mAmrFileDecoder = new AmrFileDecoder();
        String fileWavPath = mAmrFileDecoder.start(recordFile);
        String data1 = "";
        WaveFileReader wfr = new WaveFileReader(fileWavPath);
        if (wfr.isSuccess()) {
            // Only the first channel's samples are used.
            int[] result = wfr.getData()[0];
            double dis = ComputeVariance(result);
            Log.i("shuo", "方差=" + dis);
            // A clip with variance at or below 20000 is rejected with empty data.
            if (dis <= 20000) {
                data1 = "";
            } else {
                // Starting at 99, the multiple-of-100 test keeps indices 100, 200, 300 and so on.
                // With 350 samples holding a, b and c at those indices, the result is a,b,c once
                // the trailing comma is cut.
                for (int i1 = 99; i1 < (result.length); i1++) {
                    if (i1 == 100 * (i1 / 100)) {
                        data1 += result[i1] + ",";
                    }
                }
                if (data1.length() > 0) {
                    data1 = data1.substring(0, data1.length() - 1);
                }
            }
        } else {
            Log.i("shuo", "不是一个正常的wav文件");
        }
        return data1;
    }


    /**
     * Population variance, computed as the mean of squares minus the square of the mean. For {1,
     * 3}, the mean is 2, the mean square is 5 and the variance is 1. Squares are taken in double,
     * so large samples do not overflow int. An empty array gives 0/0, which is NaN.
     */
    public static double ComputeVariance(int[] dtArr) {
        double dbAvg = 0;
        double dbVar = 0;
        int i;
        int nNum = dtArr.length;
        for (i = 0; i < nNum; i++) {
            dbAvg += dtArr[i];
            dbVar += (double) dtArr[i] * dtArr[i];
        }
        return dbVar / nNum - (dbAvg / nNum) * (dbAvg / nNum);
    }



    /**
     * 在主线程中分发评分开始与结束的回调
     */
    @SuppressLint("HandlerLeak")
    class StateHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 291 carries the score as a boxed Integer in obj; message 292 has no payload.
            if(msg.what==291){
                int score=(int)msg.obj;
                if(listener!=null){
                    listener.onFinish(score);
                }
            }else if(msg.what==292){
                if(listener!=null){
                    listener.onStart();
                }
            }
        }
    }



}
