/*
 * Warns that the balance is too low when placing a call and offers two ways forward: one button
 * opens RechargeActivity, the other tells an OnCallListener that the call may go ahead. The dialog
 * cannot be cancelled, so it closes only through one of these two buttons.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.RechargeActivity;
import com.pelbelor.shuo.utils.Constants;

/**
 * 拨号时余额不足提示
 * 
 *
 */
public class DialogCallBalance extends Dialog implements View.OnClickListener {
	
	private String title;
	private OnCallListener listener;//拨号监听
	
	public DialogCallBalance(Context context, String title) {
		super(context, R.style.DialogNoInputMode);
		this.title = title;
		// Back key and outside taps do not close it.
		setCancelable(false);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_balance, null);
	
		// Screen width minus 40dp, e.g. 1080px at density 3 gives 1080 − 120 = 960px.
		int width = Constants.getScreenWidth(getContext())
				- Constants.dip2px(getContext(), 40);
		setContentView(view, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView titleView = (TextView) view.findViewById(R.id.title);
		titleView.setText(title);
		
		TextView cancelView = (TextView) view.findViewById(R.id.cancel);
		// The cancel view carries the recharge label and the charge view the next label; onClick
		// routes by these view ids, not by their labels.
		cancelView.setText(R.string.go_recharge);
		cancelView.setOnClickListener(this);
		
		TextView chargeView = (TextView) view.findViewById(R.id.charge);
		chargeView.setText(R.string.next);
		chargeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before either action, so the dialog is gone whether the recharge screen opens
		// or the call continues.
		dismiss();
		if (v.getId() == R.id.cancel) {			
			Intent intent = new Intent(getContext(), RechargeActivity.class);
			getContext().startActivity(intent);
		} else if (v.getId() == R.id.charge) {//选择后续连接
			if (listener != null) {
				listener.onCall();
			}
		}
	}

	/**
	 * Holds a single listener that a later call replaces; with none set, the continue button only
	 * closes the dialog.
	 */
	public void addOnCallListener(OnCallListener l) {
		listener = l;
	}
	
	/**
	 * 拨号监听
	 * 
	 *
	 */
	public interface OnCallListener {
		public void onCall();
	}

}
