/*
 * Connects the twelve widget fields of a DynamicAdapter.ViewHolder to the views inside one
 * inflated row, and disconnects them again. bind looks up each view by id in the source and then
 * casts it to the field's declared type. A missing id makes the lookup fail with the field name in
 * its message. unbind sets every one of those fields back to null. DynamicAdapter.ViewHolder
 * reaches this binder through the ButterKnife.bind call in its constructor.
 */
package com.pelbelor.shuo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class DynamicAdapter$ViewHolder$$ViewBinder<T extends DynamicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused as scratch for every lookup; its value only matters between a find and the cast that
    // follows it.
    View view;
    view = finder.findRequiredView(source, R.id.item_dynamic_list_title_tv, "field 'tvTitle'");
    // castView takes its result type from the target field, so a view of the wrong class in the
    // layout fails here rather than at first use.
    target.tvTitle = finder.castView(view, R.id.item_dynamic_list_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_content_tv, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.item_dynamic_list_content_tv, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_icon_img, "field 'imgIcon'");
    target.imgIcon = finder.castView(view, R.id.item_dynamic_list_icon_img, "field 'imgIcon'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_head_img, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.item_dynamic_list_head_img, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_praise_img, "field 'imgPraise'");
    target.imgPraise = finder.castView(view, R.id.item_dynamic_list_praise_img, "field 'imgPraise'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_comment_img, "field 'imgComment'");
    target.imgComment = finder.castView(view, R.id.item_dynamic_list_comment_img, "field 'imgComment'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_publishTime_tv, "field 'tvPublishTime'");
    target.tvPublishTime = finder.castView(view, R.id.item_dynamic_list_publishTime_tv, "field 'tvPublishTime'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_nickname_tv, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.item_dynamic_list_nickname_tv, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_comment_number_tv, "field 'tvCommentNumber'");
    target.tvCommentNumber = finder.castView(view, R.id.item_dynamic_list_comment_number_tv, "field 'tvCommentNumber'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_praise_number_tv, "field 'tvPraiseNumber'");
    target.tvPraiseNumber = finder.castView(view, R.id.item_dynamic_list_praise_number_tv, "field 'tvPraiseNumber'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_praise_container, "field 'layoutPraise'");
    target.layoutPraise = finder.castView(view, R.id.item_dynamic_list_praise_container, "field 'layoutPraise'");
    view = finder.findRequiredView(source, R.id.item_dynamic_list_comment_container, "field 'layoutComment'");
    target.layoutComment = finder.castView(view, R.id.item_dynamic_list_comment_container, "field 'layoutComment'");
  }

  /**
   * Clears exactly the twelve fields bind set, so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.imgIcon = null;
    target.imgHead = null;
    target.imgPraise = null;
    target.imgComment = null;
    target.tvPublishTime = null;
    target.tvNickName = null;
    target.tvCommentNumber = null;
    target.tvPraiseNumber = null;
    target.layoutPraise = null;
    target.layoutComment = null;
  }
}
