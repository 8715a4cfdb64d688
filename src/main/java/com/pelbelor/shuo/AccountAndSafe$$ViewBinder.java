/*
 * Wires the account screen's views to an AccountAndSafe activity: bind looks up each view by its
 * resource id, stores it in the matching package-visible field, and attaches click listeners that
 * call the activity's handler methods. The back and edit_pwd ids have no field and only get a
 * listener. unbind later clears the stored fields, but it leaves the listeners on the views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class AccountAndSafe$$ViewBinder<T extends AccountAndSafe> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted description names
    // the missing binding in that error, so it has to stay in step with the field and method it
    // mentions.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    // castView turns the plain View into the field's type, TextView here, and fails with the same
    // description if the view is some other widget.
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.phone_state, "field 'phoneStateView'");
    target.phoneStateView = finder.castView(view, R.id.phone_state, "field 'phoneStateView'");
    view = finder.findRequiredView(source, R.id.phone_bind, "field 'phoneBindView' and method 'bindPhone'");
    target.phoneBindView = view;
    // DebouncingOnClickListener filters rapid repeat taps, so one tap starts one flow; the handler
    // reaches the activity through the final target parameter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.phone_unbind, "field 'phoneUnbindView' and method 'unbindPhone'");
    target.phoneUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbindPhone();
      }
    });
    view = finder.findRequiredView(source, R.id.email_state, "field 'emailStateView'");
    target.emailStateView = finder.castView(view, R.id.email_state, "field 'emailStateView'");
    view = finder.findRequiredView(source, R.id.email_bind, "field 'emailBindView' and method 'bindEmail'");
    target.emailBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.email_unbind, "field 'emailUnbindView' and method 'unbindEmail'");
    target.emailUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbindEmail();
      }
    });
    view = finder.findRequiredView(source, R.id.wx_state, "field 'wxStateView'");
    target.wxStateView = finder.castView(view, R.id.wx_state, "field 'wxStateView'");
    view = finder.findRequiredView(source, R.id.wx_bind, "field 'wxBindView' and method 'bindWX'");
    target.wxBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindWX();
      }
    });
    view = finder.findRequiredView(source, R.id.wx_unbind, "field 'wxUnbindView' and method 'unbindWX'");
    target.wxUnbindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.unbindWX();
      }
    });
    // back and edit_pwd bind only a method, so nothing here stores them and unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_pwd, "method 'updatePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePassword();
      }
    });
  }

  @Override public void unbind(T target) {
    // Clears only the ten view fields set in bind; the click listeners stay attached to the views
    // themselves.
    target.titleView = null;
    target.phoneStateView = null;
    target.phoneBindView = null;
    target.phoneUnbindView = null;
    target.emailStateView = null;
    target.emailBindView = null;
    target.emailUnbindView = null;
    target.wxStateView = null;
    target.wxBindView = null;
    target.wxUnbindView = null;
  }
}
