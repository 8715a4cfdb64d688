/*
 * Shows one fill-in-the-blank word question as a page in a view pager. When its view is created
 * lazily, it sets this page's score to 0 in the application's score map and builds one tappable
 * option per word option. It lays out the question as fixed letters and underlined blanks, then
 * shows the word and meaning, stops the pager from scrolling and starts the word's voice. Tapping
 * an option fills the first empty blank, and tapping a filled blank returns its option. Once no
 * blank is empty, the letters are joined and checked against the word. voiceHandler receives
 * play-state messages from RecordPlayService and swaps the play icon, and playWord uses the last
 * state to pause, resume or restart playback.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.WordActivity;
import com.pelbelor.shuo.domain.Word;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The three-argument constructor must be used: the no-argument one leaves word, playService and
 * viewPager null, and onCreateViewLazy dereferences all three.
 */
@SuppressLint("ValidFragment")
public class ChooseWord extends BaseFragment {
    private Word word;
    // 记录的播放服务对象
    private RecordPlayService playService;
    @Bind(R.id.word_parent) LinearLayout wordParentView;
    @Bind(R.id.flow) FlexboxLayout flowView;
    @Bind(R.id.answer) View answerView;
    @Bind(R.id.word) TextView wordView;
    @Bind(R.id.result_img) ImageView resultImgView;
    @Bind(R.id.play) ImageView playView;

    /**
     * Holds one view per option, in the order of word.getOptions().
     */
    private List<TextView> optionViews = new ArrayList<TextView>();
    /**
     * Holds only the blank cells, in question order, so filling goes left to right.
     */
    private List<TextView> emptyViews = new ArrayList<TextView>();
    /**
     * Holds every question cell, both fixed letters and blanks, in question order, so joining
     * their texts rebuilds the user's whole answer.
     */
    private List<TextView> userAnswerViews = new ArrayList<TextView>();
    private SViewPager viewPager;

    public ChooseWord() {
    }

    public ChooseWord(Word word, RecordPlayService playService, SViewPager viewPager) {
        this.word = word;
        this.playService = playService;
        this.viewPager = viewPager;
    }

