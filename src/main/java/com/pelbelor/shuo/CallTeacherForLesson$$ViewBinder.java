/*
 * Wires the lesson-call screen to its layout. bind looks up each required view under the given
 * source by id, casts it to the type of the matching field on the target and stores it there. It
 * then attaches click listeners that forward taps to the target's answer and handUp methods.
 * unbind only sets those same fields back to null, so it belongs after bind, and the target must
 * not use the views afterwards. The description string passed with each lookup is what the finder
 * reports when a view is missing or has the wrong type.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CallTeacherForLesson$$ViewBinder<T extends com.pelbelor.shuo.CallTeacherForLesson> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup must succeed before its cast. A missing id makes findRequiredView throw at that
   * point, so the fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.state, "field 'stateView'");
    target.stateView = finder.castView(view, R.id.state, "field 'stateView'");
    view = finder.findRequiredView(source, R.id.tab, "field 'tabView'");
    target.tabView = finder.castView(view, R.id.tab, "field 'tabView'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.init_layout, "field 'showTeacherView'");
    // Fields declared as plain View take the found view directly, so no cast is needed.
    target.showTeacherView = view;
    view = finder.findRequiredView(source, R.id.show_dialog, "field 'showDialogView'");
    target.showDialogView = finder.castView(view, R.id.show_dialog, "field 'showDialogView'");
    view = finder.findRequiredView(source, R.id.dialog_hr, "field 'hrView'");
    target.hrView = view;
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.icon_me, "field 'iconMeView'");
    target.iconMeView = finder.castView(view, R.id.icon_me, "field 'iconMeView'");
    view = finder.findRequiredView(source, R.id.icon_teacher, "field 'iconTeacherView'");
    target.iconTeacherView = finder.castView(view, R.id.icon_teacher, "field 'iconTeacherView'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.comming_icon, "field 'commingIconView'");
    target.commingIconView = finder.castView(view, R.id.comming_icon, "field 'commingIconView'");
    view = finder.findRequiredView(source, R.id.comming_name, "field 'commingNameView'");
    target.commingNameView = finder.castView(view, R.id.comming_name, "field 'commingNameView'");
    view = finder.findRequiredView(source, R.id.comming_state, "field 'commingStateView'");
    target.commingStateView = finder.castView(view, R.id.comming_state, "field 'commingStateView'");
    // The description names both the field and the method because this one view serves both. The
    // listener below is set on the same view object that was just cast into the field.
    view = finder.findRequiredView(source, R.id.comming_answer, "field 'commingAnswerView' and method 'answer'");
    target.commingAnswerView = finder.castView(view, R.id.comming_answer, "field 'commingAnswerView'");
    // The debouncing listener drops a second tap that arrives while the first is still being
    // handled, so a quick double tap does not call answer twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.answer();
        }
      });
    // Three different views route to the same handUp method: the incoming-call hang-up and the two
    // layer hang-up buttons. handUp decides from the call state what to do.
    view = finder.findRequiredView(source, R.id.comming_hang_up, "field 'commingHangUpView' and method 'handUp'");
    target.commingHangUpView = finder.castView(view, R.id.comming_hang_up, "field 'commingHangUpView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handUp();
        }
      });
    view = finder.findRequiredView(source, R.id.layer1_hang_up, "field 'layer1HangUpView' and method 'handUp'");
    target.layer1HangUpView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handUp();
        }
      });
    view = finder.findRequiredView(source, R.id.layer2_hang_up, "field 'layer2HangUpView' and method 'handUp'");
    target.layer2HangUpView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.handUp();
        }
      });
    // The three layer containers are bound last. The activity switches between them by changing
    // their visibility.
    view = finder.findRequiredView(source, R.id.layer1, "field 'layer1'");
    target.layer1 = view;
    view = finder.findRequiredView(source, R.id.layer2, "field 'layer2'");
    target.layer2 = view;
    view = finder.findRequiredView(source, R.id.layer3, "field 'layer3'");
    target.layer3 = view;
  }

  /**
   * Clearing these fields drops the target's references to its views. The click listeners set in
   * bind stay attached to those views.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.nameView = null;
    target.stateView = null;
    target.tabView = null;
    target.contentView = null;
    target.showTeacherView = null;
    target.showDialogView = null;
    target.hrView = null;
    target.scrollView = null;
    target.iconMeView = null;
    target.iconTeacherView = null;
    target.timeView = null;
    target.commingIconView = null;
    target.commingNameView = null;
    target.commingStateView = null;
    target.commingAnswerView = null;
    target.commingHangUpView = null;
    target.layer1HangUpView = null;
    target.layer2HangUpView = null;
    target.layer1 = null;
    target.layer2 = null;
    target.layer3 = null;
  }
}
