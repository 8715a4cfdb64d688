/*
 * Working replacement for com.shizhefei.view.indicator.slidebar.ColorBar (ViewPagerIndicator, not
 * served by any registry): the mark an Indicator draws under its selected tab, a solid bar of one
 * colour and height (px), as wide as the tab or as setWidth says, centred.
 */
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ColorBar {
    private final Paint paint = new Paint();
    private final int height;
    private int width;

    public ColorBar(Context context, int color, int height) {
        paint.setColor(color);
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** Draws the bar under the tab spanning tabLeft..tabRight, whose bottom edge is at bottom. */
    public void draw(Canvas canvas, int tabLeft, int tabRight, int bottom) {
        int w = width > 0 ? width : tabRight - tabLeft;
        int left = (tabLeft + tabRight - w) / 2;
        canvas.drawRect(left, bottom - height, left + w, bottom, paint);
    }
}
