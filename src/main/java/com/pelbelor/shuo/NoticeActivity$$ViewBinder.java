/*
 * Connects NoticeActivity's title, list and refresh-layout fields to views in the inflated layout,
 * and sends clicks on the back view to its back method. bind must run before any of those fields
 * are read; unbind nulls the three fields but leaves the click listener attached.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class NoticeActivity$$ViewBinder<T extends NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, and castView fails
    // the same way if the view has another type.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
    target.listView = finder.<ListView>castView(view, R.id.can_content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.<CanRefreshLayout>castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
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
