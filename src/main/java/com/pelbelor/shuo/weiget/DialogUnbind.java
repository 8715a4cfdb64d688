/*
 * Shows a non-cancelable unbind or cancel choice, nearly screen-wide, whose unbind label can be
 * replaced by a caller-supplied name. A tap is mapped to code 1 for unbind or 2 for cancel and
 * handed to an optional OnSelectListener before the dialog closes. show(View) places the window
 * below a given view, using a 30 dp gap computed in the constructor.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class DialogUnbind extends Dialog implements View.OnClickListener {

    private String name;
    private OnSelectListener listener;
    /**
     * Converted from 30 dp once in the constructor and used only by show(View) as the vertical gap
     * below the anchor.
     */
    private int padding;

    public DialogUnbind(Context context) {
        super(context, R.style.DialogNoInputMode);
        padding = Constants.dip2px(context, 30);
        setCancelable(false);
    }

    public DialogUnbind(Context context, String name) {
        super(context, R.style.DialogNoInputMode);
        this.name = name;
        padding = Constants.dip2px(context, 30);
        setCancelable(false);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = Constants.getScreenWidth(getContext());
        // Subtracts 40 dp in total, which leaves room on both sides of the dialog.
        width = width - Constants.dip2px(getContext(), 40);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_unbind, null, false);
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        TextView button = (TextView) view.findViewById(R.id.unbind);
        button.setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The name replaces the unbind label only when it is neither null nor empty; otherwise the
        // layout's own text stays.
        if(!TextUtils.isEmpty(name)){
            button.setText(name);
        }
    }


    @Override
    public void onClick(View v) {
        int resId = 0;
        switch (v.getId()) {
            case R.id.unbind:
                resId = 1;
                break;
            case R.id.cancel:
                resId = 2;
                break;
        }
        // Both buttons report through the listener, so callers see the cancel choice as code 2
        // rather than only a dismissal.
        if (listener != null) listener.onSelected(resId);
        dismiss();
    }

    public void setOnSelectListener(OnSelectListener select) {
        listener = select;
    }

    public interface OnSelectListener {
        void onSelected(int resId);
    }

    public void show(View parent) {
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // LEFT|TOP makes wl.x and wl.y offsets from the top-left corner instead of from the
        // center.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        wl.x = (int) parent.getX();
        // getX and getY are relative to the anchor's own container. For example, an anchor at
        // y=100 and height 50, with a 90 px padding, gives y=240.
        wl.y = (int) (parent.getY() + parent.getHeight()) + padding;
        show();
    }
}
