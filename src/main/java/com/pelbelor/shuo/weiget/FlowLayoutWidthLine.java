/*
 * Draws a grey rule under each FlowLayout row, at the y values in lineBottoms, spanning the width
 * between the left and right padding.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.pelbelor.shuo.utils.Constants;

/**
 * A FlowLayout that draws a horizontal line under each of its lines, like a lined answer sheet.
 */
public class FlowLayoutWidthLine extends FlowLayout {

    private final Paint linePaint = new Paint();

    public FlowLayoutWidthLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, so without this the rules would never be drawn.
        setWillNotDraw(false);
        linePaint.setColor(Color.parseColor("#c8c8c8"));
        linePaint.setStrokeWidth(Constants.dip2px(context, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y;
        for (int bottom : lineBottoms) {
            // Moving up by half the stroke width keeps the line above the row bottom: a 3px stroke
            // at bottom 100 is drawn at 98.5.
            y = bottom - linePaint.getStrokeWidth() / 2;
            canvas.drawLine(getPaddingLeft(), y, getWidth() - getPaddingRight(), y, linePaint);
        }
    }
}
