/*
 * Connects the "my questions and answers" menu screen to its layout. bind stores the title view in
 * the target's titleView field. It also gives the back button and each of the five menu buttons a
 * debouncing click listener that calls the target method of the same name. unbind clears only
 * titleView, the one field bind assigned.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class QuestionAndAnswer$$ViewBinder<T extends QuestionAndAnswer> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        // Button views are not kept in fields; each listener holds the final target and forwards
        // the click to it.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.back();
            }
        });
        // findRequiredView throws when the id is absent from the layout, and the message names the
        // method that needed it.
        view = finder.findRequiredView(source, R.id.question, "method 'question'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.question();
            }
        });
        view = finder.findRequiredView(source, R.id.anwser, "method 'anwser'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.anwser();
            }
        });
        view = finder.findRequiredView(source, R.id.writing, "method 'writing'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.writing();
            }
        });
        view = finder.findRequiredView(source, R.id.modify, "method 'modify'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.modify();
            }
        });
        view = finder.findRequiredView(source, R.id.attention, "method 'attention'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.attention();
            }
        });
    }

    /**
     * Only the field reference is dropped; the listeners stay on the views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
    }
}
