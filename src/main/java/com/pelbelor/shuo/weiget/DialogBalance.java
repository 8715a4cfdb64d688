/*
 * A dialog that cannot be cancelled, built from R.layout.dialog_balance and 40dp narrower than the
 * screen, with cancel and charge buttons. Either button dismisses it, and charge also starts
 * RechargeActivity.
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

import com.talrirex.shuo.R;
import com.pelbelor.shuo.RechargeActivity;
import com.pelbelor.shuo.utils.Constants;

public class DialogBalance extends Dialog implements View.OnClickListener {

    public DialogBalance(Context context) {
        super(context, R.style.DialogNoInputMode);
        // Cancelling is turned off, so the dialog stays open until one of its two buttons is
        // pressed.
        this.setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root= LayoutInflater.from(getContext()).inflate(R.layout.dialog_balance,null);
        int width= Constants.getScreenWidth(getContext())-Constants.dip2px(getContext(),40);
        setContentView(root,new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
        root.findViewById(R.id.cancel).setOnClickListener(this);
        root.findViewById(R.id.charge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss the dialog first; after that, only charge opens RechargeActivity,
        // using the dialog's context.
        dismiss();
        switch (v.getId()){
            case R.id.charge:
                getContext().startActivity(new Intent(getContext(), RechargeActivity.class));
                break;
        }
    }
}
