/*
 * Connects RechargeActivity's layout to its fields and click handlers. bind finds each required
 * view by id, stores the title view, history view, six amount views and two check boxes on the
 * target, and attaches debouncing click listeners that call the activity's handlers. unbind sets
 * the ten stored fields back to null.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class RechargeActivity$$ViewBinder<T extends RechargeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title, "field 'titleView'");
    // The view with id save is stored as historyView, and its clicks open the recharge history.
    view = finder.findRequiredView(source, R.id.save, "field 'historyView' and method 'historyRecharge'");
    target.historyView = finder.<TextView>castView(view, R.id.save, "field 'historyView'");
    // DebouncingOnClickListener ignores rapid repeat clicks, which also keeps handlers such as
    // confirmPay from firing twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.historyRecharge();
      }
    });
    // All six amount views share itemClick and pass the clicked view. itemClick compares that view
    // by identity against its itemViews list to find the selected index.
    view = finder.findRequiredView(source, R.id.one, "field 'oneView' and method 'itemClick'");
    target.oneView = finder.<TextView>castView(view, R.id.one, "field 'oneView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.two, "field 'twoView' and method 'itemClick'");
    target.twoView = finder.<TextView>castView(view, R.id.two, "field 'twoView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.three, "field 'threeView' and method 'itemClick'");
    target.threeView = finder.<TextView>castView(view, R.id.three, "field 'threeView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.four, "field 'fourView' and method 'itemClick'");
    target.fourView = finder.<TextView>castView(view, R.id.four, "field 'fourView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.five, "field 'fiveView' and method 'itemClick'");
    target.fiveView = finder.<TextView>castView(view, R.id.five, "field 'fiveView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.six, "field 'sixView' and method 'itemClick'");
    target.sixView = finder.<TextView>castView(view, R.id.six, "field 'sixView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.itemClick(p0);
      }
    });
    // The check boxes are only stored and get no listener here; the alipay and wechat_pay rows
    // below change their checked state through the activity.
    view = finder.findRequiredView(source, R.id.alipay_check, "field 'alipayCheckView'");
    target.alipayCheckView = finder.<CheckBox>castView(view, R.id.alipay_check, "field 'alipayCheckView'");
    view = finder.findRequiredView(source, R.id.wechat_check, "field 'wechatCheckView'");
    target.wechatCheckView = finder.<CheckBox>castView(view, R.id.wechat_check, "field 'wechatCheckView'");
    // The back, alipay, wechat_pay and pay views are looked up only to attach listeners, so the
    // activity holds no field for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.alipay, "method 'alipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.alipay();
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_pay, "method 'wechat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wechat();
      }
    });
    // The pay button is bound only as a click handler, so confirmPay reads the amount and channel
    // from state set by the other handlers.
    view = finder.findRequiredView(source, R.id.pay, "method 'confirmPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirmPay();
      }
    });
  }

  /**
   * Clears only the stored fields; the listeners attached in bind remain on the views themselves.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.historyView = null;
    target.oneView = null;
    target.twoView = null;
    target.threeView = null;
    target.fourView = null;
    target.fiveView = null;
    target.sixView = null;
    target.alipayCheckView = null;
    target.wechatCheckView = null;
  }
}
