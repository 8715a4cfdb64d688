/*
 * Bottom-anchored, screen-wide dialog around a SecondRecordView that records while held. The
 * record view's callbacks drive the UI: start shows the timer and starts a once-per-second Handler
 * tick, stop hides the timer, shows the rerecord and finish buttons, blocks cancelling and stops
 * the tick, and a too-short press resets everything. Clicks on rerecord or finish pass the view id
 * to the listener, then dismiss, which resets the view. setPlayService forwards the RecordService
 * and file name to the record view, and they are re-applied on focus gain in case the views were
 * not bound yet.
 */
package com.pelbelor.shuo.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LogUtil;

public class DialogSubmitRecord extends Dialog implements
		View.OnClickListener {

	@Bind(R.id.dialog_submit_record_timer_container)
	LinearLayout layoutContainer;

	@Bind(R.id.dialog_submit_record_timer_tv)
	TextView tvTimer;

	@Bind(R.id.dialog_submit_record_rerecord_tv)
	TextView tvRerecord;

	@Bind(R.id.dialog_submit_record_finish_tv)
	TextView tvFinish;

	@Bind(R.id.dialog_submit_record_recordview)
	SecondRecordView recordview;

	@Bind(R.id.dialog_submit_record_bottom_finish_tv)
	TextView tvBottom;

	/**
	 * Message codes handled by mHandler.
	 */
	private final int MESSAGE_TIMER_RUN = 1;
	private final int MESSAGE_TIMER_STOP = 2;
	/**
	 * Seconds shown in tvTimer; zeroed by resetView and on stop.
	 */
	private int timerCount = 0;

	/**
	 * Kept so onWindowFocusChanged can hand them to recordview when setPlayService ran before
	 * onCreate bound it.
	 */
	private RecordService service;
	private String fileName;

	private ButtonClickListener listener;

	public DialogSubmitRecord(Context context) {
		super(context, R.style.DialogNoInputMode);
		// Cancelable until a recording stops; onRecordStoped turns this off so the result must be
		// resolved through rerecord or finish.
		setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setWindow();
		int width = Constants.getScreenWidth(getContext());

		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_submit_record, null);
		// Width is the full screen width, and with bottom gravity the dialog sits as a strip along
		// the bottom.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root, lp);
		// Must run before resetView and the listener setup, which use the bound fields.
		ButterKnife.bind(this, root);
		resetView();
		recordview.setOnRecordStopListener(new SecondRecordView.OnRecordStopListener(){

			@Override
			public void onRecordStart() {
				LogUtil.e("DialogSubmitRecord onRecordStart");
				layoutContainer.setVisibility(View.VISIBLE);
				tvRerecord.setVisibility(View.GONE);
				tvFinish.setVisibility(View.GONE);
				setCancelable(true);
				tvBottom.setText("点击完成");
				mHandler.sendEmptyMessage(MESSAGE_TIMER_RUN);
			}

			@Override
			public void onRecordStoped() {
				LogUtil.e("DialogSubmitRecord onRecordStoped");
				layoutContainer.setVisibility(View.GONE);
				tvRerecord.setVisibility(View.VISIBLE);
				tvFinish.setVisibility(View.VISIBLE);
				// Buttons get their click handling here, once there is a finished recording to
				// redo or finish.
				tvRerecord.setOnClickListener(DialogSubmitRecord.this);
				tvFinish.setOnClickListener(DialogSubmitRecord.this);
				tvBottom.setVisibility(View.INVISIBLE);
				setCancelable(false);
				mHandler.sendEmptyMessage(MESSAGE_TIMER_STOP);

			}

			@Override
			public void onRecordTimeShort() {
				// A press released before the long-press delay returns the dialog to its initial
				// state.
				resetView();
			}
		});



	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// layoutContainer is null if dismiss runs before onCreate bound the views, and resetView
		// would then fail.
		if (layoutContainer != null) {
			resetView();
		}
	}

	private void resetView() {
		layoutContainer.setVisibility(View.GONE);
		tvRerecord.setVisibility(View.GONE);
		tvFinish.setVisibility(View.GONE);
		tvBottom.setText("点击录音");
		tvBottom.setVisibility(View.VISIBLE);
		recordview.setImageResource(R.mipmap.submit_start_record);
		setCancelable(true);
		timerCount = 0;
		// Shown as the count followed by two apostrophes, e.g. 0''.
		tvTimer.setText(timerCount + "''");
	}

	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that constructs the
	 * dialog.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MESSAGE_TIMER_RUN:
				// First tick: count is 0, so the text stays 0'' and count becomes 1. A second
				// later it shows 1'' and so on, giving elapsed seconds.
				if (timerCount >= 1) {
					tvTimer.setText(timerCount + "''");
				}
				timerCount++;
				// Dropping any pending tick before scheduling the next keeps one timer loop even
				// if RUN is sent again.
				removeMessages(MESSAGE_TIMER_RUN);
				sendEmptyMessageDelayed(MESSAGE_TIMER_RUN, 1000);
				break;
			case MESSAGE_TIMER_STOP:
				timerCount = 0;
				tvTimer.setText(timerCount + "''");
				// Removing the pending tick ends the self-rescheduling loop.
				removeMessages(MESSAGE_TIMER_RUN);
				removeMessages(MESSAGE_TIMER_STOP);
				break;

			default:
				break;
			}
		}
	};

	private void setWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.BOTTOM);
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.callBackButton(view.getId());
		}
		// dismiss also resets the views through the override above.
		dismiss();
	}

	public void setButtonClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	public interface ButtonClickListener {
		void callBackButton(int id);
	}

	/**
	 * Safe to call before show: if recordview is not bound yet, the values are only stored and
	 * applied on the next focus gain.
	 */
	public void setPlayService(RecordService service, String name) {
		this.service = service;
		this.fileName = name;
		if (recordview == null) {
			LogUtil.e("DialogSubmitRecord recordview ==null");
		} else {
			recordview.setPlayService(service, name);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Reapplied on every focus gain once both values are set.
		if (hasFocus && service != null && fileName != null) {
			recordview.setPlayService(service, fileName);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops pending ticks so the handler stops touching views after the window goes away.
		mHandler.removeMessages(MESSAGE_TIMER_RUN);
		mHandler.removeMessages(MESSAGE_TIMER_STOP);
	}

}
