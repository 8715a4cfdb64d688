/*
 * Binds a MyAnswerAndEdit's title, list and refresh-layout fields to views found by id, and routes
 * clicks on the back view to back. All four ids are required in the activity's layout. unbind
 * clears only the three view fields, not the back view's click listener.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class MyAnswerAndEdit$$ViewBinder<T extends MyAnswerAndEdit> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // The debouncing listener ignores taps that follow too closely, so finish is requested once
    // per burst.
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
