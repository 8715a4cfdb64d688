/*
 * Binds a HistoryPay screen. The title, monthly total and list views are looked up by id and cast
 * into the target's fields, and the back view is given a debouncing click that calls back(). Each
 * lookup fails with its field or method description if the view is missing.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class HistoryPay$$ViewBinder<T extends HistoryPay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.pay_total, "field 'payTotalView'");
    target.payTotalView = finder.castView(view, R.id.pay_total, "field 'payTotalView'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Sets the bound view fields to null so the target stops referencing views from a layout it no
   * longer shows. The back listener is left on its view.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.payTotalView = null;
    target.listView = null;
  }
}
