/*
 * Binds JobActivity's title and two editable fields into the activity. Clicks on back and save go
 * to back() and save(), debounced so quick repeat taps are ignored. unbind nulls the three view
 * fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class JobActivity$$ViewBinder<T extends JobActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.title, "field 'titleView'");
    // Company input sits at the school id and position input at the profession id, because
    // JobActivity uses the university layout; both casts need EditText views at those ids.
    view = finder.findRequiredView(source, R.id.school, "field 'companyView'");
    target.companyView = (EditText) finder.castView(view, R.id.school, "field 'companyView'");
    view = finder.findRequiredView(source, R.id.profession, "field 'proView'");
    target.proView = (EditText) finder.castView(view, R.id.profession, "field 'proView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.companyView = null;
    target.proView = null;
  }
}
