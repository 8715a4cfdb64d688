/*
 * A scrolling list of Repeat entries, each with content text above its meaning. Blank spacers half
 * the view's height sit above and below the list, so an item can be scrolled to the vertical
 * centre. Item heights are known only after layout, so per-item listeners store them in
 * lyricItemHeights. scrollToIndex turns an index into a scroll offset, and onScrollChanged turns
 * the offset back into an index to highlight. setLyricText must come before scrollToIndex, which
 * reads datas.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 单个item的高度是不固定的，需在布局完成后取得真实高度
 */
@SuppressLint("ClickableViewAccessibility")
public class RepeatCallScrollView extends ScrollView {

	LinearLayout lyricList;
	
	List<LinearLayout> lyricItems = new ArrayList<LinearLayout>();
	ArrayList<Integer> lyricItemHeights;
	
	/**
	 * The single child a ScrollView allows; it holds the top spacer, the item list and the bottom
	 * spacer.
	 */
	LinearLayout rootView = new LinearLayout(getContext());
	
	int height;
	int width;
	
	/**
	 * -1 means nothing is highlighted, so the first setSelected call always repaints.
	 */
	int prevSelected = -1;
	
	private List<Repeat> datas;
	
	public RepeatCallScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		rootView.setOrientation(LinearLayout.VERTICAL);

		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// Fires after every layout pass and rebuilds the children when the size changes. The half-height
		// spacers let the first and last items reach the vertical centre.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (getHeight() == height && getWidth() == width)
					return;
				height = getHeight();
				width = getWidth();
				
				refreshRootView();
			}
		});

		addView(rootView);
	}

	/**
	 * For a height of 800 each spacer is 400 px. Before the first layout the height is 0 and the
	 * spacers are empty; the size listener rebuilds them once the real size is known.
	 */
	void refreshRootView() {
		rootView.removeAllViews();
		
		LinearLayout blank1 = new LinearLayout(getContext());
		LinearLayout blank2 = new LinearLayout(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height / 2);
		rootView.addView(blank1, params);
		if (lyricList != null)
			rootView.addView(lyricList);
		rootView.addView(blank2, params);
	}
	
	void refreshLyricList() {
		if(lyricList == null)
			lyricList = new LinearLayout(getContext());
		
		lyricList.setOrientation(LinearLayout.VERTICAL);
		lyricList.removeAllViews();
		lyricItems.clear();
		// A fresh list is started; old item listeners unregister themselves once their views
		// are detached.
		lyricItemHeights = new ArrayList<Integer>();
		prevSelected = -1;
		
		int padding = Constants.dip2px(getContext(), 20);
		for(int i=0; i<datas.size(); i++) {
			final int index = i;
			final Repeat repeat = datas.get(index);
			
			final LinearLayout itemView = new LinearLayout(getContext());
			itemView.setOrientation(LinearLayout.VERTICAL);
			itemView.setPadding(padding, 0, padding, padding);
			
			final TextView contentView = new TextView(getContext());
			contentView.setGravity(Gravity.CENTER);
			contentView.setText(repeat.getContent());
			contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// This 10 is raw pixels, while the item padding above is converted from dp.
			contentView.setPadding(0, 10, 0, 0);
			contentView.setTextColor(Color.parseColor("#b4b4b4"));
			
			final TextView meaningView = new TextView(getContext());
			meaningView.setGravity(Gravity.CENTER);
			meaningView.setText(repeat.getMeaning());
			meaningView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			meaningView.setTextColor(Color.parseColor("#b4b4b4"));
			
			itemView.addView(contentView);
			itemView.addView(meaningView);
			
			// Each height starts at 0 until its item is laid out, so offsets and index lookups
			// count that item as zero tall.
			lyricItemHeights.add(0);
			// 在布局完成后，这个item的真实高度只有这里才能得到
			ViewTreeObserver vto = itemView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				
				@Override
				public void onGlobalLayout() {
					if (itemView.getParent() == null) {
						RepeatCallScrollView.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						return;
					}
					// Replaces the entry for this index, so further layout passes keep the list
					// the same length.
					lyricItemHeights.set(index, itemView.getHeight());
				}
			});
			
			lyricList.addView(itemView);
			// The index always equals the current size, so this appends.
			lyricItems.add(index, itemView);
		}

		refreshRootView();
	}
	
	// 滚动到指定index，使该项居中
	public void scrollToIndex(int index) {
		if(index < 0)
			this.smoothScrollTo(0, height / 2);
		else if(index < datas.size()) {
			int sum = 0;
			for(int i=0; i<=index-1; i++)
				sum += lyricItemHeights.get(i);
			
			sum += lyricItemHeights.get(index) / 2;

			this.smoothScrollTo(0, sum);
			
			setSelected(index);
		}
	}
	
	/**
	 * Returns the item whose cumulative extent first goes past length. For heights 60 and 80 with
	 * length 70: 60 ≤ 70, then 140 > 70, so the result is 1. If length reaches the total height,
	 * the last item is returned.
	 */
	int getIndex(int length) {
		int sum = 0;
		int index = 0;
		
		while(sum <= length && index < lyricItemHeights.size()) {
			sum += lyricItemHeights.get(index);
			index++;
		}
		return index - 1;
	}
	
	/**
	 * The selected item's content turns dark and grows from 16sp to 20sp. That changes the item's
	 * height, which its layout listener then records.
	 */
	private void setSelected(int index) {
		if (index != prevSelected) {
			for (int i = 0; i < lyricItems.size(); i++) {
				if (i == index) {
					((TextView) lyricItems.get(i).getChildAt(0))
							.setTextColor(Color.parseColor("#323232"));
					((TextView) lyricItems.get(i).getChildAt(0)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP, 20);
					((TextView) lyricItems.get(i).getChildAt(1))
							.setTextColor(Color.parseColor("#b4b4b4"));
				} else {
					((TextView) lyricItems.get(i).getChildAt(0))
							.setTextColor(Color.parseColor("#b4b4b4"));
					((TextView) lyricItems.get(i).getChildAt(0)).setTextSize(
							TypedValue.COMPLEX_UNIT_SP, 16);
					((TextView) lyricItems.get(i).getChildAt(1))
							.setTextColor(Color.parseColor("#b4b4b4"));
				}
			}
			prevSelected = index;
		}
	}
	
	/**
	 * datas must be non-null; the list is kept as given and every item view is rebuilt.
	 */
	public void setLyricText(List<Repeat> datas) {
		this.datas = datas;
		
		refreshLyricList();
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		// The spacer makes the scroll offset t equal the position of the centre line within the
		// item list, so getIndex(t) finds the item under the centre. An empty list gives -1, which
		// clears every highlight.
		setSelected(getIndex(t));
	}
}
