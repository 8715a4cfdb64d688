/*
 * Shows a non-cancelable dialog with two caller-labelled options and a close control, almost as
 * wide as the screen. Any tap first dismisses the dialog and then reports a position to the
 * listener passed into the constructor: 1 for the first option, 2 for the second and 0 for close.
 * There is no setter, so the listener is fixed at construction and may be null.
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

public class DialogVipFree extends Dialog implements View.OnClickListener {

    private String one, two;
    private OnItemClickListener listener;

    public DialogVipFree(Context context, String one, String two, OnItemClickListener listener) {
        super(context, R.style.DialogNoInputMode);
        this.one = one;
        this.two = two;
        this.listener = listener;
        setCancelable(false);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_free, null);
        // The width is the full screen width less 20 dp.
        int width = Constants.getScreenWidth(getContext()) - Constants.dip2px(getContext(), 20);
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        TextView button = (TextView) view.findViewById(R.id.one);
        button.setOnClickListener(this);

        TextView button2 = (TextView) view.findViewById(R.id.two);
        button2.setOnClickListener(this);
        // The labels come from the constructor; a null label leaves that option with empty text.
        button.setText(one);
        button2.setText(two);
        view.findViewById(R.id.close).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Dismissing first means the listener runs after the dialog is already closing, so it can
        // open another dialog without stacking the two.
        dismiss();

        int position = 0;
        switch (v.getId()) {
            case R.id.one:
                position = 1;
                break;
            case R.id.two:
                position = 2;
                break;
        }
        // Close reaches here with position 0, so listeners must treat 0 as the case where no
        // option was chosen.
        if (listener != null) {
            listener.onItemClicked(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
