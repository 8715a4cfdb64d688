/*
 * Fills the course fragment's view fields from its inflated layout and wires its two click
 * targets. Each view is fetched by id as a required view and cast to the field's type. The
 * language icon is both stored and given a debounced listener that calls language, while the plus
 * button only gets a listener that calls addCourse. unbind reverses the field assignments.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.CustomProgressBarCircle;
import com.pelbelor.shuo.weiget.ListViewForScrollView;

public class SecondCourseFragment$$ViewBinder<T extends SecondCourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_second_course_language_icon, "field 'languageView' and method 'language'");
    target.languageView = finder.castView(view, R.id.fragment_second_course_language_icon, "field 'languageView'");
    // The anonymous listener keeps the final target, so clicks after binding call language on that
    // same fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.language();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_second_course_studyMin_tv, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.fragment_second_course_studyMin_tv, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.fragment_second_course_progressbar, "field 'progressbar'");
    target.progressbar = finder.castView(view, R.id.fragment_second_course_progressbar, "field 'progressbar'");
    view = finder.findRequiredView(source, R.id.fragment_second_course_studyDay_tv, "field 'dayView'");
    target.dayView = finder.castView(view, R.id.fragment_second_course_studyDay_tv, "field 'dayView'");
    view = finder.findRequiredView(source, R.id.fragment_second_course_unit_layout, "field 'courseLayout'");
    target.courseLayout = finder.castView(view, R.id.fragment_second_course_unit_layout, "field 'courseLayout'");
    // Both list ids are cast to ListViewForScrollView, so the views at these ids in the layout
    // must be of that type.
    view = finder.findRequiredView(source, R.id.fragment_second_course_course_recyler, "field 'courseListView'");
    target.courseListView = finder.castView(view, R.id.fragment_second_course_course_recyler, "field 'courseListView'");
    view = finder.findRequiredView(source, R.id.fragment_second_course_plan_recyler, "field 'planListView'");
    target.planListView = finder.castView(view, R.id.fragment_second_course_plan_recyler, "field 'planListView'");
    // The plus button is not stored in a field, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.fragment_second_course_plus, "method 'addCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCourse();
      }
    });
  }

  /**
   * Nulls the seven stored views; the listeners from bind remain on their views.
   */
  @Override public void unbind(T target) {
    target.languageView = null;
    target.timeView = null;
    target.progressbar = null;
    target.dayView = null;
    target.courseLayout = null;
    target.courseListView = null;
    target.planListView = null;
  }
}
