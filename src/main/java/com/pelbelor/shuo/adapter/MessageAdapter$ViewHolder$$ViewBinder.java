/*
 * Copies the ten widgets of one message row into a MessageAdapter.ViewHolder and clears them
 * again. ButterKnife.bind on the holder reaches bind, which looks up each id in the row, checks
 * the view's type and stores it. unbind sets every one of those fields back to null.
 */
package com.pelbelor.shuo.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * Each field takes two steps. findRequiredView fails with the quoted field name if the id is
   * absent from the row, and castView fails with the same name if the found view is not of the
   * field's type, so a layout change surfaces here instead of later as a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.item_my_message_other_head_img, "field 'imgOther'");
    target.imgOther = (ImageView) finder.castView(view, R.id.item_my_message_other_head_img, "field 'imgOther'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_nickName_tv, "field 'tvNickName'");
    target.tvNickName = (TextView) finder.castView(view, R.id.item_my_message_nickName_tv, "field 'tvNickName'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_createTime_tv, "field 'tvCreateTime'");
    target.tvCreateTime = (TextView) finder.castView(view, R.id.item_my_message_createTime_tv, "field 'tvCreateTime'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_comment_tv, "field 'tvComment'");
    target.tvComment = (TextView) finder.castView(view, R.id.item_my_message_comment_tv, "field 'tvComment'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_my_head_img, "field 'imgMyHead'");
    target.imgMyHead = (ImageView) finder.castView(view, R.id.item_my_message_my_head_img, "field 'imgMyHead'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_dynamic_title_tv, "field 'tvDynamicTitle'");
    target.tvDynamicTitle = (TextView) finder.castView(view, R.id.item_my_message_dynamic_title_tv, "field 'tvDynamicTitle'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_split_view, "field 'viewSplit'");
    // viewSplit is declared as a plain View, so it needs no cast step.
    target.viewSplit = view;
    view = (View) finder.findRequiredView(source, R.id.item_my_message_voice_container, "field 'containerVoice'");
    target.containerVoice = (FrameLayout) finder.castView(view, R.id.item_my_message_voice_container, "field 'containerVoice'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_voice_timer_tv, "field 'tvTimer'");
    target.tvTimer = (TextView) finder.castView(view, R.id.item_my_message_voice_timer_tv, "field 'tvTimer'");
    view = (View) finder.findRequiredView(source, R.id.item_my_message_my_dynamic_container, "field 'layoutMyDynamic'");
    target.layoutMyDynamic = (LinearLayout) finder.castView(view, R.id.item_my_message_my_dynamic_container, "field 'layoutMyDynamic'");
  }

  /**
   * Nulls the same ten fields that bind filled, so the holder no longer keeps references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.imgOther = null;
    target.tvNickName = null;
    target.tvCreateTime = null;
    target.tvComment = null;
    target.imgMyHead = null;
    target.tvDynamicTitle = null;
    target.viewSplit = null;
    target.containerVoice = null;
    target.tvTimer = null;
    target.layoutMyDynamic = null;
  }
}
