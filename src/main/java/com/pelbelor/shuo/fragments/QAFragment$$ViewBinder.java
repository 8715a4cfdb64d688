/*
 * Binds a QAFragment to its layout: three required views are looked up, cast and stored on the
 * target, and the submit view gets one click listener. unbind clears the three fields again.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.viewpager.SViewPager;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.TabView;

public class QAFragment$$ViewBinder<T extends QAFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tab, "field 'tabView'");
    target.tabView = (TabView) finder.castView(view, R.id.tab, "field 'tabView'");
    view = (View) finder.findRequiredView(source, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    target.viewPager = (SViewPager) finder.castView(view, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.fragment_tabmain_indicator, "field 'indicator'");
    target.indicator = (Indicator) finder.castView(view, R.id.fragment_tabmain_indicator, "field 'indicator'");
    // Both handlers share the submit id, so one listener calls them in order, collection first and
    // then submit. The description lists both names for the error raised when the view is missing.
    view = (View) finder.findRequiredView(source, R.id.submit, "method 'collection' and method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.collection();
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.tabView = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
