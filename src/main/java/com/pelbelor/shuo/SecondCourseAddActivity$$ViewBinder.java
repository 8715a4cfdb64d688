/*
 * Connects a SecondCourseAddActivity to its views. bind finds the categories grid, the unit grid,
 * the unit container layout and the title text by id, casts each one to its field's type and
 * assigns it, then sends debounced taps on the left title-bar image to back(). unbind clears the
 * four fields but leaves the click listener on its view.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class SecondCourseAddActivity$$ViewBinder<T extends com.pelbelor.shuo.SecondCourseAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_second_course_add_unit_categories, "field 'mGridviewAllCategories'");
    target.mGridviewAllCategories = (GridView) finder.castView(view, R.id.activity_second_course_add_unit_categories, "field 'mGridviewAllCategories'");
    view = finder.findRequiredView(source, R.id.activity_second_course_add_unit_gridview, "field 'mGridviewUnit'");
    target.mGridviewUnit = (GridView) finder.castView(view, R.id.activity_second_course_add_unit_gridview, "field 'mGridviewUnit'");
    view = finder.findRequiredView(source, R.id.activity_second_course_add_unit_ll, "field 'unitLayoutView'");
    target.unitLayoutView = (LinearLayout) finder.castView(view, R.id.activity_second_course_add_unit_ll, "field 'unitLayoutView'");
    view = finder.findRequiredView(source, R.id.titlebar_title_tv, "field 'mTvTitle'");
    target.mTvTitle = (TextView) finder.castView(view, R.id.titlebar_title_tv, "field 'mTvTitle'");
    // The view found here is used only for its click listener and is stored in no field, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.titlebar_left_img, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGridviewAllCategories = null;
    target.mGridviewUnit = null;
    target.unitLayoutView = null;
    target.mTvTitle = null;
  }
}
