/*
 * Runs the shared side of a voice call screen on top of the Hyphenate call manager. The activity
 * registers itself as the call-state listener in onCreate and turns each state into numbered
 * messages and a status text (what 292) posted to stateHandler, whose meaning the subclass
 * defines. For outgoing calls a one-second tick ends the call once the subclass-reported minutes
 * pass maxTime, and a call that was talking reports its length to the server on hang-up. When the
 * peer is unavailable the call is redialled on each disconnect until about 61 seconds have passed.
 * A receiver shows a dialog that ends the call on network loss or on the "huanxin_is_over"
 * broadcast, and onDestroy undoes every registration.
 */
package com.pelbelor.shuo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogNoNet;

/**
 * Base Activity for all conversation activity;
 */
public abstract class BaseCallActivity extends BaseActivity implements EMCallStateChangeListener {
    
    private static final String TAG = "shuo";
    
    /** 通话状态提醒 **/
    protected SoundPool soundPool;
    
    /** 音频管理者 **/
    protected AudioManager audioManager;
    
    protected int streamID;
    
    /** 请求出去的铃声 **/
    protected int outgoing;
    
    /** 用户id **/
    protected String userId;
    
    /** 是否是主动挂断 **/
    protected boolean endCallTriggerByMe = false;
    
    /** 是否已接听 **/
    protected boolean isAnswered = false;
    
    /** 是否正在通话 **/
    protected boolean isTalking;
    
    /** 状态消息更新处理器 **/
    protected Handler stateHandler;
    
    /** 当前类型是否是被动接听 **/
    protected boolean isComingCall;
    
    /** 限制通话时长 **/
    protected int maxTime;
    
    /** 是否已开始 **/
    private boolean isStart;
    
    /** 是否是超时未接听 **/
    private boolean isTimeout;
    
    /** 铃声 **/
    protected Ringtone ringtone;
    
    /** 时间记录处理器 **/
    private Handler timeHandler = new TimeHandler();
    
    /** 自动回拨处理器 **/
    private Handler reCallHandler = new ReCallTimeHandler();
    
