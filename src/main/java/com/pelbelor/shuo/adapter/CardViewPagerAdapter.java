package com.pelbelor.shuo.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages over the course-unit cards the activity holds. The same card view is added back each
 * time its page is made, so it is first taken out of any parent it still has.
 */
public class CardViewPagerAdapter extends ViewPagerAdapter {

    public CardViewPagerAdapter(ArrayList<View> views) {
        super(views);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, and adding one that still has a parent throws, so the
        // old parent lets go first.
        View view = views.get(position);
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return super.instantiateItem(container, position);
    }
}
