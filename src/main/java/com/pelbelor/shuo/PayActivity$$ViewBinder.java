/*
 * Connects PayActivity's bound fields and click handlers to the views of its layout. bind looks up
 * each view by id in source, stores it in the matching field of the target, and attaches click
 * listeners that forward to the target's handler methods. unbind clears the stored references
 * again. bind has to run after the layout is in place, because every lookup is required and fails
 * when an id is absent.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup, and each id is fetched once; when an id is both a
   * field and a click target, the same view gets the listener. The quoted strings only describe
   * the binding and appear in the error raised when a required view is missing or has the wrong
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    // castView converts the found View to the field's declared type, here TextView; the three
    // package fields below are plain View fields, so they are assigned without a cast.
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.save, "field 'historyView' and method 'payHistory'");
    target.historyView = finder.castView(view, R.id.save, "field 'historyView'");
    // The debouncing listener ignores a click that arrives before the previous debounced click has
    // finished being handled.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.payHistory();
        }
      });
    view = finder.findRequiredView(source, R.id.delete_price, "field 'deleteView'");
    target.deleteView = finder.castView(view, R.id.delete_price, "field 'deleteView'");
    view = finder.findRequiredView(source, R.id.one_month, "field 'oneMonthView' and method 'oneMonth'");
    target.oneMonthView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Passes the clicked view on so oneMonth can highlight it; threeMonth and oneYear below
          // follow the same pattern.
          target.oneMonth(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.three_month, "field 'threeMonthView' and method 'threeMonth'");
    target.threeMonthView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.threeMonth(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.one_year, "field 'oneYearView' and method 'oneYear'");
    target.oneYearView = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.oneYear(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.change_check, "field 'changeCheckView'");
    target.changeCheckView = finder.castView(view, R.id.change_check, "field 'changeCheckView'");
    view = finder.findRequiredView(source, R.id.alipay_check, "field 'alipayCheckView'");
    target.alipayCheckView = finder.castView(view, R.id.alipay_check, "field 'alipayCheckView'");
    view = finder.findRequiredView(source, R.id.wechat_check, "field 'wechatCheckView'");
    target.wechatCheckView = finder.castView(view, R.id.wechat_check, "field 'wechatCheckView'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balanceView'");
    target.balanceView = finder.castView(view, R.id.balance, "field 'balanceView'");
    // From here on the ids bind only methods, so their views are kept in no field and unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.change_pay, "method 'changePay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.changePay();
        }
      });
    view = finder.findRequiredView(source, R.id.alipay, "method 'alipay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.alipay();
        }
      });
    view = finder.findRequiredView(source, R.id.wechat_pay, "method 'wechat'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.wechat();
        }
      });
    view = finder.findRequiredView(source, R.id.pay, "method 'confirmPay'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.confirmPay();
        }
      });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.back();
        }
      });
    view = finder.findRequiredView(source, R.id.protocol, "method 'protocol'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.protocol();
        }
      });
  }

  /**
   * Nulls the ten bound fields so the activity no longer holds its views; the click listeners
   * attached in bind stay on the views and still reference the target.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.historyView = null;
    target.deleteView = null;
    target.oneMonthView = null;
    target.threeMonthView = null;
    target.oneYearView = null;
    target.changeCheckView = null;
    target.alipayCheckView = null;
    target.wechatCheckView = null;
    target.balanceView = null;
  }
}
