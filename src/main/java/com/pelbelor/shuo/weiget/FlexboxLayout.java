package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A row flexbox that wraps: children flow into lines as in FlowLayout, and each line shares its
 * free width as set by setJustifyContent.
 */
public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 0 flex start, 1 flex end, 2 centre, 3 space between, 4 space around.
     */
    public void setJustifyContent(int justifyContent) {
        // Only a real change relayouts; values outside 0 to 4 are stored and lay out as flex
        // start.
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }
}
