/*
 * Wires CountryCodeListActivity's views from the inflated layout. bind looks up each required view
 * by id and casts it into the matching activity field, then puts a debounced click listener on the
 * back view that calls the activity's back method. unbind clears the five view fields so the
 * activity keeps no view references; the back listener stays on its view.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

// Generated code from Butter Knife. Do not modify!
public class CountryCodeListActivity$$ViewBinder<T extends com.pelbelor.shuo.CountryCodeListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field or method description when an id is missing, so
   * the layout must contain all six ids used here.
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
    view = finder.findRequiredView(source, R.id.save, "field 'saveView'");
    // saveView is declared as a plain View, so it is stored without a cast.
    target.saveView = view;
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.listView = null;
    target.quickIndexBar = null;
    target.currentWord = null;
    target.saveView = null;
  }
}
