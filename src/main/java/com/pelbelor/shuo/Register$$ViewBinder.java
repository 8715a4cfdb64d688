/*
 * Connects a Register screen to its layout: bind looks up each required view by resource id in the
 * source, stores six label and input views into the target's fields, and attaches click listeners
 * that forward taps on seven views to the target's handler methods. unbind clears those six fields
 * again, so bind must run before the fields are used and unbind only once the screen no longer
 * needs them.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class Register$$ViewBinder<T extends Register> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One variable is reused for every lookup, since each view is only needed until its field is
    // set or its listener is attached.
    View view;
    // The quoted description names the field or method that needs the view, so a failed lookup
    // reports which part of the target the layout cannot supply.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.username, "field 'userView'");
    target.userView = finder.castView(view, R.id.username, "field 'userView'");
    view = finder.findRequiredView(source, R.id.pwd, "field 'pwdView'");
    target.pwdView = finder.castView(view, R.id.pwd, "field 'pwdView'");
    view = finder.findRequiredView(source, R.id.pwd_repeat, "field 'pwdrView'");
    target.pwdrView = finder.castView(view, R.id.pwd_repeat, "field 'pwdrView'");
    view = finder.findRequiredView(source, R.id.code, "field 'codeView'");
    target.codeView = finder.castView(view, R.id.code, "field 'codeView'");
    // The code button both fills a field and gets a listener, so its description names both users
    // of the view.
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtnView' and method 'getCode'");
    target.codeBtnView = finder.castView(view, R.id.code_btn, "field 'codeBtnView'");
    // The debouncing listener keeps a burst of quick taps from calling getCode several times in a
    // row, which matters because each call starts network requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "method 'goProtocol'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goProtocol();
      }
    });
    view = finder.findRequiredView(source, R.id.register_btn, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.weixin, "method 'weixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weixinLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "method 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "method 'weiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weiboLogin();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.userView = null;
    target.pwdView = null;
    target.pwdrView = null;
    target.codeView = null;
    target.codeBtnView = null;
  }
}
