/*
 * Shows a non-cancelable loading message in the dialog_cash_tips layout with its divider line and
 * know button hidden. Without a button or back-key cancel, it closes only when the calling code
 * dismisses it.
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

public class DialogWithoutButton extends Dialog {

    public DialogWithoutButton(Context context) {
        super(context, R.style.DialogNoInputMode);
        setCancelable(false);
    }


    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_cash_tips, null);
        // The width is the screen width less 20 dp, matching the other dialogs that use this
        // layout.
        int width = Constants.getScreenWidth(getContext()) - Constants.dip2px(getContext(), 20);
        setContentView(view, new ViewGroup.LayoutParams(width, WRAP_CONTENT));

        ((TextView) view.findViewById(R.id.content)).setText(R.string.is_loading);
        // Hiding both the divider and the button leaves only the loading text, and GONE keeps them
        // from taking up space.
        view.findViewById(R.id.line).setVisibility(View.GONE);
        View button = view.findViewById(R.id.know);
        button.setVisibility(View.GONE);
    }

}
