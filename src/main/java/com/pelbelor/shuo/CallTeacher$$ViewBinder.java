/*
 * Binds CallTeacher's fourteen views from its layout into the target's fields and hooks three
 * views to click handlers: hang_up and call_hang_up both call handUp, and answer calls answer.
 * unbind clears the same fourteen fields. call_hang_up has no field, so there is nothing to clear
 * for it.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CallTeacher$$ViewBinder<T extends CallTeacher> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.call_icon, "field 'callIconView'");
    target.callIconView = finder.castView(view, R.id.call_icon, "field 'callIconView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.call_name, "field 'callNameView'");
    target.callNameView = finder.castView(view, R.id.call_name, "field 'callNameView'");
    view = finder.findRequiredView(source, R.id.state, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.state, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.call_state, "field 'callStateView'");
    target.callStateView = finder.castView(view, R.id.call_state, "field 'callStateView'");
    view = finder.findRequiredView(source, R.id.flexbox, "field 'flexbox'");
    target.flexbox = finder.castView(view, R.id.flexbox, "field 'flexbox'");
    // The description names both the field and the method, so an error for a missing hang_up id
    // reports both uses.
    view = finder.findRequiredView(source, R.id.hang_up, "field 'hangUpView' and method 'handUp'");
    // hangUpView, answerView, layer1View and layer2View are declared as plain View. The found view
    // is stored without castView, so no type check is made for them.
    target.hangUpView = view;
    // Debouncing ignores taps until the current one has been handled on the main thread. handUp,
    // which ends the call and finishes the activity, therefore runs once per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handUp();
      }
    });
    view = finder.findRequiredView(source, R.id.answer, "field 'answerView' and method 'answer'");
    target.answerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.answer();
      }
    });
    view = finder.findRequiredView(source, R.id.timing, "field 'timingView'");
    target.timingView = finder.castView(view, R.id.timing, "field 'timingView'");
    view = finder.findRequiredView(source, R.id.layer1, "field 'layer1View'");
    target.layer1View = view;
    view = finder.findRequiredView(source, R.id.layer2, "field 'layer2View'");
    target.layer2View = view;
    view = finder.findRequiredView(source, R.id.tab, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.tab, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    // A second view routes to the same handUp. This matches the @OnClick on CallTeacher that lists
    // both call_hang_up and hang_up.
    view = finder.findRequiredView(source, R.id.call_hang_up, "method 'handUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.handUp();
      }
    });
  }

  @Override public void unbind(T target) {
    target.iconView = null;
    target.callIconView = null;
    target.nameView = null;
    target.callNameView = null;
    target.stateView = null;
    target.callStateView = null;
    target.flexbox = null;
    target.hangUpView = null;
    target.answerView = null;
    target.timingView = null;
    target.layer1View = null;
    target.layer2View = null;
    target.tabView = null;
    target.contentView = null;
  }
}