    /**
     * Subclasses must assign stateHandler, userId and isComingCall before the first call-state
     * callback, since onCallStateChanged uses them without null checks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives a limit of 1 minute; with maxTime 1 the tick ends the call once
        // getCallTime returns 2.
        maxTime = getIntent().getIntExtra("maxTime", 1);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        
        // One stream at most on the ring stream; load returns the sound id that playMakeCallSounds
        // plays later.
        soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
        outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
        
        // 通话中不锁屏
        this.getWindow()
                .addFlags(
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        
        // 注册一个监听连接状态的listener
        EMClient.getInstance().callManager().addCallStateChangeListener(this);
        
        // The same receiver handles both actions and is unregistered in onDestroy, so these two
        // calls must stay paired.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mFilter.addAction("huanxin_is_over");
        registerReceiver(mReceiver, mFilter);
    }
    
    /**
     * 拨号
     */
    protected void makeCall() {
        // If the service is not ready the exception is only printed, so neither the caller nor the
        // redial loop learns that no call was placed.
        try {
            EMClient.getInstance().callManager().makeVoiceCall(userId);
        } catch (EMServiceNotReadyException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 播放被叫中的铃声
     */
    protected int playMakeCallSounds() {
        // Returns -1 when play throws, otherwise the SoundPool stream id; loop -1 repeats the tone
        // until the stream is stopped, and the audio mode is switched to ringtone with the speaker
        // off first.
        int rs = -1;
        try {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
            audioManager.setSpeakerphoneOn(false);
            rs = soundPool.play(outgoing, // 声音资源
                    0.3f, // 左声道
                    0.3f, // 右声道
                    1, // 优先级，0最低
                    -1, // 循环次数
                    1f); // 回放速度
        } catch (Exception e) {
        }
        return rs;
    }
    
    /**
     * handler of EMCallStateChangeListener
     */
    @Override
    public void onCallStateChanged(final CallState callState, final CallError error) {
        // Views are never touched here; every UI change goes through stateHandler messages.
        String state = "";
        Log.i(TAG, "state=" + callState.toString());
        switch (callState) {
            // Returning early means no status text message is sent for this state.
            case RINGING:
                Log.i(TAG, "正在响铃...不更新状态");
                return;
            case CONNECTING: // 正在连接对方
                state = getString(R.string.call_state_connecting);
                isTalking = false;
                stateHandler.sendEmptyMessageDelayed(293, 2000);
                stateHandler.sendEmptyMessageDelayed(297, 500);
                break;
            case CONNECTED:
                // 正在等待对方接受邀请 呼叫已接通
                state = getString(R.string.call_state_connected);
                isTalking = false;
                stateHandler.sendEmptyMessageDelayed(304, 500);
                break;
            case ACCEPTED:
                // 通话中
                state = getString(R.string.call_state_speaking);
                isTalking = true;
                stateHandler.sendEmptyMessage(291);
                stateHandler.sendEmptyMessage(295);
                // 如果是主动
                if (!isComingCall) {
                    // Only the caller starts the tick; the first message runs at once and
                    // TimeHandler reschedules itself each second.
                    timeHandler.sendEmptyMessage(0);
                }
                break;
            case DISCONNNECTED: // 已挂断
                // A peer-unavailable disconnect redials and returns before any end-of-call
                // message, while isStart starts the 60-second counter only once; after it times
                // out, the next such disconnect falls through to normal teardown.
                if (error == CallError.ERROR_INAVAILABLE && !isTimeout) {// 如果对方不在线 自动回拨(超时时间为1分钟)
                    makeCall();
                    if (!isStart) {
                        reCallHandler.sendEmptyMessage(0);
                        isStart = true;
                    }
                    return;
                }
                state = getString(R.string.call_state_over);
                stateHandler.sendEmptyMessage(296);
                // isTalking is only true after ACCEPTED, so a call that never connected reports
                // nothing, and only the calling side reports.
                if (isTalking) {
                    stateHandler.sendEmptyMessage(305);
                    if (!isComingCall) {
                        // 向服务端发送结果
                        reportCallTime();
                    }
                }
                isTalking = false;
                stateHandler.sendEmptyMessage(291);
                state = getDisconnectedReason(error);
                stateHandler.sendEmptyMessage(294);
                break;
            case NETWORK_UNSTABLE:
                if (error == CallError.ERROR_NO_DATA) {
                    state = getString(R.string.call_state_no_data);
                } else {
                    state = getString(R.string.call_state_no_net);
                }
                break;
            case NETWORK_NORMAL:
                state = getString(R.string.call_state_speaking);
                break;
            default:
                break;
        }
        // States that set no text, such as the default branch, send no 292 message.
        if (!TextUtils.isEmpty(state)) {
            Message msg = stateHandler.obtainMessage();
            msg.obj = state;
            msg.what = 292;
            stateHandler.sendMessage(msg);
            Log.i(TAG, "更新状态:" + msg.obj);
        }
        
    }
    
    /**
     * Fire-and-forget POST with no callback: the minutes from getCallTime, the teacher id and
     * price from the subclass and the stored tId are sent, and the response is not checked.
     */
    private void reportCallTime() {
        int time = getCallTime();
        Log.i(TAG, "汇报通话时长:" + time + "分钟");
        RequestParams p = new RequestParams(this);
        p.addFormDataPart("tId", LocalDataManager.getTid(this));
        p.addFormDataPart("teacherId", getTeacherId());
        p.addFormDataPart("price", getTeacherPrice());
        p.addFormDataPart("time", time);
        p.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/recieveCallRecord", p);
    }
    
    /**
     * 获取已通话的时长(分钟)
     */
    protected abstract int getCallTime();
    
    /**
     * 获取教师id
     */
    protected abstract String getTeacherId();
    
    /**
     * 获取教师价格
     */
    protected abstract String getTeacherPrice();
    
    /**
     * 停止计时
     */
    protected abstract void stopTime();
    
    /**
     * REJECTED, transport, unavailable, busy, no-response and both version errors each get their
     * own text; any other error returns hang-up-by-other-side for an incoming call and call-over
     * for an outgoing one, because the last assignment decides.
     */
    protected String getDisconnectedReason(CallError error) {
        String reason;
        if (error == CallError.REJECTED) {
            reason = getString(R.string.call_state_refused);
        } else if (error == CallError.ERROR_TRANSPORT) {
            reason = getString(R.string.call_state_connect_failed);
        } else if (error == CallError.ERROR_INAVAILABLE) {
            reason = getString(R.string.call_state_offline);
        } else if (error == CallError.ERROR_BUSY) {
            reason = getString(R.string.call_state_busy);
        } else if (error == CallError.ERROR_NORESPONSE) {
            reason = getString(R.string.call_state_no_answer);
        } else if (error == CallError.ERROR_LOCAL_VERSION_SMALLER || error == CallError.ERROR_PEER_VERSION_SMALLER) {
            reason = getString(R.string.call_state_version);
        } else {
            if (isAnswered) {
                reason = endCallTriggerByMe ? getString(R.string.call_state_hang_up) : getString(R.string.call_state_hang_up_side);
            } else {
                reason = isComingCall ? getString(R.string.call_state_no_answer) : getString(R.string.call_state_hang_up);
            }
            reason = isComingCall ? getString(R.string.call_state_hang_up_side) : getString(R.string.call_state_over);
        }
        return reason;
    }
    
    /**
     * Pending ticks of both handlers are removed so neither runs against a destroyed activity;
     * audio mode and microphone are restored for the rest of the system.
     */
    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
        }
        
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setMicrophoneMute(false);
        
        EMClient.getInstance().callManager().removeCallStateChangeListener(this);
        
        timeHandler.removeMessages(0);
        reCallHandler.removeMessages(0);
        
        unregisterReceiver(mReceiver);
        
        super.onDestroy();
    }
    
