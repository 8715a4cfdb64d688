/*
 * Connects DynamicCollectionActivity's title, list and refresh layout fields to the views with
 * those ids in source, and sends clicks on the left title bar image to back. unbind clears the
 * three fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class DynamicCollectionActivity$$ViewBinder<T extends DynamicCollectionActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so a layout lacking any of these ids makes binding fail with
        // the quoted field name.
        view = finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.titlebar_title_tv, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        // Only a debounced listener is attached to the back image, and no field keeps it.
        view = finder.findRequiredView(source, R.id.titlebar_left_img, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.listView = null;
        target.refresh = null;
    }
}
