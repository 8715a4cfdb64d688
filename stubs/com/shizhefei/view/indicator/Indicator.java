/*
 * Stand-in for com.shizhefei.view.indicator.Indicator (ViewPagerIndicator, not served by any
 * registry): a row of tabs built from an adapter, one of them selected, with an optional bar drawn
 * under the selected tab; it reports the tab a user picks.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

public interface Indicator {

    void setScrollBar(ScrollBar scrollBar);

    /** Builds (or rebuilds, reusing the present tab views) the tabs from the adapter. */
    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    void setOnItemSelectListener(OnItemSelectedListener listener);

    interface OnItemSelectedListener {
        void onItemSelected(View selectItemView, int select, int preSelect);
    }

    interface IndicatorAdapter {
        int getCount();

        View getView(int position, View convertView, ViewGroup parent);
    }
}
