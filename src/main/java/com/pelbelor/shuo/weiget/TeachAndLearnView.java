/*
 * Vertical list that appends rows for teach and learn data. setTeach adds one inflated row per
 * Teach entry, showing its name and per-minute price. setLearn adds a single white row holding a
 * title and a FlowLayout of language labels. Both methods only append, so calling them again adds
 * more rows after the existing ones; a null or empty list adds nothing.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Learn;
import com.pelbelor.shuo.domain.Teach;
import com.pelbelor.shuo.utils.Constants;

import java.util.List;

/**
 * Teach、Learn布局
 */
public class TeachAndLearnView extends LinearLayout {

	public TeachAndLearnView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * 游录teach设置
	 */
	@SuppressLint("InflateParams")
	public void setTeach(List<Teach> teachList) {
		if (teachList == null || teachList.size() == 0)
			return;
		for (int i = 0; i < teachList.size(); i++) {
			Teach teach = teachList.get(i);
			View view = LayoutInflater.from(getContext()).inflate(R.layout.teach, null, false);
			// Only the first row shows the head view. Later rows use INVISIBLE rather than GONE,
			// so the head keeps its space and the names line up in a column.
			if (i == 0)
				view.findViewById(R.id.head).setVisibility(View.VISIBLE);
			else
				view.findViewById(R.id.head).setVisibility(View.INVISIBLE);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView price = (TextView) view.findViewById(R.id.price);
			name.setText(teach.getLanguageName());
			// A price of 5 gives 5, then the cash_unit text, then "/", then the minute text.
			price.setText(teach.getPrice() + getContext().getString(R.string.cash_unit) + "/"
					+ getContext().getString(R.string.minute));
			addView(view);
		}
	}

	/**
	 * 游录learn设置
	 */
	public void setLearn(List<Learn> learnList) {
		if (learnList == null || learnList.size() == 0)
			return;
		int _10dip = Constants.dip2px(getContext(), 10.0F);
		LinearLayout ll = new LinearLayout(getContext());
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.TOP);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(_10dip, _10dip, _10dip, _10dip);
		TextView title = new TextView(getContext());
		title.setPadding(0, 0, _10dip, 0);
		title.setText(R.string.teach_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		title.setTextColor(Color.BLACK);
		ll.addView(title);
		FlowLayout content = new FlowLayout(getContext());
		content.setHorizontalSpacing(_10dip);
		content.setVerticalSpacing(_10dip);
		// LayoutParams here resolves to LinearLayout.LayoutParams; MATCH_PARENT lets the flow area
		// take the width beside the title.
		ll.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// A single params object, with a 10dip left margin, is shared by every label.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(_10dip, 0, 0, 0);
		for (int i = 0; i < learnList.size(); i++) {
			Learn learn = learnList.get(i);
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(params);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.language_bg);
			// Each Learn needs a non-null language, because getName is called on it directly.
			tv.setText(learn.getLanguage().getName());
			content.addView(tv);
		}
		addView(ll);
	}

}
