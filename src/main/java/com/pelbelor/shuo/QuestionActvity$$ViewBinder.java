/*
 * Wires the question screen's views to the target's fields and click handlers. bind looks up each
 * required view by resource id and casts it into the matching field. It then attaches debouncing
 * click listeners that call play, back or submit on the target. unbind nulls the same six fields
 * so the target no longer holds the views. bind must run before any of these fields is read, and
 * the target's play, back and submit are reached only through the listeners set here.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class QuestionActvity$$ViewBinder<T extends QuestionActvity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from the source layout, and the string
        // names the member in that error.
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.subtitle, "field 'subTitleView'");
        target.subTitleView = finder.castView(view, R.id.subtitle, "field 'subTitleView'");
        view = finder.findRequiredView(source, R.id.question, "field 'questionView'");
        target.questionView = finder.castView(view, R.id.question, "field 'questionView'");
        view = finder.findRequiredView(source, R.id.content, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.content, "field 'contentView'");
        view = finder.findRequiredView(source, R.id.record, "field 'recordView'");
        target.recordView = finder.castView(view, R.id.record, "field 'recordView'");
        // The play view is looked up once and used twice: it is stored as playView and also gets
        // the click handler.
        view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'play'");
        target.playView = finder.castView(view, R.id.play, "field 'playView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.play();
            }
        });
        // back and submit get listeners only; no field keeps these views, which is why unbind does
        // not touch them.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
    }

    /**
     * Clears exactly the six fields that bind assigned; the click listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.subTitleView = null;
        target.questionView = null;
        target.contentView = null;
        target.recordView = null;
        target.playView = null;
    }
}
