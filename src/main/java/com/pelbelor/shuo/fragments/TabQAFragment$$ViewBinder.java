/*
 * Binds a TabQAFragment's pager and indicator from its layout by id, failing if either is absent
 * or of the wrong type. unbind sets both fields back to null, and no click handlers are attached.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.viewpager.SViewPager;
import com.talrirex.shuo.R;

public class TabQAFragment$$ViewBinder<T extends TabQAFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    target.viewPager = (SViewPager) finder.castView(view, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.fragment_tabmain_indicator, "field 'indicator'");
    target.indicator = (Indicator) finder.castView(view, R.id.fragment_tabmain_indicator, "field 'indicator'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
