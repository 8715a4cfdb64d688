/*
 * Binds the views and click handlers of a `VipFree` activity, then clears those view fields again
 * on unbind. `bind` looks up each id with `findRequiredView`, which reports an error naming the
 * described field when the view is absent. It stores each view in the matching `VipFree` field and
 * attaches click listeners that call back into the target. Each of the five task rows gets a
 * clickable view plus an unchecked and a checked indicator view. The back button gets only a
 * listener.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class VipFree$$ViewBinder<T extends VipFree> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Only the title is passed through `castView`, because its field is typed `TextView` while
    // every other field is a plain `View`.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    // This view is both stored in a field and given a click handler. The debouncing listener drops
    // a second tap that arrives before the first has been handled, so a quick double tap opens
    // `addPhone`'s dialog once.
    view = finder.findRequiredView(source, R.id.add_phone, "field 'phoneView' and method 'addPhone'");
    target.phoneView = view;
    // `target` is final so each anonymous listener keeps calling the same activity instance after
    // `bind` returns.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.mobile_uncheck, "field 'mobileUnCheckView'");
    target.mobileUnCheckView = view;
    view = finder.findRequiredView(source, R.id.mobile_check, "field 'mobileCheckView'");
    target.mobileCheckView = view;
    view = finder.findRequiredView(source, R.id.appstore, "field 'evaluateView' and method 'appStore'");
    target.evaluateView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.appStore();
      }
    });
    view = finder.findRequiredView(source, R.id.evalua_uncheck, "field 'evaluateUnCheckView'");
    target.evaluateUnCheckView = view;
    view = finder.findRequiredView(source, R.id.evalua_check, "field 'evaluateCheckView'");
    target.evaluateCheckView = view;
    view = finder.findRequiredView(source, R.id.recommend, "field 'recommendView' and method 'recommend'");
    target.recommendView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recommend();
      }
    });
    view = finder.findRequiredView(source, R.id.recommend_uncheck, "field 'recommendUnCheckView'");
    target.recommendUnCheckView = view;
    view = finder.findRequiredView(source, R.id.recommend_check, "field 'recommendCheckView'");
    target.recommendCheckView = view;
    view = finder.findRequiredView(source, R.id.attention, "field 'attentionView' and method 'attention'");
    target.attentionView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.attention();
      }
    });
    view = finder.findRequiredView(source, R.id.attention_uncheck, "field 'attentionUnCheckView'");
    target.attentionUnCheckView = view;
    view = finder.findRequiredView(source, R.id.attention_check, "field 'attentionCheckView'");
    target.attentionCheckView = view;
    view = finder.findRequiredView(source, R.id.invite_friend, "field 'inviteView' and method 'inviteFriend'");
    target.inviteView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.inviteFriend();
      }
    });
    view = finder.findRequiredView(source, R.id.invite_uncheck, "field 'inviteUnCheckView'");
    target.inviteUnCheckView = view;
    view = finder.findRequiredView(source, R.id.invite_check, "field 'inviteCheckView'");
    target.inviteCheckView = view;
    // The back view is looked up only to attach a listener and has no field, so `unbind` has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls all 16 fields set in `bind`. The click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.phoneView = null;
    target.mobileUnCheckView = null;
    target.mobileCheckView = null;
    target.evaluateView = null;
    target.evaluateUnCheckView = null;
    target.evaluateCheckView = null;
    target.recommendView = null;
    target.recommendUnCheckView = null;
    target.recommendCheckView = null;
    target.attentionView = null;
    target.attentionUnCheckView = null;
    target.attentionCheckView = null;
    target.inviteView = null;
    target.inviteUnCheckView = null;
    target.inviteCheckView = null;
  }
}
