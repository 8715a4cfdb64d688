/*
 * Shows a non-cancelable tip, reusing the dialog_cash_tips layout with its content text replaced
 * by the VIP purchase tip. The only wired control is the know button, and tapping it closes the
 * dialog. The dialog reports nothing back to the caller.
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

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DialogVipTips extends Dialog implements View.OnClickListener {

    public DialogVipTips(Context context) {
        super(context, R.style.DialogNoInputMode);
        setCancelable(false);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cash_tips, null);
        // The width is the screen width less 20 dp, the same sizing as the other near-full-width
        // dialogs.
        int width = Constants.getScreenWidth(getContext()) - Constants.dip2px(getContext(), 20);
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        View button = view.findViewById(R.id.know);
        button.setOnClickListener(this);
        ((TextView) findViewById(R.id.content)).setText(R.string.vip_buy_tips);
    }


    @Override
    public void onClick(View v) {
        // Only the know button has this listener, so it is the single way to close the tip.
        dismiss();
    }

}
