/*
 * Binds DialogSubmitRecord's six view fields by id, looking each one up in the given source and
 * casting it to the field's declared type. DialogSubmitRecord triggers this through
 * ButterKnife.bind(this, root) on its inflated layout, and its fields stay null until then. unbind
 * clears all six fields, after which DialogSubmitRecord.dismiss skips its reset.
 */
package com.pelbelor.shuo.weiget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class DialogSubmitRecord$$ViewBinder<T extends DialogSubmitRecord> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in; DialogSubmitRecord passes its inflated root
   * view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is absent; the quoted field text only
    // labels that error.
    view = finder.findRequiredView(source, R.id.dialog_submit_record_timer_container, "field 'layoutContainer'");
    target.layoutContainer = finder.castView(view, R.id.dialog_submit_record_timer_container, "field 'layoutContainer'");
    view = finder.findRequiredView(source, R.id.dialog_submit_record_timer_tv, "field 'tvTimer'");
    target.tvTimer = finder.castView(view, R.id.dialog_submit_record_timer_tv, "field 'tvTimer'");
    view = finder.findRequiredView(source, R.id.dialog_submit_record_rerecord_tv, "field 'tvRerecord'");
    target.tvRerecord = finder.castView(view, R.id.dialog_submit_record_rerecord_tv, "field 'tvRerecord'");
    view = finder.findRequiredView(source, R.id.dialog_submit_record_finish_tv, "field 'tvFinish'");
    target.tvFinish = finder.castView(view, R.id.dialog_submit_record_finish_tv, "field 'tvFinish'");
    view = finder.findRequiredView(source, R.id.dialog_submit_record_recordview, "field 'recordview'");
    // Cast target is SecondRecordView, so the layout element with this id must be that class.
    target.recordview = finder.castView(view, R.id.dialog_submit_record_recordview, "field 'recordview'");
    view = finder.findRequiredView(source, R.id.dialog_submit_record_bottom_finish_tv, "field 'tvBottom'");
    target.tvBottom = finder.castView(view, R.id.dialog_submit_record_bottom_finish_tv, "field 'tvBottom'");
  }

  /**
   * Nulls every bound field so the dialog stops referring to the views.
   */
  @Override public void unbind(T target) {
    target.layoutContainer = null;
    target.tvTimer = null;
    target.tvRerecord = null;
    target.tvFinish = null;
    target.recordview = null;
    target.tvBottom = null;
  }
}
