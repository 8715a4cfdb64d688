/*
 * Connects an ApplyTeacher instance to its inflated layout. bind finds each view by resource id
 * through the ButterKnife Finder and stores five of them in the target's package-visible fields.
 * It also attaches click listeners that forward to ten target methods. unbind later clears only
 * the stored field references, and the click listeners stay on the views.
 */
package com.pelbelor.shuo;

import android.view.View;

import butterknife.ButterKnife;

import com.talrirex.shuo.R;

/**
 * Generic over ApplyTeacher and its subclasses. ButterKnife.bind(this) in the activity locates
 * this class through its $$ViewBinder name suffix.
 */
public class ApplyTeacher$$ViewBinder<T extends ApplyTeacher> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each result is either cast into a field or given a
        // listener before the next lookup overwrites it.
        View view;
        // findRequiredView throws, quoting the description string, when the id is absent, so every
        // id here must exist in activity_apply_teacher. castView then converts the view to the
        // field's declared type, here TextView.
        view = (View) finder.findRequiredView(source, R.id.title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
        view = (View) finder.findRequiredView(source, R.id.phone, "field 'phoneView'");
        target.phoneView = finder.castView(view, R.id.phone, "field 'phoneView'");
        // reviewingView is declared as a plain View, so it is stored straight from the lookup with
        // no castView step.
        target.reviewingView = (View) finder.findRequiredView(source, R.id.reviewing, "field 'reviewingView'");
        view = (View) finder.findRequiredView(source, R.id.languages_reviewing, "field 'reviewingLayout'");
        target.reviewingLayout = finder.castView(view, R.id.languages_reviewing, "field 'reviewingLayout'");
        view = (View) finder.findRequiredView(source, R.id.languages, "field 'languageView'");
        target.languageView = finder.castView(view, R.id.languages, "field 'languageView'");
        view = (View) finder.findRequiredView(source, R.id.back, "method 'back'");
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run on the main thread, so a quick double tap calls back() once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.bind_phone, "method 'bindPhone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.bindPhone();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.language_plus, "method 'addLanguage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addLanguage();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.intro, "method 'introduce'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.introduce();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.country, "method 'country'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.country();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.university, "method 'university'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.university();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.job, "method 'job'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.job();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.teachExperience, "method 'teachExperience'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.teachExperience();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.interest, "method 'interest'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.interest();
            }
        });
        // Debouncing matters most here, since each apply() call sends its own application request.
        view = (View) finder.findRequiredView(source, R.id.apply, "method 'apply'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.apply();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Nulls the five field references so the activity stops holding them. The click listeners
        // set in bind are left on their views.
        target.titleView = null;
        target.phoneView = null;
        target.reviewingView = null;
        target.reviewingLayout = null;
        target.languageView = null;
    }
}
