/*
 * Connects a CourseFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it when the target field has a narrower type, and stores it in the target's
 * package-visible field. It also attaches click listeners that forward to the target's handler
 * methods. unbind clears only the stored fields, and the listeners stay on the views. The quoted
 * descriptions name the field or method and appear in the error raised when an id is not found.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CourseFragment$$ViewBinder<T extends com.pelbelor.shuo.fragments.CourseFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The empty and has-course panels are stored uncast because their target fields are plain
    // View.
    view = finder.findRequiredView(source, R.id.empty_course, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.has_course, "field 'hasCourseView'");
    target.hasCourseView = view;
    // This view is both a field and a click source: the uncast view receives the listener while
    // the cast copy goes into the field.
    view = finder.findRequiredView(source, R.id.language_icon, "field 'languageView' and method 'language'");
    target.languageView = finder.castView(view, R.id.language_icon, "field 'languageView'");
    // Rapid repeated taps are collapsed into a single doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.language();
      }
    });
    view = finder.findRequiredView(source, R.id.vip_icon, "field 'vipView' and method 'joinVIP'");
    target.vipView = finder.castView(view, R.id.vip_icon, "field 'vipView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinVIP();
      }
    });
    view = finder.findRequiredView(source, R.id.study_time, "field 'timeView'");
    target.timeView = finder.castView(view, R.id.study_time, "field 'timeView'");
    view = finder.findRequiredView(source, R.id.lesson_count, "field 'lessonCountView'");
    target.lessonCountView = finder.castView(view, R.id.lesson_count, "field 'lessonCountView'");
    view = finder.findRequiredView(source, R.id.day, "field 'dayView'");
    target.dayView = finder.castView(view, R.id.day, "field 'dayView'");
    view = finder.findRequiredView(source, R.id.word_base, "field 'wordBaseView'");
    target.wordBaseView = finder.castView(view, R.id.word_base, "field 'wordBaseView'");
    view = finder.findRequiredView(source, R.id.study_sort, "field 'studySortView'");
    target.studySortView = finder.castView(view, R.id.study_sort, "field 'studySortView'");
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = finder.castView(view, R.id.list, "field 'listView'");
    // The plan, plus and ranking-parent views only carry click handlers and get no field, which is
    // why unbind does not touch them.
    view = finder.findRequiredView(source, R.id.plan, "method 'startPlan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startPlan();
      }
    });
    view = finder.findRequiredView(source, R.id.plus, "method 'addCourse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addCourse();
      }
    });
    view = finder.findRequiredView(source, R.id.study_sort_parent, "method 'showStudySort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showStudySort();
      }
    });
  }

  @Override public void unbind(T target) {
    target.emptyView = null;
    target.hasCourseView = null;
    target.languageView = null;
    target.vipView = null;
    target.timeView = null;
    target.lessonCountView = null;
    target.dayView = null;
    target.wordBaseView = null;
    target.studySortView = null;
    target.listView = null;
  }
}
