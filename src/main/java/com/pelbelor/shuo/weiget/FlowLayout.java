/*
 * onMeasure and onLayout walk the children with the same wrapping rule, so the laid-out lines
 * match the measured height as long as the width is the same. onMeasure adds up the tallest child
 * of each line and keeps the widest line; onLayout gathers each line and passes it to layoutLine,
 * which places the children, spreads free width as justifyContent says and records the line's
 * bottom in lineBottoms. The layout parameter overrides give every child MarginLayoutParams, which
 * both passes cast to.
 */
package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 流式布局: lays its children out left to right and starts a new line when the next child does
 * not fit. Child margins are honoured and GONE children take no room. Spacing between children
 * and between lines is 0 unless set.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Values for justifyContent; any other value falls to the default branch and lays out like
     * FLEX_START.
     */
    protected static final int FLEX_START = 0;
    protected static final int FLEX_END = 1;
    protected static final int CENTER = 2;
    protected static final int SPACE_BETWEEN = 3;
    protected static final int SPACE_AROUND = 4;

    /**
     * Pixels between neighbouring children on a line; verticalSpacing is the same between lines.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    /**
     * How each line shares its free width; one of the constants above, FLEX_START by default.
     */
    protected int justifyContent = FLEX_START;
    /**
     * The bottom of each line as last laid out, for subclasses that draw under the lines.
     */
    protected final List<Integer> lineBottoms = new ArrayList<>();

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        // Spacing changes only the layout, so a new measure and layout pass is requested.
        requestLayout();
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits, so all of them go on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int height = 0;
        int lineWidth = 0;
        int lineHeight = 0;
        int lineCount = 0;
        int lines = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Width used is passed as 0, so each child may take the whole content width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A wrap needs at least one child already on the line, so a child wider than maxWidth
            // gets a line of its own instead of an empty line before it. With maxWidth 300,
            // spacing 10 and outer widths 120, 120, 80, the first line reaches 250, and 250 + 10 +
            // 80 = 340 > 300 starts a second line.
            if (lineCount > 0 && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                usedWidth = Math.max(usedWidth, lineWidth);
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
                lineCount = 0;
            }
            // Spacing goes only between children, never before the first one.
            lineWidth += (lineCount > 0 ? horizontalSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineCount++;
        }
        // Closes the last line, which the loop itself never closes.
        if (lineCount > 0) {
            usedWidth = Math.max(usedWidth, lineWidth);
            height += lineHeight;
            lines++;
        }
        if (lines > 1) {
            // n lines have n − 1 gaps; two lines add one verticalSpacing.
            height += (lines - 1) * verticalSpacing;
        }
        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // resolveSize applies the parent's EXACTLY or AT_MOST limit to the content size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rebuilt on every layout so it holds only the current lines.
        lineBottoms.clear();
        // Uses the actual laid-out width rather than the measure spec.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> line = new ArrayList<>();
        int lineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = outerWidth(child);
            if (!line.isEmpty() && lineWidth + horizontalSpacing + childWidth > maxWidth) {
                // The next line starts below this line's tallest child plus the line spacing.
                top = layoutLine(line, lineWidth, maxWidth, top) + verticalSpacing;
                line.clear();
                lineWidth = 0;
            }
            lineWidth += (line.isEmpty() ? 0 : horizontalSpacing) + childWidth;
            line.add(child);
        }
        if (!line.isEmpty()) {
            layoutLine(line, lineWidth, maxWidth, top);
        }
    }

    /**
     * Places one line at top, spreading its free width as justifyContent says, and returns the
     * bottom of the line.
     */
    private int layoutLine(List<View> line, int lineWidth, int maxWidth, int top) {
        int count = line.size();
        // Never negative, so an overfull line stays at the left padding instead of shifting left.
        float free = Math.max(0, maxWidth - lineWidth);
        float left = getPaddingLeft();
        float gap = horizontalSpacing;
        switch (justifyContent) {
            case FLEX_END:
                left += free;
                break;
            case CENTER:
                left += free / 2;
                break;
            case SPACE_BETWEEN:
                if (count > 1) {
                    // Three children of 60 px with 10 px spacing make a 200 px line; in 300 px the
                    // free 100 goes to the two gaps, each growing by 50 to 60.
                    gap += free / (count - 1);
                }
                break;
            case SPACE_AROUND:
                // Half a share goes before the first child and a full share between children: 90
                // px free over 3 children gives a 15 px start and gaps 30 px wider, leaving 15 px
                // after the last.
                left += free / count / 2;
                gap += free / count;
                break;
            default:
                break;
        }
        int lineHeight = 0;
        for (View child : line) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            // left accumulates fractional shares as a float, so it is rounded once per child.
            int childLeft = Math.round(left) + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += outerWidth(child) + gap;
            // The line height includes vertical margins, as in onMeasure.
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        lineBottoms.add(top + lineHeight);
        return top + lineHeight;
    }

    private int outerWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Together with the generate methods this ensures every child carries MarginLayoutParams,
        // so the casts in measure and layout hold.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        // Other parameters keep their width and height but get zero margins.
        return new MarginLayoutParams(p);
    }
}
