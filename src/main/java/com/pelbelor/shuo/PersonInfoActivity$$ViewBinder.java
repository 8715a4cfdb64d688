/*
 * Connects PersonInfoActivity's annotated view fields and click handlers to an inflated layout.
 * bind looks up each id in the source through the Finder, casts the view to the field's declared
 * type and stores it on the target. For five of the ids it also installs a click listener that
 * forwards to a method on the target. unbind clears every field that bind assigned, so it is meant
 * to follow bind on the same target.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

/**
 * Typed to the activity so the assignments below reach its package-private fields directly; those
 * fields therefore cannot be made private without breaking this class.
 */
public class PersonInfoActivity$$ViewBinder<T extends com.pelbelor.shuo.PersonInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description when an id is absent from the layout, and
   * castView fails when the view is not the field's type. A layout change that drops or retypes
   * any of these ids therefore breaks the screen at bind time rather than later on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = finder.castView(view, R.id.head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.vip, "field 'vipView'");
    target.vipView = finder.castView(view, R.id.vip, "field 'vipView'");
    // One found view both fills fansView and receives a listener, so the description names both
    // uses and a missing id reports each of them.
    view = finder.findRequiredView(source, R.id.fans, "field 'fansView' and method 'myFans'");
    target.fansView = finder.castView(view, R.id.fans, "field 'fansView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myFans();
      }
    });
    view = finder.findRequiredView(source, R.id.gender, "field 'genderView'");
    target.genderView = finder.castView(view, R.id.gender, "field 'genderView'");
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickNameView'");
    target.nickNameView = finder.castView(view, R.id.nickName, "field 'nickNameView'");
    view = finder.findRequiredView(source, R.id.address, "field 'addressView'");
    target.addressView = finder.castView(view, R.id.address, "field 'addressView'");
    view = finder.findRequiredView(source, R.id.attention, "field 'attentionView' and method 'myAttention'");
    target.attentionView = finder.castView(view, R.id.attention, "field 'attentionView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.myAttention();
      }
    });
    view = finder.findRequiredView(source, R.id.teach_learn, "field 'teachLearnView'");
    target.teachLearnView = finder.castView(view, R.id.teach_learn, "field 'teachLearnView'");
    view = finder.findRequiredView(source, R.id.voice, "field 'voiceView' and method 'voice'");
    target.voiceView = finder.castView(view, R.id.voice, "field 'voiceView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.voice();
      }
    });
    view = finder.findRequiredView(source, R.id.voice_time, "field 'voiceTimeView'");
    target.voiceTimeView = finder.castView(view, R.id.voice_time, "field 'voiceTimeView'");
    view = finder.findRequiredView(source, R.id.intro, "field 'introView'");
    target.introView = finder.castView(view, R.id.intro, "field 'introView'");
    view = finder.findRequiredView(source, R.id.university, "field 'universityView'");
    target.universityView = finder.castView(view, R.id.university, "field 'universityView'");
    view = finder.findRequiredView(source, R.id.job, "field 'jobView'");
    target.jobView = finder.castView(view, R.id.job, "field 'jobView'");
    view = finder.findRequiredView(source, R.id.teachExperience, "field 'experienceView'");
    target.experienceView = finder.castView(view, R.id.teachExperience, "field 'experienceView'");
    view = finder.findRequiredView(source, R.id.interest, "field 'interestView'");
    target.interestView = finder.castView(view, R.id.interest, "field 'interestView'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'countView'");
    target.countView = finder.castView(view, R.id.comment_count, "field 'countView'");
    view = finder.findRequiredView(source, R.id.comment, "field 'listView'");
    target.listView = finder.castView(view, R.id.comment, "field 'listView'");
    view = finder.findRequiredView(source, R.id.edit, "field 'editView' and method 'editInfo'");
    target.editView = finder.castView(view, R.id.edit, "field 'editView'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.editInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    // back is bound only as a click handler with no field, which is why unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.back();
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.headView = null;
    target.vipView = null;
    target.fansView = null;
    target.genderView = null;
    target.nickNameView = null;
    target.addressView = null;
    target.attentionView = null;
    target.teachLearnView = null;
    target.voiceView = null;
    target.voiceTimeView = null;
    target.introView = null;
    target.universityView = null;
    target.jobView = null;
    target.experienceView = null;
    target.interestView = null;
    target.countView = null;
    target.listView = null;
    target.editView = null;
    target.refresh = null;
  }
}
