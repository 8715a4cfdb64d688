/*
 * Tells the user the phone has lost its network by reusing the cash-tips layout with its content
 * text replaced. The dialog cannot be cancelled; pressing know closes it and then notifies an
 * optional KnowClickListener.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

public class DialogNoNet extends Dialog implements View.OnClickListener {
	
	//点击Dialog的显示接口
	public interface KnowClickListener{
		void OnKnowClicked();
	}
	
	private KnowClickListener listener;

	public DialogNoNet(Context context) {
		super(context, R.style.DialogNoInputMode);
		setCancelable(false);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		// Same layout as DialogCashTips, so only the content text set below tells the two dialogs
		// apart.
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_cash_tips, null);
	
		int width = Constants.getScreenWidth(getContext())
				- Constants.dip2px(getContext(), 20);
		setContentView(view, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		TextView content = (TextView) view.findViewById(R.id.content);
		content.setText("您的手机已断网");
		
		view.findViewById(R.id.know).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the listener runs, so the listener can show another dialog or leave the
		// screen.
		dismiss();
		if (listener != null) {
			listener.OnKnowClicked();
		}
	}
	
	/**
	 * 设置点击事件监听器
	 * @param listener
	 */
	public void setOnKnowClickListener(KnowClickListener listener){
		this.listener=listener;
	}
}
