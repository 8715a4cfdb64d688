/*
 * Wires UnbindActivity's views and click handlers from its layout. bind looks up each required
 * view by id, casts three of them into the target's fields, and attaches debounced click listeners
 * that call submit and back. unbind clears the three view fields.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;

public class UnbindActivity$$ViewBinder<T extends UnbindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = finder.findRequiredView(source, R.id.account, "field 'accountView'");
        target.accountView = finder.castView(view, R.id.account, "field 'accountView'");
        // The submit view is looked up once and used for both the field and the click listener, so
        // the description names both uses.
        view = finder.findRequiredView(source, R.id.submit, "field 'submitView' and method 'submit'");
        target.submitView = finder.castView(view, R.id.submit, "field 'submitView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit(p0);
            }
        });
        // The back view is not stored in any field; only its listener keeps a reference to the
        // target.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared here; the click listeners set in bind stay
        // attached to their views.
        target.titleView = null;
        target.accountView = null;
        target.submitView = null;
    }
}
