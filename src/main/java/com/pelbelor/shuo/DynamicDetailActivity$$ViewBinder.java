/*
 * Copies the views of the detail layout into the activity's fields and later clears them, so the
 * activity can use them without looking each one up. bind runs once per layout. For each field it
 * calls findRequiredView with the view's resource id, then castView converts the view to the
 * field's declared type. The quoted field name is the label used in the error if a lookup or cast
 * fails. unbind sets the same 21 fields back to null.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class DynamicDetailActivity$$ViewBinder<T extends com.pelbelor.shuo.DynamicDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is where views are searched and target receives them; for an activity both are usually
   * the activity itself. Fields are filled in this fixed order, so if one id is missing from the
   * layout, binding stops there and every later field stays null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local holds each found view just long enough to cast it and store it in the field.
    View view;
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_titlebar_left_img, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.activity_dynamic_detail_titlebar_left_img, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_titlebar_right_img, "field 'imgCollectDynamic'");
    target.imgCollectDynamic = finder.castView(view, R.id.activity_dynamic_detail_titlebar_right_img, "field 'imgCollectDynamic'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_titlebar_share_img, "field 'imgShare'");
    target.imgShare = finder.castView(view, R.id.activity_dynamic_detail_titlebar_share_img, "field 'imgShare'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_head_img, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.activity_dynamic_detail_head_img, "field 'imgHead'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_nickName_tv, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.activity_dynamic_detail_nickName_tv, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_createTime_tv, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.activity_dynamic_detail_createTime_tv, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_concern_user_img, "field 'imgConcernUser'");
    target.imgConcernUser = finder.castView(view, R.id.activity_dynamic_detail_concern_user_img, "field 'imgConcernUser'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_newest_comments_container, "field 'layoutNewest'");
    target.layoutNewest = finder.castView(view, R.id.activity_dynamic_detail_newest_comments_container, "field 'layoutNewest'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_newest_comments_font_tv, "field 'tvNewestFont'");
    target.tvNewestFont = finder.castView(view, R.id.activity_dynamic_detail_newest_comments_font_tv, "field 'tvNewestFont'");
    // viewNewestLine is declared as a plain View, so the found view is stored directly with no
    // castView step.
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_newest_comments_line_view, "field 'viewNewestLine'");
    target.viewNewestLine = view;
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_hottest_comments_container, "field 'layoutHottest'");
    target.layoutHottest = finder.castView(view, R.id.activity_dynamic_detail_hottest_comments_container, "field 'layoutHottest'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_hottest_comments_font_tv, "field 'tvHottestFont'");
    target.tvHottestFont = finder.castView(view, R.id.activity_dynamic_detail_hottest_comments_font_tv, "field 'tvHottestFont'");
    // Like the newest-comments line, this divider is typed View and skips the cast.
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_hottest_comments_line_view, "field 'viewHottestLine'");
    target.viewHottestLine = view;
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_voice_container, "field 'containerVoice'");
    target.containerVoice = finder.castView(view, R.id.activity_dynamic_detail_voice_container, "field 'containerVoice'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_pic_img, "field 'imgPic'");
    target.imgPic = finder.castView(view, R.id.activity_dynamic_detail_pic_img, "field 'imgPic'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_title_tv, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.activity_dynamic_detail_title_tv, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_content_tv, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.activity_dynamic_detail_content_tv, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_timer_tv, "field 'tvTimer'");
    target.tvTimer = finder.castView(view, R.id.activity_dynamic_detail_timer_tv, "field 'tvTimer'");
    view = finder.findRequiredView(source, R.id.activity_dynamic_detail_listview, "field 'listView'");
    target.listView = finder.castView(view, R.id.activity_dynamic_detail_listview, "field 'listView'");
    // Unlike the other ids, this one has no prefix naming this screen, so the layout must define a
    // view with exactly this id.
    view = finder.findRequiredView(source, R.id.can_content_view, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.can_content_view, "field 'scrollView'");
  }

  /**
   * Clears every field that bind set so the activity stops referring to the views once the layout
   * is gone. Any use of these fields after unbind throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.imgCollectDynamic = null;
    target.imgShare = null;
    target.refresh = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvCreateTime = null;
    target.imgConcernUser = null;
    target.layoutNewest = null;
    target.tvNewestFont = null;
    target.viewNewestLine = null;
    target.layoutHottest = null;
    target.tvHottestFont = null;
    target.viewHottestLine = null;
    target.containerVoice = null;
    target.imgPic = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTimer = null;
    target.listView = null;
    target.scrollView = null;
  }
}
