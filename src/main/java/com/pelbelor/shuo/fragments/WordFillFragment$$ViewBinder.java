/*
 * Binds a WordFillFragment to its layout. bind finds each required view by id and stores the
 * meaning text, the two FlexboxLayout containers, the result panel and its text in the fragment's
 * fields. It also attaches a debounced listener that calls next. unbind nulls those five fields.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.FlexboxLayout;

public class WordFillFragment$$ViewBinder<T extends com.pelbelor.shuo.fragments.WordFillFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Object object;
    object = finder.findRequiredView(source, R.id.meaning, "field 'meaningView'");
    target.meaningView = finder.castView((View) object, R.id.meaning, "field 'meaningView'");
    object = finder.findRequiredView(source, R.id.flow, "field 'flowView'");
    target.flowView = finder.castView((View) object, R.id.flow, "field 'flowView'");
    object = finder.findRequiredView(source, R.id.flow_option, "field 'optionParentView'");
    target.optionParentView = finder.castView((View) object, R.id.flow_option, "field 'optionParentView'");
    object = finder.findRequiredView(source, R.id.result, "field 'resultView'");
    // resultView is stored as a plain View with no cast, because the fragment only toggles its
    // visibility.
    target.resultView = (View) object;
    object = finder.findRequiredView(source, R.id.result_text, "field 'resultTextView'");
    target.resultTextView = finder.castView((View) object, R.id.result_text, "field 'resultTextView'");
    // The next button is looked up only to attach its click handler. No field holds it, so unbind
    // leaves it alone.
    object = finder.findRequiredView(source, R.id.next, "method 'next'");
    ((View) object).setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(
            View p0
          ) {
            target.next();
          }
        });
  }

  @Override public void unbind(T target) {
    target.meaningView = null;
    target.flowView = null;
    target.optionParentView = null;
    target.resultView = null;
    target.resultTextView = null;
  }
}
