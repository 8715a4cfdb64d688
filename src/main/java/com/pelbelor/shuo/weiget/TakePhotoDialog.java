/*
 * Screen-wide dialog anchored to the bottom that offers camera, gallery and cancel. Camera reports
 * index 0 and gallery reports index 1 to the listener; cancel only closes the dialog. Touching
 * outside doesn't close it, so one of the three buttons has to end it.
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

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

/**
 * 头像修改dialog
 */
public class TakePhotoDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private OnDialogItemClickListener listener;

	public TakePhotoDialog(Context context) {
		super(context, R.style.DialogNoInputMode);
		this.context = context;
		setCanceledOnTouchOutside(false);
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int screenWidth = Constants.getScreenWidth(context);
		// The layout is inflated with no parent, so its width is set through the LayoutParams
		// passed to setContentView, which use the screen width.
		View view = LayoutInflater.from(context).inflate(R.layout.take_photo, null);
		view.findViewById(R.id.take_photo_cancel).setOnClickListener(this);
		view.findViewById(R.id.take_photo_camera).setOnClickListener(this);
		view.findViewById(R.id.take_photo_gallery).setOnClickListener(this);
		// Gravity BOTTOM on the window attributes pins the dialog to the bottom edge.
		getWindow().getAttributes().gravity = Gravity.BOTTOM;
		setContentView(view, new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_photo_camera:
			// The dialog is dismissed before the callback runs. If no listener has been set, the
			// click only closes the dialog.
			dismiss();
			if (listener != null)
				listener.onDialogItemClick(0);
			break;
		case R.id.take_photo_gallery:
			dismiss();
			if (listener != null)
				listener.onDialogItemClick(1);
			break;
		case R.id.take_photo_cancel:
			dismiss();
			break;
		}
	}

	public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnDialogItemClickListener {
		void onDialogItemClick(int index);
	}

}
