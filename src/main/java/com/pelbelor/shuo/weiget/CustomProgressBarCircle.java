/*
 * setProgress stores the clamped percent and invalidates; onMeasure asks for 100 dp per side
 * unless the parent dictates otherwise; onDraw derives a centred circle from the padded content
 * box, draws the full ring and then the arc over it.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelbelor.shuo.utils.Constants;

/**
 * 圆形进度条: a grey ring with a progress arc from 12 o'clock, clockwise. Progress is a
 * percent and is kept within 0 to 100.
 */
public class CustomProgressBarCircle extends View {

    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int defaultSize;
    private int progress;

    public CustomProgressBarCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share this 8 dp stroke so the arc covers the ring exactly.
        float strokeWidth = Constants.dip2px(context, 8);
        defaultSize = Constants.dip2px(context, 100);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setColor(Color.parseColor("#e6e6e6"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#4cb3f0"));
    }

    /**
     * Sets the percent shown; values below 0 or above 100 are drawn as 0 or 100.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize uses the exact size if the parent fixes one, caps 100 dp at the limit under
        // AT_MOST, and otherwise gives 100 dp.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = ringPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The stroke is centred on the path, so half its width comes off the radius to keep it
        // inside: a 300 px box with a 24 px stroke gives 150 − 12 = 138.
        float radius = size / 2f - half;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawCircle(cx, cy, radius, ringPaint);
        // −90 degrees is 12 o'clock, since 0 is 3 o'clock and angles grow clockwise; 25 percent
        // sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, progressPaint);
    }
}
