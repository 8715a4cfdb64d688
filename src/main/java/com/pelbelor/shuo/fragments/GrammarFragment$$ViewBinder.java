/*
 * Connects a GrammarFragment to its layout. bind finds each required view by id, casts it to the
 * target field's type where needed and stores it. Clicks on the meaning and back buttons go to
 * showExample and back through listeners that merge rapid repeated taps. unbind nulls the stored
 * fields only.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class GrammarFragment$$ViewBinder<T extends com.pelbelor.shuo.fragments.GrammarFragment> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout1_tip_icon, "field 'tipView'");
    target.tipView = finder.castView(view, R.id.layout1_tip_icon, "field 'tipView'");
    view = finder.findRequiredView(source, R.id.layout2_tip_icon, "field 'tipView2'");
    target.tipView2 = finder.castView(view, R.id.layout2_tip_icon, "field 'tipView2'");
    // The two card faces stay plain View because the fragment only toggles their visibility and
    // animates them.
    view = finder.findRequiredView(source, R.id.layout1, "field 'layout1View'");
    target.layout1View = view;
    view = finder.findRequiredView(source, R.id.layout2, "field 'layout2View'");
    target.layout2View = view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
    target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
    view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
    view = finder.findRequiredView(source, R.id.example, "field 'exampleView'");
    target.exampleView = finder.castView(view, R.id.example, "field 'exampleView'");
    // The meaning button is both stored and clickable, so the fragment can hide it when there is
    // no example.
    view = finder.findRequiredView(source, R.id.meaning_btn, "field 'meaningView' and method 'showExample'");
    target.meaningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showExample();
      }
    });
    // The back button has no field, only a listener, so unbind leaves it alone.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tipView = null;
    target.tipView2 = null;
    target.layout1View = null;
    target.layout2View = null;
    target.nameView = null;
    target.contentView = null;
    target.exampleView = null;
    target.meaningView = null;
  }
}
