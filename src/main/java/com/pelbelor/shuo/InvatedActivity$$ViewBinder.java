/*
 * Looks up each view by id in the source and stores six of them in the target activity's fields.
 * It also attaches click listeners that call the target's share methods and back. bind must run
 * before the target reads those fields. unbind clears only the fields, and does not touch the
 * listeners set on the views.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

/**
 * Code generated butterknife. Do not modify!
 */
public class InvatedActivity$$ViewBinder<T extends InvatedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for each id, so each listener is set on the view that was
   * just found. findRequiredView throws if an id is absent from the source layout, and the quoted
   * text names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qqly, "field 'qqly' and method 'qqshare'");
    target.qqly = finder.castView(view, R.id.qqly, "field 'qqly'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // dispatched, so a quick double tap triggers a single share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.qqshare();
      }
    });
    view = finder.findRequiredView(source, R.id.wcly, "field 'wcly' and method 'wcshare'");
    target.wcly = finder.castView(view, R.id.wcly, "field 'wcly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.wcshare();
      }
    });
    view = finder.findRequiredView(source, R.id.sinaly, "field 'sinaly' and method 'sinashare'");
    target.sinaly = finder.castView(view, R.id.sinaly, "field 'sinaly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sinashare();
      }
    });
    view = finder.findRequiredView(source, R.id.pyqly, "field 'pyqly' and method 'pyqshare'");
    target.pyqly = finder.castView(view, R.id.pyqly, "field 'pyqly'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pyqshare();
      }
    });
    view = finder.findRequiredView(source, R.id.shareimg, "field 'shareimg'");
    target.shareimg = finder.castView(view, R.id.shareimg, "field 'shareimg'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    // back is bound only as a click target: no field holds this view, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Nulls exactly the six fields assigned in bind. Target code that reads these fields after this
   * call sees null.
   */
  @Override public void unbind(T target) {
    target.qqly = null;
    target.wcly = null;
    target.sinaly = null;
    target.pyqly = null;
    target.shareimg = null;
    target.title = null;
  }
}
