/*
 * Fills and clears the six view fields of a SubmitActivity. bind looks up each view by its
 * resource id in the given source through the ButterKnife finder and casts it to the field's type.
 * unbind sets the same fields back to null. The description string passed with each lookup names
 * the field in the error the finder raises when a required view is absent.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

public class SubmitActivity$$ViewBinder<T extends com.pelbelor.shuo.SubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_submit_titlebar_left_img, "field 'imgBack'");
    target.imgBack = finder.castView(view, R.id.activity_submit_titlebar_left_img, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.activity_submit_titlebar_right_img, "field 'imgSubmit'");
    target.imgSubmit = finder.castView(view, R.id.activity_submit_titlebar_right_img, "field 'imgSubmit'");
    view = finder.findRequiredView(source, R.id.activity_submit_add_picture_img, "field 'imgAddPicture'");
    target.imgAddPicture = finder.castView(view, R.id.activity_submit_add_picture_img, "field 'imgAddPicture'");
    view = finder.findRequiredView(source, R.id.activity_submit_add_voice_img, "field 'imgAddVoice'");
    target.imgAddVoice = finder.castView(view, R.id.activity_submit_add_voice_img, "field 'imgAddVoice'");
    view = finder.findRequiredView(source, R.id.activity_submit_title_edt, "field 'edtTitle'");
    target.edtTitle = finder.castView(view, R.id.activity_submit_title_edt, "field 'edtTitle'");
    view = finder.findRequiredView(source, R.id.activity_submit_content_edt, "field 'edtContent'");
    target.edtContent = finder.castView(view, R.id.activity_submit_content_edt, "field 'edtContent'");
  }

  /**
   * Every field bound above is nulled here, so the activity must not use these views after unbind
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.imgBack = null;
    target.imgSubmit = null;
    target.imgAddPicture = null;
    target.imgAddVoice = null;
    target.edtTitle = null;
    target.edtContent = null;
  }
}
