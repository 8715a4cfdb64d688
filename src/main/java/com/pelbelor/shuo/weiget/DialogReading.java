/*
 * Shows a small popup with share and collect entries near the top-right corner, reporting the
 * tapped entry as an index to an OnSelectListener before closing. show(View) places it just under
 * the given anchor.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

/**
 * 功能布局中的更多，包括分享收藏朗读内容
 */
public class DialogReading extends Dialog implements View.OnClickListener {

	private OnSelectListener listener;//功能选择监听
	private int padding;//右侧水平偏移
	
	public interface OnSelectListener {
		//根据下标判断点击哪个项目
		void onSelected(int index);
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
	
	public DialogReading(Context context) {
		super(context, R.style.DialogNoInputMode);
		padding = Constants.dip2px(context, 10);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_reading, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		view.findViewById(R.id.share).setOnClickListener(this);//分享
		view.findViewById(R.id.collect).setOnClickListener(this);//收藏
	}

	@Override
	public void onClick(View v) {
		// share gives 1 and collect gives 2; 0 only arises for an id not handled below.
		int index = 0;
		switch (v.getId()) {
			case R.id.share://分享
				index = 1;
				break;
			case R.id.collect://收藏
				index = 2;
				break;
		}
		if (listener != null) {
			listener.onSelected(index);
		}
		// The listener runs first, so it acts while the popup is still showing.
		dismiss();		
	}
	
	/**
	 * Use this instead of show() to place the popup relative to the anchor; an anchor that is not
	 * yet laid out reports height 0.
	 */
	public void show(View anchor) {
        Window dialogWindow = getWindow();//获取对话框窗体
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口参数
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);//窗体靠右上
        lp.x = padding; // 新位置X坐标
        // The extra 5px leaves a small gap under the anchor, e.g. a 150px anchor gives y = 155
        // from the top, with x = padding in from the right edge.
        lp.y = anchor.getHeight() + 5; // 新位置Y坐标
        show();
	}

}
