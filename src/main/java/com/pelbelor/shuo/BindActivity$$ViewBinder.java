/*
 * Binds BindActivity's layout: it looks up the title, account and password views by id and assigns
 * them to the target's fields, and it wires back and submit to debounced click listeners. unbind
 * clears only the three view fields and leaves the listeners on the views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class BindActivity$$ViewBinder<T extends BindActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.account, "field 'accountView'");
    target.accountView = finder.castView(view, R.id.account, "field 'accountView'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.password, "field 'pwdView'");
    view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a double tap calls the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.accountView = null;
    target.pwdView = null;
  }
}
