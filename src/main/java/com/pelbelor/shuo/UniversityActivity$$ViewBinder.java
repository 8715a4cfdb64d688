/*
 * Wires UniversityActivity's title, school and profession views from its layout and attaches
 * debounced click listeners that call back and save. unbind clears the three view fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class UniversityActivity$$ViewBinder<T extends UniversityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.school, "field 'schoolView'");
    target.schoolView = finder.castView(view, R.id.school, "field 'schoolView'");
    view = finder.findRequiredView(source, R.id.profession, "field 'proView'");
    target.proView = finder.castView(view, R.id.profession, "field 'proView'");
    // The back and save views are not stored in fields; only their listeners reference the target.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The save button's listener calls save with no argument, matching the target method's
    // signature.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the listeners from bind remain on their views.
    target.titleView = null;
    target.schoolView = null;
    target.proView = null;
  }
}
