/*
 * Wires a RepeatActivity's views once its layout is set. It finds the list and play views by id
 * and stores them in the activity's fields. It then attaches debounced click listeners that
 * forward taps on the play, back and next views to the activity's play(), back() and next()
 * methods. unbind clears only the two stored fields and leaves the listeners on the views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class RepeatActivity$$ViewBinder<T extends com.pelbelor.shuo.RepeatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names this binding in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'play'");
    target.playView = finder.castView(view, R.id.play, "field 'playView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.play();
        }
      });
    // The back and next views are looked up only to attach their listeners, so no field holds
    // them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.next();
        }
      });
  }

  @Override public void unbind(T target) {
    target.listView = null;
    target.playView = null;
  }
}
