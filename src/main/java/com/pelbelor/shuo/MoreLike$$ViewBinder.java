/*
 * Binds a MoreLike's title, list and refresh-layout fields to views found by id, and makes a click
 * on the back view call back. The lookups are required, so the layout must hold all four ids.
 * unbind nulls only the three view fields and leaves the back click listener in place.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class MoreLike$$ViewBinder<T extends MoreLike> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // The back view is looked up only to attach a debouncing listener. Quick repeated taps produce
    // a single back call.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
    target.refresh = null;
  }
}
