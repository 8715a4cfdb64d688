/*
 * Connects the ForgetPwd screen's widgets and click handlers to the activity. bind looks up each
 * required view in source by resource id and casts it into the matching field on target. It
 * attaches click listeners that call getCode, back and savePassword. unbind nulls the same six
 * fields again. bind has to run before the activity reads any of those fields, or they stay null.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class ForgetPwd$$ViewBinder<T extends ForgetPwd> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes the description string if the layout
    // has no view with this id, so a missing widget shows up at bind time rather than later.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.username, "field 'userView'");
    target.userView = finder.castView(view, R.id.username, "field 'userView'");
    view = finder.findRequiredView(source, R.id.code, "field 'codeView'");
    target.codeView = finder.castView(view, R.id.code, "field 'codeView'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd, "field 'pwdView'");
    view = finder.findRequiredView(source, R.id.pwd_repeat, "field 'pwdrView'");
    target.pwdrView = finder.castView(view, R.id.pwd_repeat, "field 'pwdrView'");
    // The code button is both stored in a field and given a listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtnView' and method 'getCode'");
    target.codeBtnView = finder.castView(view, R.id.code_btn, "field 'codeBtnView'");
    // The debouncing listener drops a click that comes right after another, so a double tap sends
    // one code request, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    // The back and save views only get listeners and are never stored, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.save_btn, "method 'savePassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.savePassword();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the six fields bind assigned, so the activity keeps no view references after
    // unbinding.
    target.titleView = null;
    target.userView = null;
    target.codeView = null;
    target.pwdView = null;
    target.pwdrView = null;
    target.codeBtnView = null;
  }
}
