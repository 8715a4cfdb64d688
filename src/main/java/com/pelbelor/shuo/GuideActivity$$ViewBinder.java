/*
 * Connects the three social login buttons on a GuideActivity screen. Each view is looked up by id,
 * and if it is absent the lookup fails with the given description. The view then gets a debouncing
 * click listener that calls the matching login method on the target. No fields are assigned, so
 * unbind has nothing to release.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.weixin, "method 'weixinLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weixinLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.qq, "method 'qqLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.weibo, "method 'weiboLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.weiboLogin();
      }
    });
  }

  /**
   * Left empty because bind only attaches listeners and stores no view references on the target.
   */
  @Override public void unbind(T target) {
  }
}
