/*
 * Looks up each view of the teaching-languages screen by id, casts it and stores it on the
 * matching field of the activity. It also attaches debouncing click listeners that forward taps on
 * the phone row, the back button and the language-plus button to the activity's handlers. `bind`
 * must run after the layout is set, and `unbind` clears only the stored fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.LanguageView;

public class ITeachActivity$$ViewBinder<T extends ITeachActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    // The phone view is both a bound field and a click target, so the one lookup serves the field
    // assignment and the listener below.
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneView' and method 'bindUnbindPhone'");
    target.phoneView = finder.castView(view, R.id.phone, "field 'phoneView'");
    // `DebouncingOnClickListener` drops rapid repeat taps, so a double tap does not start the bind
    // or unbind screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.bindUnbindPhone();
      }
    });
    // The section views are kept as plain `View`s because the activity only toggles their
    // visibility.
    view = finder.findRequiredView(source, R.id.reviewing, "field 'reviewingView'");
    target.reviewingView = view;
    view = finder.findRequiredView(source, R.id.languages_reviewing, "field 'reviewingLayout'");
    target.reviewingLayout = finder.castView(view, R.id.languages_reviewing, "field 'reviewingLayout'");
    view = finder.findRequiredView(source, R.id.approved, "field 'approvedView'");
    target.approvedView = view;
    view = finder.findRequiredView(source, R.id.languages_approved, "field 'approvedLayout'");
    target.approvedLayout = finder.castView(view, R.id.languages_approved, "field 'approvedLayout'");
    view = finder.findRequiredView(source, R.id.refused, "field 'refusedView'");
    target.refusedView = view;
    view = finder.findRequiredView(source, R.id.languages_refused, "field 'refusedLayout'");
    target.refusedLayout = finder.castView(view, R.id.languages_refused, "field 'refusedLayout'");
    view = finder.findRequiredView(source, R.id.languages_add, "field 'addLayout'");
    target.addLayout = finder.castView(view, R.id.languages_add, "field 'addLayout'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.language_plus, "method 'addLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addLanguage();
      }
    });
  }

  /**
   * Nulls each bound field. The click listeners set in `bind` stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.phoneView = null;
    target.reviewingView = null;
    target.reviewingLayout = null;
    target.approvedView = null;
    target.approvedLayout = null;
    target.refusedView = null;
    target.refusedLayout = null;
    target.addLayout = null;
  }
}
