/*
 * A dialog that cannot be cancelled, showing R.layout.dialog_apply_tips at nearly the full screen
 * width and closing once its know view is clicked.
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

public class DialogApplyTips extends Dialog implements View.OnClickListener {

    public DialogApplyTips(Context context) {
        super(context, R.style.DialogNoInputMode);
        // Cancelling is turned off, so neither the back key nor an outside touch closes the
        // dialog; the know view does.
        this.setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root= LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_tips,null);
        // Width is the screen width minus 20dp, and height wraps the content.
        int width= Constants.getScreenWidth(getContext())-Constants.dip2px(getContext(),20);
        setContentView(root,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
        View know=root.findViewById(R.id.know);
        know.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
