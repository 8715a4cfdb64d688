/*
 * Connects the post list fragment to its inflated layout. Each view is fetched by id as a required
 * view, cast, and stored in the matching target field. Three views get debounced click listeners
 * that call the fragment's handlers: the message icon and sort label are both stored and
 * clickable, while the submit icon is only clickable.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class DynamicListFragment$$ViewBinder<T extends DynamicListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dynamic_list_head_message_img, "field 'imgHeadMessage' and method 'clickToMessage'");
    target.imgHeadMessage = finder.castView(view, R.id.dynamic_list_head_message_img, "field 'imgHeadMessage'");
    // The listener captures the final target, so each click calls clickToMessage on the fragment
    // that was bound.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToMessage();
      }
    });
    view = finder.findRequiredView(source, R.id.dynamic_list_red_tip_tv, "field 'tvRedTip'");
    target.tvRedTip = finder.castView(view, R.id.dynamic_list_red_tip_tv, "field 'tvRedTip'");
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
    target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.dynamic_list_refresh_tv, "field 'tvSort' and method 'sortDynamicList'");
    target.tvSort = finder.castView(view, R.id.dynamic_list_refresh_tv, "field 'tvSort'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sortDynamicList();
      }
    });
    // The submit icon is looked up only to attach its listener; no field keeps it, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.dynamic_list_click_to_submit_img, "method 'clickToSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickToSubmit();
      }
    });
  }

  /**
   * Clears the five stored view references; the listeners set in bind stay on the views and still
   * hold the target.
   */
  @Override public void unbind(T target) {
    target.imgHeadMessage = null;
    target.tvRedTip = null;
    target.listView = null;
    target.refresh = null;
    target.tvSort = null;
  }
}
