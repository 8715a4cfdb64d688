/*
 * Wires a TeacherFragment to its inflated layout. bind looks up each required view by id and
 * stores it in the fragment's package-visible fields. It also attaches debounced click listeners
 * that call the fragment's back and collection methods. unbind clears the four stored field
 * references.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.viewpager.SViewPager;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.TabView;

public class TeacherFragment$$ViewBinder<T extends com.pelbelor.shuo.fragments.TeacherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object object;
    object = finder.findRequiredView(source, R.id.tab, "field 'tabView'");
    target.tabView = finder.castView((View) object, R.id.tab, "field 'tabView'");
    // The back view is stored and given a click handler from this one lookup. It is kept as a
    // plain View with no cast, because the fragment only changes its visibility.
    object = finder.findRequiredView(source, R.id.back, "field 'backView' and method 'back'");
    target.backView = (View) object;
    ((View) object).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.back();
          }
        });
    object = finder.findRequiredView(source, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    target.viewPager = finder.castView((View) object, R.id.fragment_tabmain_viewPager, "field 'viewPager'");
    object = finder.findRequiredView(source, R.id.fragment_tabmain_indicator, "field 'indicator'");
    target.indicator = finder.castView((View) object, R.id.fragment_tabmain_indicator, "field 'indicator'");
    // The collection view is looked up only to attach its click handler. No field holds it, so
    // unbind has nothing to clear for it.
    object = finder.findRequiredView(source, R.id.collection, "method 'collection'");
    ((View) object).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.collection();
          }
        });
  }

  /**
   * Only the fields are nulled; the listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.tabView = null;
    target.backView = null;
    target.viewPager = null;
    target.indicator = null;
  }
}
