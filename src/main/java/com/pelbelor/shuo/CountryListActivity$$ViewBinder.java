/*
 * Wires CountryListActivity's title, list, index bar and popup letter views into its fields. It
 * also sets debounced click listeners on the back and save views that call the activity's back and
 * save methods. unbind nulls only those four fields, because the save view is looked up for its
 * listener but never stored in a field.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

// Generated code from Butter Knife. Do not modify!
public class CountryListActivity$$ViewBinder<T extends com.pelbelor.shuo.CountryListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView names the field or method it serves, so a layout missing any of the six
   * ids fails with that description.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.quickIndexBar, "field 'quickIndexBar'");
    target.quickIndexBar = finder.castView(view, R.id.quickIndexBar, "field 'quickIndexBar'");
    view = finder.findRequiredView(source, R.id.currentWord, "field 'currentWord'");
    target.currentWord = finder.castView(view, R.id.currentWord, "field 'currentWord'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
    // The save view is used only to attach the listener, unlike CountryCodeListActivity, which
    // keeps it as a field.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
    target.quickIndexBar = null;
    target.currentWord = null;
  }
}
