/*
 * Shows a small two-entry menu near the top-right corner and reports the tapped entry as an index
 * to an OnSelectListener, then closes. show(View) sets the window offset from the anchor's height,
 * so the anchor should already be laid out when it is called.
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
 * 更多
 * 
 *
 */
public class DialogCourse extends Dialog implements View.OnClickListener {

	private OnSelectListener listener;
	/**
	 * Offset in pixels from 10dp, computed once from the constructor's context.
	 */
	private int padding;
	
	public interface OnSelectListener {
		//根据下标判断哪个图教程
		void onSelected(int index);
	}
	
	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}
	
	public DialogCourse(Context context) {
		super(context, R.style.DialogNoInputMode);
		padding = Constants.dip2px(context, 10);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_course, null);
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
		
		view.findViewById(R.id.theme).setOnClickListener(this);//选题
		view.findViewById(R.id.diff).setOnClickListener(this);//底图
	}

	@Override
	public void onClick(View v) {
		// theme gives 1 and diff gives 2; 0 is left for any other id, which none of the wired
		// views have.
		int index = 0;
		switch (v.getId()) {
			case R.id.theme:			
				index = 1;
				break;
			case R.id.diff:
				index = 2;
				break;
		}
		if (listener != null) {
			listener.onSelected(index);
		}
		// The listener runs before dismiss, so it acts while the menu is still showing.
		dismiss();		
	}
	
	public void show(View anchor) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With TOP|RIGHT gravity, x counts in from the right edge and y down from the top, e.g.
        // 30px padding and a 150px anchor put the menu 30px from the right and 150px down.
        dialogWindow.setGravity(Gravity.TOP | Gravity.RIGHT);
        lp.x = padding; // 新位置X坐标
        // Reads 0 if the anchor has not been laid out yet.
        lp.y = anchor.getHeight(); // 新位置Y坐标
        show();
	}

}
