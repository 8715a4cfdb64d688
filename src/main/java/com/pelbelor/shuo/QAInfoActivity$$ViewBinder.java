/*
 * Connects QAInfoActivity's layout to the activity. bind looks up each view by id in the given
 * source and stores it in the matching package-private field of the target. For views that trigger
 * actions, it also attaches click listeners that call the target's handler methods. unbind clears
 * the same fields afterwards. The fields are package-private so this class, in the same package,
 * can assign them, and bind has to run before any of those fields is read.
 */
package com.pelbelor.shuo;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.canyinghao.canrefresh.CanRefreshLayout;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.ReplayView;

/**
 * Typed as T extends QAInfoActivity, so a subclass of the activity can reuse the same bindings and
 * handlers.
 */
public class QAInfoActivity$$ViewBinder<T extends QAInfoActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required: a missing id stops binding with an error quoting the field or
     * method description. The layout therefore has to contain all twenty ids listed below.
     */
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener captures target rather than view, so
        // reassigning view later does not affect listeners already attached.
        View view;
        view = finder.findRequiredView(source, R.id.arrow, "field 'arrowView'");
        // arrowView is declared as a plain View, so it is assigned directly; the other fields go
        // through castView, which checks the found view against the field's declared type.
        target.arrowView = view;
        view = finder.findRequiredView(source, R.id.head, "field 'headView'");
        target.headView = finder.castView(view, R.id.head, "field 'headView'");
        view = finder.findRequiredView(source, R.id.name, "field 'nameView'");
        target.nameView = finder.castView(view, R.id.name, "field 'nameView'");
        view = finder.findRequiredView(source, R.id.time, "field 'timeView'");
        target.timeView = finder.castView(view, R.id.time, "field 'timeView'");
        view = finder.findRequiredView(source, R.id.attent, "field 'attentView' and method 'attentPeople'");
        target.attentView = finder.castView(view, R.id.attent, "field 'attentView'");
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
        // main-thread pass, so a quick double tap results in a single attentPeople call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attentPeople();
            }
        });
        view = finder.findRequiredView(source, R.id.sub_type, "field 'subTypeView'");
        target.subTypeView = finder.castView(view, R.id.sub_type, "field 'subTypeView'");
        view = finder.findRequiredView(source, R.id.question_title, "field 'titleView'");
        target.titleView = finder.castView(view, R.id.question_title, "field 'titleView'");
        // question_voice is both the voiceView field, whose icon the activity's StateHandler swaps
        // between play and pause, and the button that starts playback.
        view = finder.findRequiredView(source, R.id.question_voice, "field 'voiceView' and method 'playVoice'");
        target.voiceView = finder.castView(view, R.id.question_voice, "field 'voiceView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.playVoice();
            }
        });
        view = finder.findRequiredView(source, R.id.question_content, "field 'contentView'");
        target.contentView = finder.castView(view, R.id.question_content, "field 'contentView'");
        view = finder.findRequiredView(source, R.id.reply_count, "field 'replyCountView'");
        target.replyCountView = finder.castView(view, R.id.reply_count, "field 'replyCountView'");
        view = finder.findRequiredView(source, R.id.attention_count, "field 'attentionCountView'");
        target.attentionCountView = finder.castView(view, R.id.attention_count, "field 'attentionCountView'");
        // The activity sets this list's adapter only later, once its play service has connected.
        view = finder.findRequiredView(source, R.id.can_content_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.can_content_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.replay_view, "field 'replayView'");
        target.replayView = finder.castView(view, R.id.replay_view, "field 'replayView'");
        view = finder.findRequiredView(source, R.id.question_attent, "field 'questionAttentView' and method 'attentQuestion'");
        target.questionAttentView = finder.castView(view, R.id.question_attent, "field 'questionAttentView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.attentQuestion();
            }
        });
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        // The remaining five ids get a listener but no field, so unbind has nothing to clear for
        // them.
        view = finder.findRequiredView(source, R.id.back, "method 'back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        view = finder.findRequiredView(source, R.id.title, "method 'showSortDialog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showSortDialog();
            }
        });
        view = finder.findRequiredView(source, R.id.question_answer, "method 'answerQuestion'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.answerQuestion();
            }
        });
        view = finder.findRequiredView(source, R.id.share, "method 'share'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        view = finder.findRequiredView(source, R.id.person_info, "method 'goPersonInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goPersonInfo();
            }
        });
    }

    /**
     * Nulls the fifteen fields filled by bind; the click listeners set in bind are not removed
     * from their views.
     */
    @Override 
    public void unbind(T target) {
        target.arrowView = null;
        target.headView = null;
        target.nameView = null;
        target.timeView = null;
        target.attentView = null;
        target.subTypeView = null;
        target.titleView = null;
        target.voiceView = null;
        target.contentView = null;
        target.replyCountView = null;
        target.attentionCountView = null;
        target.listView = null;
        target.replayView = null;
        target.questionAttentView = null;
        target.refresh = null;
    }
}
