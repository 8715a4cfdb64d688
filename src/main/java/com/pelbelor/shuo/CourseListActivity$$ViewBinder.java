/*
 * Wires CourseListActivity's views to its layout. bind looks up each required view by id in source
 * and casts it into the matching field on target. It also attaches debounced click listeners that
 * call clickDiff and back. unbind clears the four view fields so the activity no longer holds
 * them.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class CourseListActivity$$ViewBinder<T extends CourseListActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description if the id is absent, so the layout
        // must contain every view looked up here.
        view = finder.findRequiredView(source, R.id.course_list_titlebar_title_tv, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.course_list_titlebar_title_tv, "field 'mTvTitle'");
        view = finder.findRequiredView(source, R.id.course_list_titlebar_right_tv, "field 'mTvDiff' and method 'clickDiff'");
        target.mTvDiff = finder.castView(view, R.id.course_list_titlebar_right_tv, "field 'mTvDiff'");
        // The same view variable still points at the right title bar text here, so this listener
        // goes on that view and calls clickDiff.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDiff();
            }
        });
        view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        // The back image gets only a listener and no field keeps it, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.course_list_titlebar_left_img, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTvTitle = null;
        target.mTvDiff = null;
        target.listView = null;
        target.refresh = null;
    }
}