    /**
     * When the limit is passed it stops the subclass timer, ends the call and stops ticking; if
     * endCall throws, no toast is shown and no further tick is scheduled either.
     */
    private class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "isCom:" + isComingCall);
            
            if (!isComingCall) {// 如果是被动接听的不处理时间
                int time = getCallTime();
                if (time > maxTime) {
                    try {
                        stopTime();
                        EMClient.getInstance().callManager().endCall();
                        removeMessages(0);
                        Toast.makeText(getContext(), getString(R.string.call_time_over), Toast.LENGTH_SHORT).show();
                    } catch (EMNoActiveCallException e) {
                        e.printStackTrace();
                    }
                } else {
                    sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    }
    
    /**
     * Counts one per second from the first message: the counter reaches 61 after about 61 seconds,
     * and the next message sets isTimeout. The counter is not reset, so a restarted counter times
     * out on its first message.
     */
    private class ReCallTimeHandler extends Handler {
        
        private int time;
        
        @Override
        public void handleMessage(Message msg) {
            // 超过60秒后停止自动回拨
            if (time > 60) {
                isTimeout = true;
                this.removeMessages(0);
                isStart = false;
            } else {
                isTimeout = false;
                time++;
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }
    
    /**
     * CONNECTIVITY_ACTION is a sticky broadcast, so registering in onCreate also delivers the
     * current network state at once.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获取手机的连接服务管理器，这里是连接管理器类
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                Log.i("shuo", "网络变化广播........" + activeNetwork);
                // Each broadcast without a usable network opens a new dialog; the call only ends
                // when the user acknowledges it.
                if (activeNetwork == null || !activeNetwork.isAvailable()) {
                    DialogNoNet noNetDialog = new DialogNoNet(BaseCallActivity.this);
                    noNetDialog.show();
                    noNetDialog.setOnKnowClickListener(new DialogNoNet.KnowClickListener() {
                        @Override
                        public void OnKnowClicked() {
                            try {
                                EMClient.getInstance().callManager().endCall();
                                stateHandler.sendEmptyMessage(296);
                            } catch (EMNoActiveCallException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else if ("huanxin_is_over".equals(action)) {
                // Shown whatever the network state; acknowledging ends the call the same way as on
                // network loss.
                DialogNoNet noNetDialog = new DialogNoNet(BaseCallActivity.this);
                noNetDialog.show();
                noNetDialog.setOnKnowClickListener(new DialogNoNet.KnowClickListener() {
                    @Override
                    public void OnKnowClicked() {
                        try {
                            EMClient.getInstance().callManager().endCall();
                            stateHandler.sendEmptyMessage(296);
                        } catch (EMNoActiveCallException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    };
    
    /**
     * The activity closes even when there is no active call, because the exception is only printed
     * before super runs.
     */
    @Override
    public void onBackPressed() {
        try {
            EMClient.getInstance().callManager().endCall();
            stateHandler.sendEmptyMessage(296);
        } catch (EMNoActiveCallException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
}
