package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 通话计时: a Chronometer showing the call time as MM:SS, or H:MM:SS past an hour.
 */
public class MyChronometer extends Chronometer {

    /**
     * Takes XML attributes, so it can be inflated from a layout.
     */
    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
