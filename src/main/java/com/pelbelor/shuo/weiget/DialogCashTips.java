/*
 * Shows a fixed tip from the dialog_cash_tips layout that cannot be cancelled and closes only when
 * its know button is pressed.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

public class DialogCashTips extends Dialog implements View.OnClickListener {
	
	public DialogCashTips(Context context) {
		super(context, R.style.DialogNoInputMode);
		setCancelable(false);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_cash_tips, null);
	
		// Screen width minus 20dp, e.g. 1080px at density 3 gives 1080 − 60 = 1020px.
		int width = Constants.getScreenWidth(getContext())
				- Constants.dip2px(getContext(), 20);
		setContentView(view, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		view.findViewById(R.id.know).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The know view is the only one wired to this listener, so each click here just closes the
		// dialog.
		dismiss();
	}

}
