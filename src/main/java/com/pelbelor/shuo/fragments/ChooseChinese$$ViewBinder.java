/*
 * Connects ChooseChinese's annotated fields and click methods to views found by id in source. bind
 * casts four views into target's fields. It also attaches debouncing click listeners that call
 * playWord and next. unbind clears the same four fields, so the target stops referring to the
 * views.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.CustomTextView;

public class ChooseChinese$$ViewBinder<T extends com.pelbelor.shuo.fragments.ChooseChinese> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error that names the quoted field if R.id.title is
        // missing from source. The same holds for every later lookup.
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.word, "field 'wordView'");
        target.wordView = finder.castView(view, R.id.word, "field 'wordView'");
        view = finder.findRequiredView(source, R.id.option_parent, "field 'optionParentView'");
        target.optionParentView = finder.castView(view, R.id.option_parent, "field 'optionParentView'");
        // This one view is both stored in playView and given a listener, which is why its
        // description names both the field and the method.
        view = finder.findRequiredView(source, R.id.play, "field 'playView' and method 'playWord'");
        target.playView = finder.castView(view, R.id.play, "field 'playView'");
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // handled, so a fast double tap starts playWord only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playWord();
            }
        });
        // The next view is found only to attach a listener and is not kept in a field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.next, "method 'next'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.next();
            }
        });
    }

    /**
     * Clears only the four fields. The click listeners stay on their views.
     */
    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.wordView = null;
        target.optionParentView = null;
        target.playView = null;
    }
}
