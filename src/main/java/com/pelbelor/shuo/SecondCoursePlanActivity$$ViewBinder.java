/*
 * Binds the views and click handler that SecondCoursePlanActivity declares. bind looks up each
 * required view in the source by resource id, casts it to the target field's type and stores it,
 * then hooks the title bar's left image to the activity's back method through a debouncing
 * listener. unbind clears the four view fields so the activity no longer holds them; the click
 * listener stays on its view.
 */
package com.pelbelor.shuo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class SecondCoursePlanActivity$$ViewBinder<T extends com.pelbelor.shuo.SecondCoursePlanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.titlebar_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_total_tv, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.activity_second_course_plan_total_tv, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_number_tv, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.activity_second_course_plan_number_tv, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.activity_second_course_plan_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_second_course_plan_viewpager, "field 'mViewPager'");
    // No field is kept for the left image; the view is only looked up so the listener that calls
    // back can be attached to it.
    view = finder.findRequiredView(source, R.id.titlebar_left_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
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
