/*
 * Connects a MineFragment to its inflated layout. bind looks up each view by id in source through
 * the finder, casts it to the field's type and stores it on the target. It then attaches click
 * listeners that forward taps on nine rows and buttons to the matching fragment methods. unbind
 * clears the seven view fields again. bind has to run once the layout exists and before any of
 * those fields is read.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.SlideSwitch;

/**
 * T is bounded by MineFragment so the binder can write its package-private view fields directly
 * from the same package.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails with the quoted description
    // when the id is absent from source, so a layout missing any of these ids stops binding at
    // that point.
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'titleView'");
    // castView checks the found view against the field's widget type, and the description string
    // names the field in the error if the layout holds a different widget.
    target.titleView = (TextView) finder.castView(view, R.id.title, "field 'titleView'");
    view = (View) finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = (ImageView) finder.castView(view, R.id.head, "field 'headView'");
    view = (View) finder.findRequiredView(source, R.id.nick, "field 'nickView'");
    target.nickView = (TextView) finder.castView(view, R.id.nick, "field 'nickView'");
    view = (View) finder.findRequiredView(source, R.id.remain_time, "field 'remainTimeView'");
    target.remainTimeView = (TextView) finder.castView(view, R.id.remain_time, "field 'remainTimeView'");
    view = (View) finder.findRequiredView(source, R.id.mine_qa_number, "field 'qaNumberView'");
    target.qaNumberView = (TextView) finder.castView(view, R.id.mine_qa_number, "field 'qaNumberView'");
    view = (View) finder.findRequiredView(source, R.id.personal_online_switch, "field 'switchView'");
    target.switchView = (SlideSwitch) finder.castView(view, R.id.personal_online_switch, "field 'switchView'");
    view = (View) finder.findRequiredView(source, R.id.online_layout, "field 'onlineView'");
    // onlineView is declared as a plain View, so the found view is stored without a cast.
    target.onlineView = view;
    view = (View) finder.findRequiredView(source, R.id.setting, "method 'setting'");
    // Debouncing listeners drop a second tap that arrives before the first has been handled, so a
    // quick double tap calls setting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.setting();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.person_data, "method 'personDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.personDetail();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_teacher_layout, "method 'applyTeacher'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.applyTeacher();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_vip_layout, "method 'joinVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.joinVip();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_free_layout, "method 'freeVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.freeVip();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_qa_layout, "method 'myQA'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.myQA();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_collect_layout, "method 'collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.collect();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_wallet_layout, "method 'wallet'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.wallet();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.mine_customer_layout, "method 'customer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.customer();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and keep a reference to
   * target until the views themselves are dropped.
   */
  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.headView = null;
    target.nickView = null;
    target.remainTimeView = null;
    target.qaNumberView = null;
    target.switchView = null;
    target.onlineView = null;
  }
}
