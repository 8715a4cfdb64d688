/*
 * Binds the MoreCourse screen: it stores the title, the list and the refresh layout in the
 * target's fields and makes the back view call target.back(). unbind clears the three fields but
 * leaves the click listener on the back view.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class MoreCourse$$ViewBinder<T extends MoreCourse> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id, and the cast fails when the
    // view is not the declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
    target.listView = (ListView) finder.castView(view, R.id.can_content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = (CanRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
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
