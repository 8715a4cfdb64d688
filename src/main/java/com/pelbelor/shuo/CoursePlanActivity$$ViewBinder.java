/*
 * Connects CoursePlanActivity to its layout. bind looks up six views by id, casts each one to its
 * field's type and stores it on the target. It then sends clicks on the back and share views to
 * the target's back() and share() methods. unbind clears only the six field references, so the two
 * click listeners stay on their views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class CoursePlanActivity$$ViewBinder<T extends CoursePlanActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// Each lookup fails when the id is absent from the source view tree, and the quoted label
		// names the member in that failure message. A cast to the wrong view type fails the same
		// way.
		view = finder.findRequiredView(source, R.id.icon, "field 'iconView'");
		target.iconView = finder.castView(view, R.id.icon, "field 'iconView'");
		view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
		target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
		view = finder.findRequiredView(source, R.id.difficulty, "field 'diffView'");
		target.diffView = finder.castView(view, R.id.difficulty, "field 'diffView'");
		view = finder.findRequiredView(source, R.id.theme, "field 'themeView'");
		target.themeView = finder.castView(view, R.id.theme, "field 'themeView'");
		view = finder.findRequiredView(source, R.id.intro, "field 'introView'");
		target.introView = finder.castView(view, R.id.intro, "field 'introView'");
		view = finder.findRequiredView(source, R.id.expandList, "field 'listView'");
		target.listView = finder.castView(view, R.id.expandList, "field 'listView'");
		view = finder.findRequiredView(source, R.id.back, "method 'back'");
		// The debouncing listener drops a click that arrives while an earlier one is still being
		// handled, so a quick double tap calls back() only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.back();
			}
		});
		view = finder.findRequiredView(source, R.id.share, "method 'share'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.share();
			}
		});
	}

	@Override public void unbind(T target) {
		target.iconView = null;
		target.titleView = null;
		target.diffView = null;
		target.themeView = null;
		target.introView = null;
		target.listView = null;
	}
}
