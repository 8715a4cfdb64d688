/*
 * Working replacement for com.daimajia.swipe.adapters.BaseSwipeAdapter (AndroidSwipeLayout, not
 * served by any registry): a list adapter whose rows hold a SwipeLayout. A row is made by
 * generateView and filled by fillValues; a recycled row is shown closed.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        } else {
            // Always closed; the library's item manager reopens rows left open.
            View swipeLayout = v.findViewById(getSwipeLayoutResourceId(position));
            if (swipeLayout instanceof SwipeLayout) {
                ((SwipeLayout) swipeLayout).close(false);
            }
        }
        fillValues(position, v);
        return v;
    }

    public void notifyDatasetChanged() {
        notifyDataSetChanged();
    }
}
