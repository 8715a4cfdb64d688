/*
 * Option dialog with three text entries whose labels are chosen in onCreate from the type given to
 * the constructor. The picture and voice types relabel the first two entries; the exit-edit type
 * relabels all three, shows the third in red and turns the first into non-clickable text. Any
 * clickable entry passes its view id to the listener and then dismisses. A type other than the
 * three constants leaves the layout's own texts.
 */
package com.pelbelor.shuo.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrirex.shuo.R;

public class DialogSubmitTip extends Dialog implements View.OnClickListener {

	private ButtonClickListener listener;

	/**
	 * Initial value is always overwritten by the constructor argument.
	 */
	private int dialogType = DIALOG_TYPE_ADD_PICTURE;

	public static final int DIALOG_TYPE_ADD_PICTURE = 1;
	public static final int DIALOG_TYPE_ADD_VOICE = 2;
	public static final int DIALOG_TYPE_EXIT_EDIT = 3;

	public DialogSubmitTip(Context context, int dialogType) {
		super(context, R.style.DialogNoInputMode);
		setCancelable(true);
		this.dialogType = dialogType;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_submit_tips, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root, lp);
		TextView tvFirst = (TextView) root
				.findViewById(R.id.diaglog_submit_first_tv);
		TextView tvSecond = (TextView) root
				.findViewById(R.id.diaglog_submit_second_tv);
		TextView tvThird = (TextView) root
				.findViewById(R.id.diaglog_submit_third_tv);
		// All three entries listen at first; the exit-edit branch removes the first one's
		// listener.
		tvFirst.setOnClickListener(this);
		tvSecond.setOnClickListener(this);
		tvThird.setOnClickListener(this);
		// For the picture and voice types the third entry's text and visibility stay as the layout
		// defines them.
		if (dialogType == DIALOG_TYPE_ADD_PICTURE) {
			tvFirst.setText(R.string.dialog_local_picture);
			tvSecond.setText(R.string.dialog_take_photo);
		} else if (dialogType == DIALOG_TYPE_ADD_VOICE) {
			tvFirst.setText(R.string.dialog_add_local_file);
			tvSecond.setText(R.string.dialog_click_to_recording);
		}else if (dialogType == DIALOG_TYPE_EXIT_EDIT) {
			// The first entry shows the question only, so it must not trigger a callback or
			// dismiss.
			tvFirst.setOnClickListener(null);
			tvFirst.setText(R.string.dialog_is_exit);
			tvSecond.setText(R.string.dialog_is_cancel);
			tvThird.setText(R.string.dialog_is_sure);
			tvThird.setVisibility(View.VISIBLE);
			// Resources.getColor(int) resolves the color without a theme.
			tvThird.setTextColor(getContext().getResources().getColor(
					R.color.homepage_course_red_color));
		}
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.callBackButton(view.getId());
		}
		dismiss();
	}

	public interface ButtonClickListener {
		void callBackButton(int id);
	}

	public void setButtonClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}

}
