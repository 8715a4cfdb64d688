/*
 * Wires the Splash activity's views: it looks up the required loading and grid views by id and
 * stores them on the target, and sends clicks on the other-language view to target.otherLanguage()
 * through a debouncing listener. unbind clears the two view fields but leaves the click listener
 * attached.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class Splash$$ViewBinder<T extends com.pelbelor.shuo.Splash> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.grid, "field 'gridView'");
    target.gridView = finder.castView(view, R.id.grid, "field 'gridView'");
    view = finder.findRequiredView(source, R.id.other_language, "method 'otherLanguage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.otherLanguage();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.loadingView = null;
    target.gridView = null;
  }
}
