/*
 * Connects PassWordUpdate's title and three password fields to views in the layout, and sends
 * clicks on the submit and back views to its submit and back methods. Each lookup fails with its
 * quoted description if the id is missing or the view has another type, so bind must succeed
 * before submit reads the fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class PassWordUpdate$$ViewBinder<T extends PassWordUpdate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.<TextView>castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.old_pwd, "field 'oldView'");
    target.oldView = finder.<EditText>castView(view, R.id.old_pwd, "field 'oldView'");
    view = finder.findRequiredView(source, R.id.new_pwd, "field 'newView'");
    target.newView = finder.<EditText>castView(view, R.id.new_pwd, "field 'newView'");
    view = finder.findRequiredView(source, R.id.confirm_pwd, "field 'confirmView'");
    target.confirmView = finder.<EditText>castView(view, R.id.confirm_pwd, "field 'confirmView'");
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    // The debouncing listener filters rapid repeat clicks before calling submit.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.back();
      }
    });
  }

  /**
   * Unbinding nulls the four view fields; the two click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.oldView = null;
    target.newView = null;
    target.confirmView = null;
  }
}
