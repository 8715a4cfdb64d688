/*
 * Counts up minutes and seconds through a Handler message that reschedules itself every second and
 * writes the mm: and ss text on each tick. stop removes the pending message, and getTime returns
 * the elapsed minutes rounded up.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.talrirex.shuo.R;

/**
 * 计时view
 */
public class TimingView extends FrameLayout {

	private int min, sec;
	private TextView minView, secView;
	private TimeHandler handler = new TimeHandler();

	@SuppressLint("InflateParams")
	public TimingView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(R.layout.weiget_timing, null, false);
		addView(view);
		minView = (TextView) view.findViewById(R.id.min);
		secView = (TextView) view.findViewById(R.id.sec);
	}

	@SuppressLint("HandlerLeak")
	class TimeHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// sec reaches 60 only after the increment below, so the rollover happens at the start
			// of the next tick and the shown seconds stay between 00 and 59.
			if (sec == 60) {
				min++;
				sec = 0;
			}
			if (sec < 10) {
				secView.setText("0" + sec);
			} else {
				secView.setText(String.valueOf(sec));
			}
			if (min < 10) {
				minView.setText("0" + min + ":");
			} else {
				minView.setText(min + ":");
			}
			sec++;
			sendEmptyMessageDelayed(0x123, 1000);
		}
	}

	public void start() {
		reset();
		handler.sendEmptyMessageDelayed(0x123, 1000);
	}

	public void stop() {
		handler.removeMessages(0x123);
	}

	public void reset() {
		min = 0;
		sec = 0;
	}

	public String getTimeStr() {
		// Any partial minute counts as a whole one: min 2 with sec 5 gives "3", while sec 0 leaves
		// "2".
		return sec > 0 ? String.valueOf(min + 1) : String.valueOf(min);
	}

	public int getTime() {
		return sec > 0 ? min + 1 : min;
	}

}
