/*
 * Wires the difficulty-selection layout to DifficultyActivity: bind stores the title, the two
 * caption views and the list in the activity's fields and makes the back view call back(), and
 * unbind clears all four fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class DifficultyActivity$$ViewBinder<T extends DifficultyActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    // Both caption views are required, so a layout lacking either throws here rather than later
    // when the activity sets their text.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1View'");
    target.line1View = finder.castView(view, R.id.line1, "field 'line1View'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2View'");
    target.line2View = finder.castView(view, R.id.line2, "field 'line2View'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    // Only the back view gets a listener here; list item taps are registered by the activity
    // itself.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.line1View = null;
    target.line2View = null;
    target.listView = null;
  }
}
