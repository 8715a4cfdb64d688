/*
 * Binds the views of the language-selection layout to the activity's fields by resource id and
 * attaches the VIP icon and back button click handlers; unbind later clears those view fields.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class LanguageStudy$$ViewBinder<T extends com.pelbelor.shuo.LanguageStudy> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails, citing the quoted description, if its id is missing from the
   * layout. So every id here must exist in the view tree the activity has inflated.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vip_icon, "field 'vipView' and method 'joinVIP'");
    target.vipView = finder.castView(view, R.id.vip_icon, "field 'vipView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.joinVIP();
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.selected_language_parent, "field 'parentView'");
    target.parentView = finder.castView(view, R.id.selected_language_parent, "field 'parentView'");
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.language_container, "field 'containerView'");
    target.containerView = finder.castView(view, R.id.language_container, "field 'containerView'");
    view = finder.findRequiredView(source, R.id.learning_layout, "field 'learningLayout'");
    // learningLayout is declared as a plain View, so no cast is needed.
    target.learningLayout = view;
    // The back button is looked up only to attach its listener; no field holds it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Only the fields are nulled; listeners set in bind stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.vipView = null;
    target.titleView = null;
    target.parentView = null;
    target.gridView = null;
    target.containerView = null;
    target.learningLayout = null;
  }
}
