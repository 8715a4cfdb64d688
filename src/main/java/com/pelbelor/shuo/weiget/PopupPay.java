/*
 * A popup with two payment choices, shown under a label. Choosing one sets the label's text and an
 * Integer tag (1 or 2), switches the hints on the two account fields to match, clears the account
 * field and closes the popup. showInBottom must run before any click, because it binds the label
 * and fields that onClick writes to.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrirex.shuo.R;

/**
 * 支付方式的选择
 */
public class PopupPay implements View.OnClickListener {
	
	private Context context;
	private PopupWindow popup;
	private TextView anchor;
	private EditText accountView;
	private EditText accountNameView;
	
	public PopupPay(Context context) {
		this.context = context;
		
		initPop();
	}
	
	@SuppressLint("InflateParams")
	private void initPop() {
		popup = new PopupWindow(context);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popup_pay, null);
		
		popup.setContentView(view);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
		
		view.findViewById(R.id.alipay).setOnClickListener(this);
		view.findViewById(R.id.wx).setOnClickListener(this);
	}
	
	public void showInBottom(TextView anchor, EditText accountView, EditText accountNameView) {
		this.anchor = anchor;
		this.accountView = accountView;
		this.accountNameView = accountNameView;
		
		popup.showAsDropDown(anchor, 0, 0);
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popup.setOnDismissListener(listener);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.alipay) {
			anchor.setText(R.string.cash_alipay);
			// Code 1 goes with the alipay option and 2 with the wx option; readers of the tag
			// depend on these values.
			anchor.setTag(Integer.valueOf(1));
			
			accountView.setHint(R.string.cash_alipay_hint);			
			accountNameView.setHint(R.string.cash_name_hint);
		} else if(v.getId() == R.id.wx) {
			anchor.setText(R.string.cash_wx);
			anchor.setTag(Integer.valueOf(2));

			accountView.setHint(R.string.cash_alipay_wx_hint);
			accountNameView.setHint(R.string.cash_wx_hint);
		}			
		// Runs for either option, so the old account text never stays under the new hint.
		accountView.setText(null); // 更改hint时要清空
		
		popup.dismiss();
	}
}
