/*
 * Looks up each view the word fragment needs in its source layout, casts it where the field has a
 * narrower type, stores it in the fragment's field, and routes debounced clicks on the word-play,
 * explanation-play, record-play, meaning and back views to the fragment's handler methods. bind
 * must run before any of those fields are read, and unbind drops the view references afterward so
 * the fragment keeps no views once it is unbound. Every lookup uses findRequiredView, so a layout
 * lacking any listed id makes binding fail at once instead of leaving a field null.
 */
package com.pelbelor.shuo.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.CustomTextView;
import com.pelbelor.shuo.weiget.RecordView;

/**
 * Generic over T so one binder serves WordFragment and any subclass, writing straight into its
 * package-visible fields.
 */
public class WordFragment$$ViewBinder<T extends WordFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.word_top, "field 'topImageView'");
        target.topImageView = finder.castView(view, R.id.word_top, "field 'topImageView'");
        view = finder.findRequiredView(source, R.id.layout1_word_play, "field 'wordPlayView' and method 'playWord'");
        target.wordPlayView = finder.castView(view, R.id.layout1_word_play, "field 'wordPlayView'");
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls playWord
        // once instead of pausing right after starting.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playWord();
            }
        });
        view = finder.findRequiredView(source, R.id.layout2_word_play, "field 'wordPlayView2' and method 'playExplan'");
        target.wordPlayView2 = finder.castView(view, R.id.layout2_word_play, "field 'wordPlayView2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playExplan();
            }
        });
        view = finder.findRequiredView(source, R.id.layout1_record_voice, "field 'recordVoiceView'");
        target.recordVoiceView = finder.castView(view, R.id.layout1_record_voice, "field 'recordVoiceView'");
        view = finder.findRequiredView(source, R.id.layout2_record_voice, "field 'recordVoiceView2'");
        target.recordVoiceView2 = finder.castView(view, R.id.layout2_record_voice, "field 'recordVoiceView2'");
        view = finder.findRequiredView(source, R.id.layout1_record_play, "field 'recordPlayView' and method 'playRecord'");
        target.recordPlayView = finder.castView(view, R.id.layout1_record_play, "field 'recordPlayView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playRecord();
            }
        });
        // Both record-play views call the same playRecord, so either card face toggles the one
        // user recording.
        view = finder.findRequiredView(source, R.id.layout2_record_play, "field 'recordPlayView2' and method 'playRecord'");
        target.recordPlayView2 = finder.castView(view, R.id.layout2_record_play, "field 'recordPlayView2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playRecord();
            }
        });
        // layout1, layout2 and score_layout are held as plain View fields, so these three skip the
        // cast.
        view = finder.findRequiredView(source, R.id.layout1, "field 'layout1View'");
        target.layout1View = view;
        view = finder.findRequiredView(source, R.id.layout2, "field 'layout2View'");
        target.layout2View = view;
        view = finder.findRequiredView(source, R.id.layout1_word, "field 'layout1WordView'");
        target.layout1WordView = finder.castView(view, R.id.layout1_word, "field 'layout1WordView'");
        view = finder.findRequiredView(source, R.id.layout1_meaning, "field 'layout1MeaningView'");
        target.layout1MeaningView = finder.castView(view, R.id.layout1_meaning, "field 'layout1MeaningView'");
        view = finder.findRequiredView(source, R.id.score, "field 'scoreView'");
        target.scoreView = finder.castView(view, R.id.score, "field 'scoreView'");
        view = finder.findRequiredView(source, R.id.score_layout, "field 'scoreLayoutView'");
        target.scoreLayoutView = view;
        view = finder.findRequiredView(source, R.id.layout2_word, "field 'layout2WordView'");
        target.layout2WordView = finder.castView(view, R.id.layout2_word, "field 'layout2WordView'");
        view = finder.findRequiredView(source, R.id.layout2_meaning, "field 'layout2MeaningView'");
        target.layout2MeaningView = finder.castView(view, R.id.layout2_meaning, "field 'layout2MeaningView'");
        // The meaning button's field is a plain View but it still gets a click listener that
        // starts the flip.
        view = finder.findRequiredView(source, R.id.meaning_btn, "field 'meaningBtn' and method 'meaning'");
        target.meaningBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.meaning();
            }
        });
        // back has no field, only a click listener, which is why unbind has no entry for it.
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
        // Only the field references are cleared here; the click listeners attached in bind stay on
        // the views themselves.
        target.topImageView = null;
        target.wordPlayView = null;
        target.wordPlayView2 = null;
        target.recordVoiceView = null;
        target.recordVoiceView2 = null;
        target.recordPlayView = null;
        target.recordPlayView2 = null;
        target.layout1View = null;
        target.layout2View = null;
        target.layout1WordView = null;
        target.layout1MeaningView = null;
        target.scoreView = null;
        target.scoreLayoutView = null;
        target.layout2WordView = null;
        target.layout2MeaningView = null;
        target.meaningBtn = null;
    }
}
