/*
 * Binds InviteFriendActivity's title and URL text views into its fields. Clicks on the back and
 * share views go to back() and share() through debouncing listeners. unbind clears only the two
 * view fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class InviteFriendActivity$$ViewBinder<T extends InviteFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = (TextView) finder.castView(view, R.id.title, "field 'titleView'");
    // The view with id edit is cast to a plain TextView and stored as urlView, so the layout's
    // view at that id must be a TextView or a subclass of it.
    view = finder.findRequiredView(source, R.id.edit, "field 'urlView'");
    target.urlView = (TextView) finder.castView(view, R.id.edit, "field 'urlView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleView = null;
    target.urlView = null;
  }
}
