/*
 * A hold-to-record button. A press shows the pressed image and schedules a task for 500 ms later.
 * If the press lasts that long, the task either opens Login for a user who is not logged in or
 * starts recording through RecordService and marks the press as triggered. Release or cancel drops
 * any pending task. It then stops a recording that is running, or shows a too-short toast for a
 * logged-in user whose press never triggered. setPlayService must supply the service and file name
 * first.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

/**
 * 录音图标<br>
 * 1. 录音的启动<br>
 * 2. 录音的停止
 */
public class RecordView extends ImageView {

	private String fileName;
	private boolean hasEffect = true;
	private RecordService recordService;
	private boolean isTrigger;
	private OnRecordStopListener recordListener;
	
	private final static int TOUCH_SLOP = 20;  
	
	// 长按后启动录音，未登录则跳转登录页
	private Runnable mLongPressRunnable = new Runnable() {
	    public void run() {
	    	if(!LocalDataManager.isLogin(getContext())) {
	    		Intent intent = new Intent(getContext(), Login.class);
	    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				getContext().startActivity(intent);
	    		return;
	    	}
	    	
	    	if(recordService != null) {
    			boolean result = recordService.record(fileName); // 是否成功启动
    			if(result && recordListener != null) // 开始录音
    				recordListener.onRecordStart();
    		}
    		// Set even when no service is present or record fails; the isRecording check on
    		// release then skips stopping, and the toast is not shown.
    		isTrigger = true;
	    }
	};
	
	public RecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A non-clickable view still swallows every event without acting on it.
		if(!isClickable())
			return true;
		
		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(hasEffect)
				setImageResource(R.drawable.record_voice_press);
			
			// 500 ms is the hold time needed before recording starts.
			postDelayed(mLongPressRunnable, 500L);
			break;
		case MotionEvent.ACTION_UP: // 涉及是否发送语音的操作 
		case MotionEvent.ACTION_CANCEL:
			if(hasEffect)
				setImageResource(R.drawable.record_voice);
			
			// 清空长按触发处理器
			removeCallbacks(mLongPressRunnable);
			
			// isRecording guards against calling stop after a start that failed.
			if(isTrigger && recordService != null && recordService.isRecording()) {
				if(recordService != null) {
					boolean result = recordService.stop(); // 是否成功停止
					if(result && recordListener != null)
						recordListener.onRecordStoped();
				}
			} else if(!isTrigger && LocalDataManager.isLogin(getContext())) {
				// 按下时间过短做提示
				Util.showToast(getContext(), getContext().getString(R.string.time_short));
			}
			
			// Cleared so the next press starts fresh.
			isTrigger = false;
			break;
		}
		
		// Consuming every event, including DOWN, keeps later UP and CANCEL events coming here.
		// MOVE is not handled, so sliding the finger does not cancel.
		return true;
	}

	public void setPlayService(RecordService recordService, String fileName) {
		this.recordService = recordService;
		this.fileName = fileName;
	}
	
	public void setOnRecordStopListener(OnRecordStopListener recordListener) {
		this.recordListener = recordListener;
	}
	
	public void setClickEffect(boolean hasEffect) {
		this.hasEffect = hasEffect;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	public String getFileName() {
		return fileName;
	}

	public interface OnRecordStopListener {
		void onRecordStoped();
		void onRecordStart();
	}
}
