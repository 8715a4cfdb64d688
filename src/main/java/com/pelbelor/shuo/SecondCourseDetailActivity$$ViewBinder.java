/*
 * Connects SecondCourseDetailActivity to its layout. bind looks up four views by id and casts them
 * into the activity's title, total, number and pager fields, then gives the title bar's left image
 * a click listener that calls back(). unbind clears only those four fields, so the click listener
 * stays on its view. The quoted field or method name is passed to the finder as a description of
 * what the lookup is for.
 */
package com.pelbelor.shuo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class SecondCourseDetailActivity$$ViewBinder<T extends com.pelbelor.shuo.SecondCourseDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.titlebar_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_total_tv, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.activity_second_course_plan_total_tv, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_number_tv, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.activity_second_course_plan_number_tv, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_second_course_plan_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.titlebar_left_img, "method 'back'");
    // DebouncingOnClickListener filters out near-simultaneous repeat taps, so a quick double tap
    // does not call back() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvTotal = null;
    target.tvNumber = null;
    target.mViewPager = null;
  }
}
