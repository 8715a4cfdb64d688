/*
 * onSizeChanged divides the view height into 26 equal cells, onDraw centres one letter in each,
 * and onTouchEvent maps the finger's y position to a cell and reports that letter to the listener.
 * touchIndex holds the last reported cell, so each letter fires once per entry, and it is cleared
 * when the gesture ends.
 */
package com.pelbelor.shuo.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 竖直的A-Z快速索引条,触摸到字母时回调
 */
public class QuickIndexBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private Paint paint;
    /**
     * Height of one letter cell in pixels; zero until the first size change.
     */
    private float cellHeight;
    private int touchIndex = -1;
    private OnTouchLetterLintener listener;

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#666666"));
        // 12 dp converted to pixels for this display.
        paint.setTextSize(Constants.dip2px(context, 12));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterListener(OnTouchLetterLintener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellHeight = h * 1.0f / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect bounds = new Rect();
        // With Align.CENTER, x is the horizontal centre of each letter.
        float x = getWidth() / 2f;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.getTextBounds(LETTERS[i], 0, 1, bounds);
            // The baseline sits half the glyph height below the cell centre, so the glyph looks
            // vertically centred; in a 520 px view each cell is 20 px and letter 3 is centred at y
            // 70.
            float y = cellHeight * i + cellHeight / 2 + bounds.height() / 2f;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With 20 px cells a touch at y = 65 gives index 3, "D"; touches below the last
                // cell give indices past 25 and are ignored.
                int index = (int) (event.getY() / cellHeight);
                // The listener fires only when the cell changes, so sliding within one letter
                // reports it once.
                if (index != touchIndex && index >= 0 && index < LETTERS.length) {
                    touchIndex = index;
                    if (listener != null) {
                        listener.onToucheLetter(LETTERS[index]);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cleared so that touching the same letter in the next gesture fires again.
                touchIndex = -1;
                break;
            default:
                break;
        }
        // Consuming every event keeps the MOVE and UP events coming to this view.
        return true;
    }

    public interface OnTouchLetterLintener {
        void onToucheLetter(String letter);
    }
}
