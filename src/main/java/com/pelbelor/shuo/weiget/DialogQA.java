/*
 * Shows a non-cancellable explanation dialog in one of two modes chosen by the type given at
 * construction: question mode or writing mode, each revealing its own section and bottom text. The
 * close view is the only way to dismiss it.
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

public class DialogQA extends Dialog implements View.OnClickListener {

	/**
	 * 0 selects question mode and 1 selects writing mode.
	 */
	private int type;//消息类型
	
	public DialogQA(Context context, int type) {
		super(context, R.style.DialogNoInputMode);
		this.type = type;
		setCancelable(false);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_qa, null);
	
		int width = Constants.getScreenWidth(getContext())
				- Constants.dip2px(getContext(), 20);
		setContentView(view, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		view.findViewById(R.id.close).setOnClickListener(this);
		
		TextView bottomText = (TextView) view.findViewById(R.id.bottom_content);
		// Any other type leaves both sections and the bottom text as the layout defines them.
		if (type == 0) {//提问模式(不显示写作)
			view.findViewById(R.id.write_layout).setVisibility(View.GONE);
			view.findViewById(R.id.qa_layout).setVisibility(View.VISIBLE);
			
			bottomText.setText(R.string.dialog_qa);
		} else if (type == 1) {//写作模式(不显示提问)
			view.findViewById(R.id.qa_layout).setVisibility(View.GONE);
			view.findViewById(R.id.write_layout).setVisibility(View.VISIBLE);
			
			bottomText.setText(R.string.dialog_write);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the close view is wired here, so every click closes the dialog.
		dismiss();
	}

}
