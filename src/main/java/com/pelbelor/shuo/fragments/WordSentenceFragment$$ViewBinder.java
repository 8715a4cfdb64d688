/*
 * Connects WordSentenceFragment's annotated fields to views in its inflated layout and sends taps
 * on the next button to the fragment's next(). bind looks up each view by id, casts it to the
 * field's type and stores it on the target. unbind clears those fields again.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.FlexboxLayout;
import com.pelbelor.shuo.weiget.FlowLayoutWidthLine;

public class WordSentenceFragment$$ViewBinder<T extends WordSentenceFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with an error naming the quoted field when the id is absent, so
		// every id here must exist in the fragment's layout.
		view = finder.findRequiredView(source, R.id.meaning, "field 'meaningView'");
		target.meaningView = (TextView) finder.castView(view, R.id.meaning, "field 'meaningView'");
		view = finder.findRequiredView(source, R.id.user_answer, "field 'userAnswerView'");
		target.userAnswerView = (FlowLayoutWidthLine) finder.castView(view, R.id.user_answer, "field 'userAnswerView'");
		view = finder.findRequiredView(source, R.id.flow_option, "field 'optionParentView'");
		target.optionParentView = (FlexboxLayout) finder.castView(view, R.id.flow_option, "field 'optionParentView'");
		view = finder.findRequiredView(source, R.id.result, "field 'resultView'");
		// The result container is held as a plain View, so it needs no cast.
		target.resultView = view;
		view = finder.findRequiredView(source, R.id.result_text, "field 'resultTextView'");
		target.resultTextView = (TextView) finder.castView(view, R.id.result_text, "field 'resultTextView'");
		view = finder.findRequiredView(source, R.id.next, "method 'next'");
		// The debouncing listener drops repeated taps that come in quick succession, so one double
		// tap does not call next() twice.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.next();
			}
		});
	}

	@Override public void unbind(T target) {
		// Only the fields are cleared; the click listener stays attached to the next button.
		target.meaningView = null;
		target.userAnswerView = null;
		target.optionParentView = null;
		target.resultView = null;
		target.resultTextView = null;
	}
}
