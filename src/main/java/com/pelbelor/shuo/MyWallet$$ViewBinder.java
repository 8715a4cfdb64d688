/*
 * Connects a MyWallet instance to its layout. bind finds the title text, the balance text, the
 * view pager and the tab indicator by id and stores each in the target. It then attaches debounced
 * click listeners that call back(), recharge() and cash() on the target. unbind clears the four
 * view fields but leaves the click listeners on their views.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class MyWallet$$ViewBinder<T extends com.pelbelor.shuo.MyWallet> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.balance, "field 'balanceView'");
    target.balanceView = finder.castView(view, R.id.balance, "field 'balanceView'");
    view = finder.findRequiredView(source, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.fragment_tabmain_indicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.fragment_tabmain_indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap runs the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.recharge, "method 'recharge'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.recharge();
      }
    });
    view = finder.findRequiredView(source, R.id.cash, "method 'cash'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cash();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.balanceView = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
