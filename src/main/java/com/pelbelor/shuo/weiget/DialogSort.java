/*
 * Shows a sort picker with three reply-ordering options, two thirds of the screen wide. A tap is
 * turned into a numeric code and passed to an optional OnSelectListener, and then the dialog
 * closes. Unlike the other dialogs it stays cancelable, so the back key closes it without any
 * callback.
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

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DialogSort extends Dialog implements View.OnClickListener {

    private OnSelectListener listener;

    public DialogSort(Context context) {
        super(context, R.style.DialogNoInputMode);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sort, null);
        // Integer math gives two thirds of the screen width, rounded down; a 1080 px screen gives
        // 720 px.
        int width = Constants.getScreenWidth(getContext()) * 2 / 3;
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        view.findViewById(R.id.reply_new).setOnClickListener(this);
        view.findViewById(R.id.reply_old).setOnClickListener(this);
        view.findViewById(R.id.reply_best).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Codes are 1 for reply_new, 2 for reply_old and 3 for reply_best; any other clicked id
        // would leave 0.
        int resId = 0;
        switch (v.getId()) {
            case R.id.reply_new:
                resId = 1;
                break;
            case R.id.reply_old:
                resId = 2;
                break;
            case R.id.reply_best:
                resId = 3;
                break;
        }
        // The listener is optional; the dialog dismisses whether or not one is set.
        if (listener != null) listener.onSelected(resId);
        dismiss();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelected(int resId);
    }
}
