/*
 * Connects the views of a PersonEdit screen to its fields and click handlers, and clears those
 * fields again. bind looks up each view by id in source through the finder, casts it to the type
 * of the target field, and for clickable ids installs a debouncing listener that forwards the
 * click to the matching PersonEdit method. unbind nulls the same nine fields that bind assigned.
 * bind must run after the layout has been set, because every lookup here is a required one.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class PersonEdit$$ViewBinder<T extends PersonEdit> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup; the description passed with each id is
   * what the finder reports when that id is missing from source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.head, "field 'headView'");
    target.headView = finder.castView(view, R.id.head, "field 'headView'");
    // man and woman are both fields and click targets, so the view found once is cast into the
    // field and also given a listener.
    view = finder.findRequiredView(source, R.id.man, "field 'manView' and method 'manClick'");
    target.manView = finder.castView(view, R.id.man, "field 'manView'");
    // The debouncing listener ignores a click that follows too closely on the previous one, so a
    // quick double tap reaches manClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.manClick();
      }
    });
    view = finder.findRequiredView(source, R.id.woman, "field 'womanView' and method 'womanClick'");
    target.womanView = finder.castView(view, R.id.woman, "field 'womanView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.womanClick();
      }
    });
    view = finder.findRequiredView(source, R.id.nickName, "field 'nickView'");
    target.nickView = finder.castView(view, R.id.nickName, "field 'nickView'");
    view = finder.findRequiredView(source, R.id.country, "field 'countryView'");
    target.countryView = finder.castView(view, R.id.country, "field 'countryView'");
    view = finder.findRequiredView(source, R.id.teach, "field 'teachView'");
    target.teachView = finder.castView(view, R.id.teach, "field 'teachView'");
    view = finder.findRequiredView(source, R.id.teach_layout, "field 'teachLayout' and method 'selectTeach'");
    // teach_layout is stored as a plain View, so it is assigned without a cast.
    target.teachLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectTeach();
      }
    });
    view = finder.findRequiredView(source, R.id.learn, "field 'learnView'");
    target.learnView = finder.castView(view, R.id.learn, "field 'learnView'");
    // From here on the ids are only click targets: no field keeps these views, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.country_layout, "method 'selectCountry'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectCountry();
      }
    });
    view = finder.findRequiredView(source, R.id.learn_layout, "method 'selectLearn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectLearn();
      }
    });
    view = finder.findRequiredView(source, R.id.intro, "method 'introduce'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.introduce();
      }
    });
    view = finder.findRequiredView(source, R.id.university, "method 'university'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.university();
      }
    });
    view = finder.findRequiredView(source, R.id.job, "method 'job'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.job();
      }
    });
    view = finder.findRequiredView(source, R.id.teachExperience, "method 'teachExperience'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.teachExperience();
      }
    });
    view = finder.findRequiredView(source, R.id.interest, "method 'interest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.interest();
      }
    });
    // The camera id calls openGallery, which opens the photo-source dialog rather than the camera
    // itself.
    view = finder.findRequiredView(source, R.id.camera, "method 'openGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.openGallery();
      }
    });
    // The save click goes through the same debouncing, which keeps a fast double tap from posting
    // the form twice.
    view = finder.findRequiredView(source, R.id.save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Only the field references are dropped; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.titleView = null;
    target.headView = null;
    target.manView = null;
    target.womanView = null;
    target.nickView = null;
    target.countryView = null;
    target.teachView = null;
    target.teachLayout = null;
    target.learnView = null;
  }
}
