/*
 * Stand-in for com.shizhefei.view.indicator.slidebar.ScrollBar (ViewPagerIndicator, not served
 * by any registry): the mark an Indicator draws under its selected tab.
 */
package com.shizhefei.view.indicator.slidebar;

import android.graphics.Canvas;

public interface ScrollBar {

    /** Draws the mark under the tab spanning tabLeft..tabRight, whose bottom edge is at bottom. */
    void draw(Canvas canvas, int tabLeft, int tabRight, int bottom);
}
