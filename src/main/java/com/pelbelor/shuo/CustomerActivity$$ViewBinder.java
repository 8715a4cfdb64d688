/*
 * Wires the customer-service menu layout to CustomerActivity. bind stores the title view in the
 * activity and gives each of the seven menu views a click listener that forwards the tap to one
 * handler method. unbind clears only titleView, because the other views are reached solely through
 * their listeners and no field holds them.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CustomerActivity$$ViewBinder<T extends CustomerActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener ignores a tap that arrives while the previous one is still being
    // dispatched, so a rapid double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.guide, "method 'guide'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.guide();
      }
    });
    // View ids and handler names need not match: qa calls question() and cooperation calls
    // cooperate(), so renaming either side means updating this mapping.
    view = finder.findRequiredView(source, R.id.qa, "method 'question'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.question();
      }
    });
    view = finder.findRequiredView(source, R.id.money, "method 'money'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.money();
      }
    });
    view = finder.findRequiredView(source, R.id.privilege, "method 'privilege'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.privilege();
      }
    });
    view = finder.findRequiredView(source, R.id.cooperation, "method 'cooperate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cooperate();
      }
    });
    view = finder.findRequiredView(source, R.id.feedback, "method 'feedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.feedback();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
  }
}