    @SuppressLint("InflateParams")
	@Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View v = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.fragment_choose_word, null, false);
        ButterKnife.bind(this, v);
        setContentView(v);
        // 初始化成绩
        DataApplication app = (DataApplication) getActivity().getApplication();
        // The score is keyed by the pager's current item and starts at 0; only a correct complete
        // answer in OptionClickListener raises it to 100.
        app.getWordScoreMap().put(viewPager.getCurrentItem(), 0);

        String[] options = word.getOptions();
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        clp.leftMargin = Constants.dip2px(getApplicationContext(), 10);
        int padding = Constants.dip2px(getApplicationContext(), 15);
        int paddingTB = Constants.dip2px(getApplicationContext(), 3);
        // Each option's text is rendered through Html.fromHtml, while its listener keeps the raw
        // option string to copy into a blank.
        for (String op : options) {
            Log.i("shuo", "option=" + op);
            TextView tv = new TextView(getContext());
            wordParentView.addView(tv, clp);
            tv.setTextColor(Color.parseColor("#646464"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setPadding(padding, paddingTB, padding, paddingTB);
            tv.setBackgroundResource(R.drawable.guide_btn_bg);
            tv.setText(Html.fromHtml(op));
            tv.setOnClickListener(new OptionClickListener(op));
            optionViews.add(tv);
        }

        clp.leftMargin = Constants.dip2px(getContext(), 5);
        clp.rightMargin = Constants.dip2px(getContext(), 5);
        // Every '_' in the question becomes a blank and any other character becomes a fixed
        // letter; for example, "a_p_e" yields five answer cells, two of them blanks.
        for (int i = 0; i < word.getQuestion().length(); i++) {
            char c = word.getQuestion().charAt(i);
            if (!String.valueOf(c).equals("_")) {
                TextView answer = new TextView(getApplicationContext());
                answer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                answer.setTextColor(Color.parseColor("#14B28A"));
                answer.setText(Html.fromHtml(String.valueOf(c)));
                flowView.addView(answer);
                userAnswerViews.add(answer);
            } else {
                // A blank is a vertical layout with an empty text cell above a 16dp-wide, 2px-high
                // coloured line acting as the underline.
                LinearLayout emptyLayout = new LinearLayout(getApplicationContext());
                flowView.addView(emptyLayout);
                emptyLayout.setOrientation(LinearLayout.VERTICAL);
                emptyLayout.setGravity(Gravity.CENTER_HORIZONTAL);

                TextView empty = new TextView(getApplicationContext());
                empty.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                empty.setTextColor(Color.WHITE);
                empty.setGravity(Gravity.CENTER);

                TextView line = new TextView(getContext());
                line.setWidth(Constants.dip2px(getApplicationContext(), 16));
                line.setHeight(2);
                line.setPadding(0, 0, 0, 0);
                line.setLayoutParams(clp);
                line.setBackgroundColor(Color.parseColor("#14B28A"));

                emptyLayout.addView(empty);
                emptyLayout.addView(line);

                emptyViews.add(empty);
                userAnswerViews.add(empty);
                empty.setOnClickListener(new EmptyClickListener());
            }
        }
        // word和meaning
        wordView.setText(Html.fromHtml(word.getWord() + word.getMeaning()));

        Log.i("shuo", "word=" + word.getWord() + ",meaning=" + word.getMeaning());
        // Paging is locked here, so the user leaves this page through the next button, which calls
        // WordActivity.next.
        viewPager.setCanScroll(false);
        playService.playRecord(word.getVoice());
        // Registering voiceHandler lets the service's state messages update the play icon.
        playService.setHandler(voiceHandler);
    }

    class OptionClickListener implements View.OnClickListener {
        private String option;

        public OptionClickListener(String option) {
            super();
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            TextView optionView = (TextView) v;
            // The option is greyed out and disabled so it cannot be placed twice until a blank
            // hands it back.
            optionView.setTextColor(Color.parseColor("#b4b4b4"));
            optionView.setEnabled(false);
            // Only the first blank that is still empty is filled.
            for (int i = 0; i < emptyViews.size(); i++) {
                TextView emptyView = emptyViews.get(i);
                if (TextUtils.isEmpty(emptyView.getText().toString())) {
                    emptyView.setText(Html.fromHtml(option));
                    break;
                }
            }
            // The check runs only once every blank is filled; spaces are stripped from the word,
            // so "ice cream" must match the joined cells "icecream".
            if (!hasEmpty()) {
                String userAnswer = "";
                for (TextView answer : userAnswerViews) {
                    userAnswer += answer.getText().toString();
                }
                String rigthAnswer = word.getWord().replaceAll("\\s*", "");
                if (userAnswer.equals(rigthAnswer)) {
                    resultImgView.setImageResource(R.drawable.right);
                    answerView.setVisibility(View.INVISIBLE);
                    DataApplication app = (DataApplication) getActivity().getApplication();
                    app.getWordScoreMap().put(viewPager.getCurrentItem(), 100);
                } else {
                    // On a wrong answer the score stays at 0, and the answer view is shown.
                    resultImgView.setImageResource(R.drawable.wrong);
                    answerView.setVisibility(View.VISIBLE);
                }
                resultImgView.setVisibility(View.VISIBLE);
            }
        }
    }

    //判断是否还有空的
    private boolean hasEmpty() {
        // Returns true as soon as any blank has empty text, so an empty blank list gives false.
        for (TextView empty : emptyViews) {
            if (TextUtils.isEmpty(empty.getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @OnClick(R.id.next)
    public void next() {
        WordActivity activity = (WordActivity) getActivity();
        activity.next();
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Stopping happens only while audio is playing; the handler is detached before stop and
        // the icon is reset directly, so this fragment does not depend on a message arriving after
        // it stops.
        if (playService != null && playService.isPlaying()) {
            playService.setHandler(null);
            playService.stop();
            playView.setImageResource(R.drawable.word_play);
        }
    }

    /**
     * isPause is true only right after a code-2 message; playWord reads it to choose continuePlay
     * over starting again.
     */
    private boolean isPause;
    @SuppressLint("HandlerLeak")
	public Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Clearing the flag first means every message other than 2 ends the paused state.
            isPause = false;
            switch (msg.what) {
                case 1: // 开始播放
                    playView.setImageResource(R.drawable.word_pause);
                    break;
                case 2: // 暂停，可继续播放
                    playView.setImageResource(R.drawable.word_play);
                    isPause = true;
                    break;
                // Codes 4 and 5 both restore the play icon without marking playback as resumable.
                case 5:
                case 4:
                    playView.setImageResource(R.drawable.word_play);
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick(R.id.play)
    public void playWord() {
        // An empty voice value shows a toast; otherwise a playing voice pauses, a paused one
        // resumes, and anything else starts again and re-registers the handler, which
        // onFragmentStopLazy may have cleared.
        if (TextUtils.isEmpty(word.getVoice())) {
            Util.showToast(getContext(), getString(R.string.no_voice));
        } else if (playService != null){
            if (playService.isPlaying()) {
                playService.pause();
            } else if (isPause) {
                playService.continuePlay();
            } else {
                playService.playRecord(word.getVoice());
                playService.setHandler(voiceHandler);
            }
        }
    }

    class EmptyClickListener implements android.view.View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Returning an option works only while some blank is still empty, so once all blanks
            // are filled and the result is shown, the answer is fixed.
            if (hasEmpty()) {
                TextView emptyView = (TextView) v;
                String emptyText = emptyView.getText().toString();
                if (!TextUtils.isEmpty(emptyText)) {
                    // 把填入的选项还回去
                    for (TextView optionView : optionViews) {
                        String optionText = optionView.getText().toString();
                        // Requiring a disabled option skips enabled options with the same text, so
                        // with duplicate options the one actually used is the one re-enabled.
                        if (emptyText.equals(optionText)) {
                            if (!optionView.isEnabled()) {
                                optionView.setTextColor(Color.parseColor("#646464"));
                                optionView.setEnabled(true);
                                emptyView.setText(null);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }
}
