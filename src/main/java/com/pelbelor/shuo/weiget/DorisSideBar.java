/*
 * Builds the panel in code on each call: a ScrollView holding a vertical list of TextViews, one
 * per difficulty, each followed by a divider, inside a focusable PopupWindow placed at the top
 * right of the activity's window.
 */
package com.pelbelor.shuo.weiget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelbelor.shuo.domain.Difficulty;
import com.pelbelor.shuo.utils.Constants;

import java.util.List;

/**
 * 难度侧边栏: shows the difficulties in a panel at the right edge of the activity, half the screen
 * wide. Tapping one closes the panel and tells the listener its id and name; tapping outside
 * only closes it.
 */
public class DorisSideBar {

    public static void loadDorisSideBar(List<Difficulty> diffs, Activity activity, final SideItemClickEvent listener) {
        // A null list or a finishing activity shows nothing; an empty list shows an empty panel.
        if (diffs == null || activity.isFinishing()) {
            return;
        }
        ScrollView scrollView = new ScrollView(activity);
        LinearLayout listView = new LinearLayout(activity);
        listView.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listView);

        // Half the screen width in pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 2;
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        final PopupWindow popup = new PopupWindow(scrollView, width, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // The background together with outside touchability makes taps outside dismiss the popup.
        popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popup.setOutsideTouchable(true);

        int padding = Constants.dip2px(activity, 15);
        for (final Difficulty diff : diffs) {
            TextView itemView = new TextView(activity);
            itemView.setText(diff.getName());
            itemView.setTextColor(Color.parseColor("#323232"));
            itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemView.setPadding(padding, padding, padding, padding);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    listener.navigateTo(diff.gettId(), diff.getName());
                }
            });
            listView.addView(itemView);
            View line = new View(activity);
            line.setBackgroundColor(Color.parseColor("#e6e6e6"));
            // A divider follows every item, the last one included; its height of 1 is in pixels,
            // not dp.
            listView.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, 0);
    }

    public interface SideItemClickEvent {
        void navigateTo(String id, String name);
    }
}
