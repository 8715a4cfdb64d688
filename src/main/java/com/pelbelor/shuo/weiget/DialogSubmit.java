/*
 * Shows a non-cancelable confirm dialog with a caller-supplied label on the return option and a
 * stay option. Only a tap on the return option reaches the OnItemClickListener, always with the
 * value 1. Either tap closes the dialog.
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

public class DialogSubmit extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;
    private String returnText;

    public DialogSubmit(Context context, String returnText) {
        super(context, R.style.DialogNoInputMode);
        // Kept until onCreate, because the TextView that shows it exists only after inflation.
        this.returnText = returnText;
        setCancelable(false);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_submit, null);
        int width = Constants.getScreenWidth(getContext()) * 2 / 3;
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        TextView returntext = (TextView) view.findViewById(R.id.return_text);
        returntext.setText(returnText);
        returntext.setOnClickListener(this);
        view.findViewById(R.id.stay).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only return_text is handled here; a tap on stay falls through to dismiss with no
        // callback.
        switch (v.getId()) {
            case R.id.return_text:
                // The value 1 is the only one ever passed, so listeners cannot tell the return
                // option apart by this argument alone.
                if (listener != null) listener.onItemClick(1);
                break;
        }
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int resId);
    }
}
