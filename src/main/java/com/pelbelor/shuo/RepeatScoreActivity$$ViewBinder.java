/*
 * Wires a RepeatScoreActivity's views once its layout is set. It stores the score text, comment
 * text and rating bar in the activity's fields. It also attaches debounced click listeners to the
 * back, menu, teacher-selection and skip views, forwarding them to back(), menuShare(),
 * selectTeacher() and nextLesson(). unbind clears only the three stored fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class RepeatScoreActivity$$ViewBinder<T extends com.pelbelor.shuo.RepeatScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up and then cast to its declared view type; the text argument names the
    // binding in the error raised when the id is missing.
    view = finder.findRequiredView(source, R.id.score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentView'");
    target.commentView = finder.castView(view, R.id.comment, "field 'commentView'");
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
    // These four views are found only to carry listeners, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.back();
        }
      });
    // Taps reach menuShare, which builds the share dialog from the score already computed in
    // onCreate.
    view = finder.findRequiredView(source, R.id.menu, "method 'menuShare'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.menuShare();
        }
      });
    view = finder.findRequiredView(source, R.id.select_teahcer, "method 'selectTeacher'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.selectTeacher();
        }
      });
    view = finder.findRequiredView(source, R.id.skip, "method 'nextLesson'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.nextLesson();
        }
      });
  }

  /**
   * The click listeners stay attached to their views after unbind.
   */
  @Override public void unbind(T target) {
    target.scoreView = null;
    target.commentView = null;
    target.ratingBar = null;
  }
}
