/*
 * Shows one of two images in a single ImageView and switches between them when the image is
 * touched in its left or right half. The chosen side is kept in currentIndex, and each change is
 * reported to an optional listener. The bounds for the hit test come from onLayout, so touches do
 * nothing until the view has been laid out.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrirex.shuo.R;

/**
 * 左右两半切换的图片Tab
 */
public class TabView extends FrameLayout implements View.OnTouchListener {

	/**
	 * width and height are copied from the last layout; currentIndex starts at LEFT (0), which
	 * matches the left image set in the constructor.
	 */
	private int width, height, currentIndex;
	private ImageView img;
	private int leftImgRes = R.drawable.tab_teacher_left;
	private int rightImgRes = R.drawable.tab_teacher_right;

	private OnTabChangedListener listener;

	public final static int LEFT = 0;
	public final static int RIGHT = 1;

	public interface OnTabChangedListener {
		void onTabChanged(int index);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);

		img = new ImageView(context);
		img.setImageResource(leftImgRes);
		addView(img);
		img.setOnTouchListener(this);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x, y;
		x = event.getX();
		y = event.getY();
		// The event action isn't checked, so any touch event inside the bounds can switch sides.
		// With width 400, x = 150 is below 200 and selects LEFT.
		if (x > 0 && x < width && y > 0 && y < height) {
			if (x < width / 2) {
				// Touching the side already shown returns early, so the listener only hears real
				// changes.
				if (currentIndex == LEFT)
					return false;
				img.setImageResource(leftImgRes);
				currentIndex = LEFT;
			} else {
				if (currentIndex == RIGHT)
					return false;
				img.setImageResource(rightImgRes);
				currentIndex = RIGHT;
			}
			if (listener != null)
				listener.onTabChanged(currentIndex);
		}
		return false;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		super.onLayout(changed, left, top, right, bottom);
		width = getWidth();
		height = getHeight();
	}

	public void setOnTabChangedListener(OnTabChangedListener listener) {
		this.listener = listener;
	}

	public void setLeftImgRes(int res) {
		leftImgRes = res;
		img.setImageResource(res);
	}

	public void setRightImgRes(int res) {
		// The new right image appears only the next time the right half is selected.
		rightImgRes = res;
	}

}
