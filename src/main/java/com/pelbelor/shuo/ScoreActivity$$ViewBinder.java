/*
 * Wires a ScoreActivity's views once its layout is set. It stores the score text, comment text and
 * rating bar in the activity's fields. It also attaches debounced click listeners that forward the
 * close, restart and next-lesson buttons to close(), restart() and nextLesson(). unbind clears
 * only the three stored fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class ScoreActivity$$ViewBinder<T extends com.pelbelor.shuo.ScoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text argument names each binding in the error raised when its id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'commentView'");
    target.commentView = finder.castView(view, R.id.comment, "field 'commentView'");
    view = finder.findRequiredView(source, R.id.rating, "field 'ratingBar'");
    target.ratingBar = finder.castView(view, R.id.rating, "field 'ratingBar'");
    view = finder.findRequiredView(source, R.id.close, "method 'close'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.close();
        }
      });
    view = finder.findRequiredView(source, R.id.restart, "method 'restart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.restart();
        }
      });
    view = finder.findRequiredView(source, R.id.next_lesson, "method 'nextLesson'");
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
   * The button listeners stay attached after unbind, since only fields are cleared.
   */
  @Override public void unbind(T target) {
    target.scoreView = null;
    target.commentView = null;
    target.ratingBar = null;
  }
}
