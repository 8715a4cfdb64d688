/*
 * Working replacement for com.zhy.autolayout.utils.AutoUtils (AutoLayout, not served by any
 * registry): autoSize rescales a view tree laid out in px for a 720x1280 design to the screen:
 * widths, horizontal margins and paddings and text sizes by screen width / 720, heights and
 * vertical margins and paddings by screen height / 1280. Each view is rescaled once, however often
 * it is passed in.
 */
package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {
    /**
     * Fixed here, while AutoLayout reads the design size from the manifest's meta-data.
     */
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;
    private static final Map<View, Boolean> SIZED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    public static void autoSize(View view) {
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        float sx = Math.min(metrics.widthPixels, metrics.heightPixels) / (float) DESIGN_WIDTH;
        float sy = Math.max(metrics.widthPixels, metrics.heightPixels) / (float) DESIGN_HEIGHT;
        scale(view, sx, sy);
    }

    private static void scale(View view, float sx, float sy) {
        if (SIZED.put(view, Boolean.TRUE) == null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                if (lp.width > 0) {
                    lp.width = Math.round(lp.width * sx);
                }
                if (lp.height > 0) {
                    lp.height = Math.round(lp.height * sy);
                }
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.leftMargin = Math.round(mlp.leftMargin * sx);
                    mlp.rightMargin = Math.round(mlp.rightMargin * sx);
                    mlp.topMargin = Math.round(mlp.topMargin * sy);
                    mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
                }
                view.setLayoutParams(lp);
            }
            view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                    Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * sx);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scale(group.getChildAt(i), sx, sy);
            }
        }
    }
}
