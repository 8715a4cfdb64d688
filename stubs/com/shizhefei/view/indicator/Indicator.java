/*
 * Working replacement for com.shizhefei.view.indicator.Indicator (ViewPagerIndicator, not served by
 * any registry): a row of tabs built from an adapter, one of them selected, with an optional bar
 * drawn under the selected tab; it reports the tab a user picks.
 */
package com.shizhefei.view.indicator;

import android.view.View;

import com.shizhefei.view.indicator.slidebar.ColorBar;

public interface Indicator {

    void setScrollBar(ColorBar scrollBar);

    /** Builds (or rebuilds, reusing the present tab views) the tabs from the adapter. */
    void setAdapter(IndicatorViewPager.IndicatorFragmentPagerAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }
}
