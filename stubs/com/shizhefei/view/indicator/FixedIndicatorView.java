/*
 * Working replacement for com.shizhefei.view.indicator.FixedIndicatorView (ViewPagerIndicator, not
 * served by any registry): a horizontal bar whose tabs share its width equally, each as high as
 * its own layout makes it (the bar's height when it gives none). The selected tab
 * gets setSelected(true); a tapped tab is selected and reported, unless setCanClick(false).
 */
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ColorBar;

/**
 * Lays tabs from the adapter out as equal-weight children, reusing the view already at each
 * position when the adapter hands it back and dropping surplus ones; the selected index survives
 * rebuilds, drives setSelected on every child, and positions the ColorBar drawn after the
 * children, along the view's bottom edge.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {
    private ColorBar scrollBar;
    private OnItemSelectedListener onItemSelectedListener;
    private int selected;
    private boolean canClick = true;

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public void setScrollBar(ColorBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter) {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View tab = adapter.getViewForTab(i, old, this);
            ViewGroup.LayoutParams own = tab.getLayoutParams();
            if (tab != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(tab, i);
            }
            LayoutParams params = own instanceof MarginLayoutParams
                    ? new LayoutParams((MarginLayoutParams) own) : new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.width = 0;
            params.weight = 1;
            tab.setLayoutParams(params);
            tab.setOnClickListener(new TabClickListener(i));
        }
        while (getChildCount() > count) {
            removeViewAt(count);
        }
        setCurrentItem(selected);
    }

    @Override
    public void setCurrentItem(int item) {
        selected = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
        invalidate();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar != null && selected >= 0 && selected < getChildCount()) {
            View tab = getChildAt(selected);
            scrollBar.draw(canvas, tab.getLeft(), tab.getRight(), getHeight());
        }
    }

    private class TabClickListener implements OnClickListener {
        private final int position;

        TabClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (!canClick) {
                return;
            }
            int pre = selected;
            setCurrentItem(position);
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(v, position, pre);
            }
        }
    }
}
