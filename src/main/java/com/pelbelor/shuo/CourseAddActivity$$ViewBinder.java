/*
 * Binds CourseAddActivity's views and click handlers through ButterKnife. bind looks up six views
 * by resource id and stores them in the activity's fields, then gives six other views a debouncing
 * click listener that forwards to one activity method each. unbind clears only the six fields and
 * leaves the listeners attached.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CourseAddActivity$$ViewBinder<T extends com.pelbelor.shuo.CourseAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the layout lacks the id, and the last argument names the field or
   * method in that error. castView converts to the field's declared type, while the three plain
   * View fields take the view as found.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_plan_parent, "field 'hotPlanParentView'");
    target.hotPlanParentView = finder.castView(view, R.id.hot_plan_parent, "field 'hotPlanParentView'");
    view = finder.findRequiredView(source, R.id.hot_course_parent, "field 'hotCourseParentView'");
    target.hotCourseParentView = finder.castView(view, R.id.hot_course_parent, "field 'hotCourseParentView'");
    view = finder.findRequiredView(source, R.id.layout_hot, "field 'hotLayoutView'");
    target.hotLayoutView = view;
    view = finder.findRequiredView(source, R.id.layout_unit, "field 'unitLayoutView'");
    target.unitLayoutView = view;
    view = finder.findRequiredView(source, R.id.layout_like, "field 'likeLayoutView'");
    target.likeLayoutView = view;
    view = finder.findRequiredView(source, R.id.like, "field 'likeView'");
    target.likeView = finder.castView(view, R.id.like, "field 'likeView'");
    // The debouncing listener filters rapid repeated clicks, so quick repeated taps don't each
    // reach the activity.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    // Only this handler passes the clicked view on, because showPopup anchors its dialog to it.
    view = finder.findRequiredView(source, R.id.plus, "method 'showPopup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showPopup(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.hot_plan_more, "method 'morePlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.morePlan();
      }
    });
    view = finder.findRequiredView(source, R.id.hot_course_more, "method 'moreCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moreCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.like_more, "method 'moreLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.moreLike();
      }
    });
    view = finder.findRequiredView(source, R.id.plan, "method 'plan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.plan();
      }
    });
  }

  /**
   * After this, code reading these fields gets null.
   */
  @Override public void unbind(T target) {
    target.hotPlanParentView = null;
    target.hotCourseParentView = null;
    target.hotLayoutView = null;
    target.unitLayoutView = null;
    target.likeLayoutView = null;
    target.likeView = null;
  }
}
