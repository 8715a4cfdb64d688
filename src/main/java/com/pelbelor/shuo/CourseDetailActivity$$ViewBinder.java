/*
 * Binds the course detail screen's five view fields and its back and share click handlers to views
 * found in the given layout source, then clears those fields again. bind looks up each id with
 * findRequiredView and casts the view to the field's type. Lookups happen in a fixed order, so the
 * first missing id stops binding.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CourseDetailActivity$$ViewBinder<T extends com.pelbelor.shuo.CourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field or method in the error ButterKnife raises when the id
    // is missing from the layout.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.difficulty, "field 'diffView'");
    target.diffView = finder.castView(view, R.id.difficulty, "field 'diffView'");
    view = finder.findRequiredView(source, R.id.theme, "field 'themeView'");
    target.themeView = finder.castView(view, R.id.theme, "field 'themeView'");
    view = finder.findRequiredView(source, R.id.intro, "field 'introView'");
    target.introView = finder.castView(view, R.id.intro, "field 'introView'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    // The back and share views are looked up only to attach listeners, so no field keeps them and
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener drops clicks that arrive while a previous click is still being
    // handled, so a fast double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.share();
      }
    });
  }

  /**
   * Only the view fields are nulled; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.diffView = null;
    target.themeView = null;
    target.introView = null;
    target.listView = null;
  }
}
