/*
 * A two-state switch drawn at the right end of its bounds, sized from a default of 50 by 28 dip.
 * onSizeChanged fits the track, onDraw places the thumb from isOpen or from the finger, and
 * onTouchEvent tells a tap from a slide by the touch slop. Every user change goes through
 * changeByUser, which calls the listener only when the state differs, while setState and toggle
 * just set and redraw.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelbelor.shuo.utils.Constants;

/**
 * 滑动开关: a track with a round thumb, drawn at the right end of the view. A tap flips it; a
 * slide sets it by the side the finger is released on. Only a change made by the user tells
 * the SlideListener; setState and toggle change the look alone.
 */
public class SlideSwitch extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private final int defaultWidth;
    private final int defaultHeight;
    /**
     * Distance in pixels the finger must move from downX before a touch counts as a slide.
     */
    private final int touchSlop;
    private boolean isOpen;
    /**
     * Set on the first move past touchSlop and kept until up or cancel, so a slide that comes back
     * near downX stays a slide.
     */
    private boolean isDragging;
    private float downX;
    /**
     * Thumb centre while the finger slides, or -1 when the thumb sits at its end.
     */
    private float dragX = -1;
    private SlideListener listener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultWidth = Constants.dip2px(context, 50);
        defaultHeight = Constants.dip2px(context, 28);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        thumbPaint.setColor(Color.WHITE);
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given state without telling the listener.
     */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        dragX = -1;
        invalidate();
    }

    /**
     * Flips the shown state without telling the listener.
     */
    public void toggle() {
        setState(!isOpen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the default unless the parent's spec gives an exact size or a smaller
        // limit.
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec), resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float height = h - getPaddingTop() - getPaddingBottom();
        // The track is at most twice as wide as tall and is pinned to the right padding: w 200, h
        // 60 and no padding give height 60 and width 120, so the track spans x 80 to 200.
        float width = Math.min(w - getPaddingLeft() - getPaddingRight(), height * 2);
        float right = w - getPaddingRight();
        track.set(right - width, getPaddingTop(), right, getPaddingTop() + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = track.height() / 2;
        float thumbRadius = radius - Constants.dip2px(getContext(), 2);
        float minX = track.left + radius;
        float maxX = track.right - radius;
        // While dragging, the finger x is clamped between the thumb's end positions; otherwise the
        // thumb rests at one end. For the track above, radius 30 gives ends at 110 and 170.
        float thumbX = dragX >= 0 ? Math.max(minX, Math.min(maxX, dragX)) : (isOpen ? maxX : minX);
        // During a slide the colour previews the state a release would give, by the thumb's side
        // of the centre.
        boolean showOpen = dragX >= 0 ? thumbX > track.centerX() : isOpen;
        trackPaint.setColor(showOpen ? Color.parseColor("#4cb3f0") : Color.parseColor("#cccccc"));
        canvas.drawRoundRect(track, radius, radius, trackPaint);
        canvas.drawCircle(thumbX, track.centerY(), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                isDragging = false;
                // Stops ancestors from intercepting the rest of this gesture, so a scrolling
                // parent cannot take the slide.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isDragging || Math.abs(event.getX() - downX) > touchSlop) {
                    isDragging = true;
                    dragX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean wasDragging = isDragging;
                // dragX is cleared before changeByUser, whose invalidate then draws the thumb at
                // its end rather than under the finger.
                dragX = -1;
                isDragging = false;
                if (wasDragging) {
                    // A release right of the track centre means on; the raw x works because
                    // clamping never moves it across the centre.
                    changeByUser(event.getX() > track.centerX());
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragX = -1;
                isDragging = false;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap flips the switch, as the user's own change.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        changeByUser(!isOpen);
        return true;
    }

    private void changeByUser(boolean open) {
        if (open != isOpen) {
            isOpen = open;
            if (listener != null) {
                if (isOpen) {
                    listener.open();
                } else {
                    listener.close();
                }
            }
        }
        // Redraws even when the state is unchanged, so a slide released on the same side snaps the
        // thumb back to its end.
        invalidate();
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
