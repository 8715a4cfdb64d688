/*
 * Connects WriteWithPicFragment's picture, word and text-entry fields to views in its inflated
 * layout, and routes taps on the submit button to the fragment's submit() through a debouncing
 * listener that drops repeated quick taps. unbind clears the three fields.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.CustomTextView;

public class WriteWithPicFragment$$ViewBinder<T extends WriteWithPicFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A layout missing any of these ids makes findRequiredView fail with a message naming the
		// quoted field.
		view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
		target.iconView = (ImageView) finder.castView(view, R.id.icon, "field 'iconView'");
		view = finder.findRequiredView(source, R.id.words, "field 'wordsView'");
		target.wordsView = (CustomTextView) finder.castView(view, R.id.words, "field 'wordsView'");
		view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
		target.contentView = (EditText) finder.castView(view, R.id.content, "field 'contentView'");
		view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View view) {
				target.submit();
			}
		});
	}

	@Override public void unbind(T target) {
		target.iconView = null;
		target.wordsView = null;
		target.contentView = null;
	}
}
