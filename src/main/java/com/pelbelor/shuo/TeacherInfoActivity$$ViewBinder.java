/*
 * Connects TeacherInfoActivity to its layout. bind looks up each required view by id, casts it
 * into the matching activity field, and attaches debounced click listeners that forward to the
 * activity's call, back, collect and share methods. unbind clears the same view fields so the
 * activity stops holding the views. Both call and say_now route to the same call method.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;

public class TeacherInfoActivity$$ViewBinder<T extends TeacherInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with an error naming the quoted field or method when the id is
   * missing from the searched source, so every id listed here must exist in the inflated layout.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    // castView casts to the field's declared type, so a layout element of another type under this
    // id fails at bind time rather than later.
    target.headView = finder.castView(view, R.id.head, "field 'headView'");
    view = finder.findRequiredView(source, R.id.head_cover, "field 'headCoverView'");
    target.headCoverView = finder.castView(view, R.id.head_cover, "field 'headCoverView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.score, "field 'scoreView'");
    target.scoreView = finder.castView(view, R.id.score, "field 'scoreView'");
    view = finder.findRequiredView(source, R.id.country, "field 'countryView'");
    target.countryView = finder.castView(view, R.id.country, "field 'countryView'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceView'");
    target.priceView = finder.castView(view, R.id.price, "field 'priceView'");
    view = finder.findRequiredView(source, R.id.introduce, "field 'introduceView'");
    target.introduceView = finder.castView(view, R.id.introduce, "field 'introduceView'");
    view = finder.findRequiredView(source, R.id.university, "field 'universityView'");
    target.universityView = finder.castView(view, R.id.university, "field 'universityView'");
    view = finder.findRequiredView(source, R.id.teach_exp, "field 'teachExpView'");
    target.teachExpView = finder.castView(view, R.id.teach_exp, "field 'teachExpView'");
    view = finder.findRequiredView(source, R.id.interest, "field 'interestView'");
    target.interestView = finder.castView(view, R.id.interest, "field 'interestView'");
    view = finder.findRequiredView(source, R.id.collect_icon, "field 'collectView'");
    target.collectView = finder.castView(view, R.id.collect_icon, "field 'collectView'");
    view = finder.findRequiredView(source, R.id.comment_count, "field 'countView'");
    target.countView = finder.castView(view, R.id.comment_count, "field 'countView'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.comment, "field 'listView'");
    target.listView = finder.castView(view, R.id.comment, "field 'listView'");
    // The description names both the field and the method because this view gets a field and a
    // click handler.
    view = finder.findRequiredView(source, R.id.call, "field 'callView' and method 'call'");
    target.callView = finder.castView(view, R.id.call, "field 'callView'");
    // DebouncingOnClickListener drops further clicks until the frame after one is handled, which
    // limits double taps from starting the call flow twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.call();
      }
    });
    // say_now shares the call handler with the call button, so both start the same calling flow.
    view = finder.findRequiredView(source, R.id.say_now, "field 'sayView' and method 'call'");
    target.sayView = finder.castView(view, R.id.say_now, "field 'sayView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.call();
      }
    });
    // back, collect_layout and share have click handlers only and no fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.collect_layout, "method 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.collect();
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.share();
      }
    });
  }

  /**
   * Only the view fields are set back to null; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.headView = null;
    target.headCoverView = null;
    target.nameView = null;
    target.scoreView = null;
    target.countryView = null;
    target.priceView = null;
    target.introduceView = null;
    target.universityView = null;
    target.teachExpView = null;
    target.interestView = null;
    target.collectView = null;
    target.countView = null;
    target.refresh = null;
    target.listView = null;
    target.callView = null;
    target.sayView = null;
  }
}
