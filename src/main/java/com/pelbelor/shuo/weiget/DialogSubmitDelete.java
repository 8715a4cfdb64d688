/*
 * Non-cancelable dialog with two image buttons, inflated at wrap-content size. Each button click
 * passes the clicked view's id to the optional ButtonClickListener and then dismisses, so the
 * caller tells the actions apart by comparing that id with the layout's ids. Without a listener, a
 * click just closes the dialog.
 */
package com.pelbelor.shuo.weiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrirex.shuo.R;

public class DialogSubmitDelete extends Dialog implements View.OnClickListener {

	private ButtonClickListener listener;

	public DialogSubmitDelete(Context context) {
		super(context, R.style.DialogNoInputMode);
		// The back key cannot close this dialog, so only the two images dismiss it.
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent, so the size comes only from the LayoutParams passed to
		// setContentView.
		View root = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_submit_delete, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setContentView(root, lp);
		ImageView imgReRecord = (ImageView) root.findViewById(R.id.diaglog_submit_delete_rerecord_img);
		ImageView imgCancel = (ImageView) root
				.findViewById(R.id.diaglog_submit_delete_cancel_img);

		imgReRecord.setOnClickListener(this);
		imgCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
	    if(listener != null){
	        // The id is one of the two image ids wired in onCreate.
	        listener.callBackButton(view.getId());
	    }
        dismiss();
	}

	public interface ButtonClickListener {
		void callBackButton(int id);
	}

	/**
	 * Read at click time, so it may be set before or after show().
	 */
	public void setButtonClickListener(ButtonClickListener listener) {
		this.listener = listener;
	}

}
