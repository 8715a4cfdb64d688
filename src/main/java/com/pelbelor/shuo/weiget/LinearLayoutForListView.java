package com.pelbelor.shuo.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout filled with every row of an adapter, for lists inside a ScrollView.
 * The rows are built once per setAdapter call; the click listener may be set before or after.
 */
public class LinearLayoutForListView extends LinearLayout {

    private OnItemClickListener listener;

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Old rows are removed first, so calling this again replaces the list instead of adding to
        // it.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView means nothing is recycled: every row is built at once.
            View view = adapter.getView(i, null, this);
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so one set after setAdapter still gets
                    // the clicks.
                    if (listener != null) {
                        listener.onItemClicked(position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position);
    }
}
