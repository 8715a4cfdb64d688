/*
 * Connects OfflineActivity's message text field, and sends clicks on the exit and login views to
 * its exit and login methods. Each lookup fails with its quoted description if the id is missing;
 * unbind only nulls contentView and leaves both listeners in place.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class OfflineActivity$$ViewBinder<T extends OfflineActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.<TextView>castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.exit, "method 'exit'");
    // The debouncing listener filters rapid repeat clicks before calling exit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.exit();
      }
    });
    view = finder.findRequiredView(source, R.id.login, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.login();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentView = null;
  }
}
