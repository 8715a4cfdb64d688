/*
 * Links a ChooseWordFragment to its layout: each field gets the view found under its id, and the
 * play and next views get click listeners. bind must run before the fragment reads those fields;
 * unbind clears them.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class ChooseWordFragment$$ViewBinder<T extends ChooseWordFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field for that error.
    view = finder.findRequiredView(source, R.id.word_parent, "field 'wordParentView'");
    target.wordParentView = finder.castView(view, R.id.word_parent, "field 'wordParentView'");
    view = finder.findRequiredView(source, R.id.flow, "field 'flowView'");
    target.flowView = finder.castView(view, R.id.flow, "field 'flowView'");
    view = finder.findRequiredView(source, R.id.answer, "field 'answerView'");
    // answerView is declared as a plain View, so no cast is needed.
    target.answerView = view;
    view = finder.findRequiredView(source, R.id.word, "field 'wordView'");
    target.wordView = finder.castView(view, R.id.word, "field 'wordView'");
    view = finder.findRequiredView(source, R.id.result_img, "field 'resultImgView'");
    target.resultImgView = finder.castView(view, R.id.result_img, "field 'resultImgView'");
    view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'playWord'");
    target.playView = finder.castView(view, R.id.play, "field 'playView'");
    // The debounced listener drops a click that arrives before the previous one has been handled,
    // so playWord is not started twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.playWord();
      }
    });
    // next has no field, only a click handler.
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.next();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.wordParentView = null;
    target.flowView = null;
    target.answerView = null;
    target.wordView = null;
    target.resultImgView = null;
    target.playView = null;
  }
}
