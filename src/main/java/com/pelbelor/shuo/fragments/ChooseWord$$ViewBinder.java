/*
 * Binds a ChooseWord fragment to its inflated layout: bind looks up each required view by id,
 * casts it to the type of the matching field and stores it, then attaches click listeners that
 * call the fragment's playWord and next, while unbind clears the six stored view fields.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class ChooseWord$$ViewBinder<T extends ChooseWord> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.word_parent, "field 'wordParentView'");
    target.wordParentView = finder.castView(view, R.id.word_parent, "field 'wordParentView'");
    view = finder.findRequiredView(source, R.id.flow, "field 'flowView'");
    target.flowView = finder.castView(view, R.id.flow, "field 'flowView'");
    // answerView is declared as a plain View, so the found view is stored without a cast.
    target.answerView = finder.findRequiredView(source, R.id.answer, "field 'answerView'");
    view = finder.findRequiredView(source, R.id.word, "field 'wordView'");
    target.wordView = finder.castView(view, R.id.word, "field 'wordView'");
    view = finder.findRequiredView(source, R.id.result_img, "field 'resultImgView'");
    target.resultImgView = finder.castView(view, R.id.result_img, "field 'resultImgView'");
    // The play view both fills playView and receives a click listener, so its lookup description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'playWord'");
    target.playView = finder.castView(view, R.id.play, "field 'playView'");
    // ButterKnife's DebouncingOnClickListener filters out rapid repeated clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.playWord();
      }
    });
    // The next button gets only a click handler and no field.
    view = finder.findRequiredView(source, R.id.next, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.next();
      }
    });
  }

  @Override public void unbind(T target) {
    target.wordParentView = null;
    target.flowView = null;
    target.answerView = null;
    target.wordView = null;
    target.resultImgView = null;
    target.playView = null;
  }
}
