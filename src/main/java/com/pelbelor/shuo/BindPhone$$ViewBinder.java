/*
 * Connects the BindPhone screen to its layout: bind finds six required views by id, casts them
 * into the target's fields, and attaches debounced click listeners that call getCode, back, submit
 * and selectCountry on the target. unbind nulls the same six fields so the activity stops holding
 * the views, but it leaves the listeners on the views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class BindPhone$$ViewBinder<T extends BindPhone> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field in that error. Binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.code, "field 'codeView'");
    target.codeView = finder.castView(view, R.id.code, "field 'codeView'");
    // The code button is found once and used twice: it fills the codeBtnView field and it is the
    // click source for getCode.
    view = finder.findRequiredView(source, R.id.code_btn, "field 'codeBtnView' and method 'getCode'");
    target.codeBtnView = finder.castView(view, R.id.code_btn, "field 'codeBtnView'");
    // DebouncingOnClickListener ignores further clicks until the main thread has finished handling
    // the current one. A fast double tap therefore sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.country_code, "field 'countryCodeView'");
    target.countryCodeView = finder.castView(view, R.id.country_code, "field 'countryCodeView'");
    view = finder.findRequiredView(source, R.id.country_name, "field 'countryNameView'");
    target.countryNameView = finder.castView(view, R.id.country_name, "field 'countryNameView'");
    // The back, submit and country-picker views are looked up only to attach listeners. No field
    // holds them, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.select_country, "method 'selectCountry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCountry();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.phoneView = null;
    target.codeView = null;
    target.codeBtnView = null;
    target.countryCodeView = null;
    target.countryNameView = null;
  }
}
