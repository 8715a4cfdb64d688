/*
 * Connects CoursePlanList to its layout. bind assigns the title view and the two
 * LinearLayoutForListView containers to the target's fields. It then sends clicks on the back,
 * more-plan and more-course views to back(), morePlan() and moreCourse(). unbind clears the three
 * field references but leaves the click listeners in place.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.LinearLayoutForListView;

public class CoursePlanList$$ViewBinder<T extends CoursePlanList> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
		target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
		// Both list containers are cast to LinearLayoutForListView, so the layout must use that
		// view type at these ids or the cast fails.
		view = finder.findRequiredView(source, R.id.plan_list, "field 'planListView'");
		target.planListView = finder.castView(view, R.id.plan_list, "field 'planListView'");
		view = finder.findRequiredView(source, R.id.course_list, "field 'courseListView'");
		target.courseListView = finder.castView(view, R.id.course_list, "field 'courseListView'");
		view = finder.findRequiredView(source, R.id.back, "method 'back'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.back();
			}
		});
		// Like back, each more button goes through a debouncing listener, which stops a quick
		// double tap from starting two screens.
		view = finder.findRequiredView(source, R.id.more_plan, "method 'morePlan'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.morePlan();
			}
		});
		view = finder.findRequiredView(source, R.id.more_course, "method 'moreCourse'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.moreCourse();
			}
		});
	}

	@Override public void unbind(T target) {
		target.titleView = null;
		target.planListView = null;
		target.courseListView = null;
	}
}
