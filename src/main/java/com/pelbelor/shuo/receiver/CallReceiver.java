/*
 * Turns an incoming-call broadcast into an answering screen, using the call details saved as the
 * newest CallInfo row in the LitePal store. With a logged-in Hyphenate session, onReceive reads
 * that row and uses it only while it is under 20 seconds old. If no row exists yet, TimeHandler
 * looks once more after about ten seconds. Both paths build the intent through getInent, launch it
 * only for type "voice" and then delete the row, with the context and type fields carrying the
 * broadcast values to the delayed handler.
 */
package com.pelbelor.shuo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hyphenate.chat.EMClient;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.CallTeacher;
import com.pelbelor.shuo.CallTeacherForLesson;
import com.pelbelor.shuo.domain.CallInfo;
import com.pelbelor.shuo.utils.Util;

import org.litepal.crud.DataSupport;

public class CallReceiver extends BroadcastReceiver {
    private Context context;
    private String type;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (EMClient.getInstance().isLoggedInBefore()) {
            this.context = context;
            String from = intent.getStringExtra("from");
            type = intent.getStringExtra("type");
            // findLast returns the most recently saved row, so an older leftover row is ignored
            // whenever a newer one exists.
            final CallInfo callInfo = DataSupport.findLast(CallInfo.class);
            if (callInfo == null) {
                // 通话数据还没到，等待最多十秒
                final TimeHandler handler = new TimeHandler();
                handler.sendEmptyMessageDelayed(0, 1000);
                Log.i("shuo", "开始计时...");
            } else {
                long receiveTime = callInfo.getReceiveTime();
                // Example: a row received 25000 ms ago fails this check and stays in the store;
                // one 5000 ms old is used.
                if (System.currentTimeMillis() - receiveTime > 20000) {
                    Log.i("shuo", "数据失效...");
                } else {
                    Intent intent_call = getInent(callInfo);
                    if ("voice".equals(type)) {
                        context.startActivity(intent_call);
                        // Deleting the row keeps a later broadcast from reopening the same call.
                        callInfo.delete();
                    }
                }
            }
        } else {
            Util.showToast(context, context.getString(R.string.no_login));
        }
    }

    class TimeHandler extends Handler {
        int sec;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            sec++;
            // The store is read only on the tenth tick, not on earlier ones; the first message was
            // posted with a 1000 ms delay, so this happens about ten seconds after the broadcast.
            if (sec == 10) {
                removeMessages(0);
                CallInfo callInfo = DataSupport.findLast(CallInfo.class);
                if (callInfo != null) {
                    Intent intent = getInent(callInfo);
                    if ("voice".equals(type)) {
                        context.startActivity(intent);
                        callInfo.delete();
                    }
                } else {
                    Log.i("shuo", "十秒到了,还是没收到通话数据");
                }
            } else {
                sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    private Intent getInent(CallInfo callInfo) {
        Intent intent;
        if (TextUtils.isEmpty(callInfo.getLessonId())) {
            intent = new Intent(context, CallTeacher.class);
        } else {
            intent = new Intent(context, CallTeacherForLesson.class);
            intent.putExtra("lessonId", callInfo.getLessonId());
        }
        // The receiver's context is not an Activity, so starting an activity from it needs a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("icon", callInfo.getIcon());
        intent.putExtra("username", callInfo.getUsername());
        intent.putExtra("userId", callInfo.getUserId());
        intent.putExtra("isComingCall", true);
        intent.putExtra("showWeb", callInfo.isShowWeb());
        return intent;
    }
}
