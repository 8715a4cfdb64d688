/*
 * Connects ReadingActivity's layout to its fields and click handlers. bind looks up each required
 * view by id, stores the scroll, play and next views on the target, and wraps the play, next, back
 * and menu clicks in debouncing listeners that call the matching activity methods. unbind clears
 * the three stored fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.ArticleScrollView;

public class ReadingActivity$$ViewBinder<T extends ReadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so every id used here must
    // exist in the bound layout.
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.<ArticleScrollView>castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'playOrPause'");
    target.playView = finder.<ImageView>castView(view, R.id.play, "field 'playView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.playOrPause();
      }
    });
    view = finder.findRequiredView(source, R.id.next, "field 'nextView' and method 'next'");
    target.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.menu, "method 'showPopup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Only the menu handler forwards the clicked view, which showPopup then uses as the
        // popup's anchor.
        target.showPopup(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.scrollView = null;
    target.playView = null;
    target.nextView = null;
  }
}
