/*
 * Presents one fill-in-the-blank question. The meaning is shown as HTML, and each character of the
 * question becomes a cell in a flow layout, with every underscore turned into a clickable blank.
 * Each option becomes a tappable chip. OptionClickListener fills the first empty blank and, once
 * none is left, grades the joined answer. EmptyClickListener clears a blank and re-enables its
 * chip. The score lives in the application's grammar score list: 0 is appended when the view is
 * built and swapped for 100 on a correct answer. The host activity must be a GrammarActivity.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.GrammarActivity;
import com.pelbelor.shuo.domain.WordFill;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.weiget.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WordFillFragment extends BaseFragment {
    @Bind(R.id.meaning)
    TextView meaningView;
    @Bind(R.id.flow)
    FlexboxLayout flowView;
    @Bind(R.id.flow_option)
    FlexboxLayout optionParentView;
    @Bind(R.id.result)
    View resultView;
    @Bind(R.id.result_text)
    TextView resultTextView;
    private WordFill fill;
    /**
     * These lists are filled in onCreateViewLazy. emptyViews and userAnswerViews grow together, so
     * index i in both refers to the same blank, in question order.
     */
    private List<TextView> optionViews = new ArrayList<>();
    private List<LinearLayout> emptyViews = new ArrayList<LinearLayout>();
    private List<TextView> userAnswerViews = new ArrayList<TextView>();
    /**
     * Set only by the two-argument constructor. With the no-argument constructor, both this and
     * fill stay null and the page is left blank.
     */
    private SViewPager viewPager;

    public WordFillFragment() {

    }

    public WordFillFragment(WordFill fill, SViewPager viewPager) {
        this.fill = fill;
        this.viewPager = viewPager;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_word_fill, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Without a question nothing is built, and no score entry is added.
        if (fill != null) {
            DataApplication app = (DataApplication) getActivity().getApplication();
            // A correct answer later replaces the last entry with 100, which assumes this page's 0
            // is still the last item in the list.
            app.getGrammerScoreList().add(0);
            viewPager.setCanScroll(false);
            if (!TextUtils.isEmpty(fill.getMeaning())) {
                meaningView.setText(Html.fromHtml(fill.getMeaning()));
            }
            String question = fill.getQuestion();
            if (!TextUtils.isEmpty(question)) {
                // Example: the question "ab_c" yields cells a, b, a blank and c, so blanks and
                // text keep their order in the flow.
                for (int i = 0; i < question.length(); i++) {
                    char c = question.charAt(i);
                    if (String.valueOf(c).equals("_")) {
                        // Each blank is a vertical layout holding the answer text at child 0 and a
                        // grey underline at child 1. Both listeners read the children by that
                        // order.
                        final LinearLayout uLayout = new LinearLayout(getApplicationContext());
                        flowView.addView(uLayout);
                        uLayout.setOrientation(LinearLayout.VERTICAL);
                        uLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                        uLayout.setPadding(5, 0, 5, 0);
                        TextView cView = new TextView(getApplicationContext());
                        cView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        cView.setTextColor(Color.BLACK);
                        cView.setGravity(Gravity.CENTER);
                        TextView hr = new TextView(getContext());
                        hr.setWidth(Constants.dip2px(getApplicationContext(), 40));
                        // The height of 2 is raw pixels, unlike the 40dp width.
                        hr.setHeight(2);
                        hr.setPadding(0, 0, 0, 0);
                        hr.setBackgroundColor(Color.parseColor("#b4b4b4"));
                        uLayout.addView(cView);
                        uLayout.addView(hr);
                        emptyViews.add(uLayout);
                        userAnswerViews.add(cView);
                        uLayout.setOnClickListener(new EmptyClickListener());
                    } else {
                        // Each non-blank character gets its own TextView, so the flow layout can
                        // wrap between any two characters.
                        TextView cView = new TextView(getApplicationContext());
                        cView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                        cView.setTextColor(Color.BLACK);
                        cView.setText(String.valueOf(c));
                        flowView.addView(cView);
                    }
                }
            }
            int paddingLeft = Constants.dip2px(getApplicationContext(), 15);
            int paddingTop = Constants.dip2px(getApplicationContext(), 3);
            String[] options = fill.getOptions();
            // getOptions must not return null here. Each option string serves as the chip text and
            // later matches chips back to blanks.
            for (String option : options) {
                FrameLayout rl = new FrameLayout(getContext());
                // paddingLeft is applied to the left, top and right of the wrapper, leaving a 15dp
                // gap around each chip.
                rl.setPadding(paddingLeft, paddingLeft, paddingLeft, 0);
                final TextView optionView = new TextView(getContext());
                rl.addView(optionView);
                optionParentView.addView(rl);
                optionView.setTextColor(Color.parseColor("#646464"));
                optionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                optionView.setPadding(paddingLeft, paddingTop, paddingLeft, paddingTop);
                optionView.setBackgroundResource(R.drawable.option_bg);
                optionView.setText(option);
                optionView.setOnClickListener(new OptionClickListener(option));
                optionViews.add(optionView);
            }
        }
    }

    class OptionClickListener implements View.OnClickListener {
        private String option;

        public OptionClickListener(String option) {
            this.option = option;
        }

        @Override
        public void onClick(View v) {
            // When every blank is already filled, the tap is ignored and the chip stays enabled.
            boolean hasEmpty = hasEmpty();
            if (!hasEmpty) {
                return;
            }
            TextView optionView = (TextView) v;
            optionView.setTextColor(Color.parseColor("#f4f4f7"));
            // A disabled chip counts as used; EmptyClickListener looks for a disabled chip with
            // matching text to restore.
            optionView.setEnabled(false);
            optionView.setBackgroundResource(R.drawable.option_bg_selected);
            int i = 0;
            // Fills the first empty blank in question order and recolours its underline.
            for (; i < emptyViews.size(); i++) {
                LinearLayout uLayout = emptyViews.get(i);
                TextView view = (TextView) uLayout.getChildAt(0);
                String value = view.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    view.setText(option);
                    View hr = uLayout.getChildAt(1);
                    hr.setBackgroundColor(Color.parseColor("#ffba14"));
                    break;
                }
            }
            // The answer is graded only when this tap filled the last blank.
            hasEmpty = hasEmpty();
            if (!hasEmpty) {
                String userAnswer = "";
                for (i = 0; i < userAnswerViews.size(); i++) {
                    TextView view = userAnswerViews.get(i);
                    // All whitespace is stripped from each blank and the blanks are joined with
                    // commas. Example: blanks "a b" and "c" give "ab,c".
                    String tempWord = view.getText().toString().trim().replaceAll("\\s*", "");
                    if (i > 0) {
                        tempWord = "," + tempWord;
                    }
                    userAnswer += tempWord;
                }
                // The stored answer is stripped the same way, so it must list the fillings in
                // order, separated by commas; for example, "ab, c" matches "ab,c".
                String answer = fill.getAnswer().replaceAll("\\s*", "");
                resultView.setVisibility(View.VISIBLE);
                DataApplication app = (DataApplication) getActivity().getApplication();
                Log.i("shuo", "用户答案:" + userAnswer + ",标准答案:" + answer);
                if (userAnswer.equals(answer)) {
                    resultTextView.setText(getString(R.string.choose_word_answer));
                    // Replaces the 0 appended in onCreateViewLazy with 100; a wrong answer leaves
                    // the 0.
                    app.getGrammerScoreList().remove(app.getGrammerScoreList().size() - 1);
                    app.getGrammerScoreList().add(100);
                } else {
                    // A wrong answer shows the unstripped correct answer under the same label.
                    resultTextView.setText(getString(R.string.choose_word_answer) + "\n" + fill.getAnswer());
                }
                // Disabling the blanks stops any further clearing. The chips stay enabled, but
                // with no empty blank left their taps return early.
                for (LinearLayout layout : emptyViews) {
                    layout.setEnabled(false);
                }
            }
        }

        /**
         * Returns true as soon as one blank has no text. With no blanks at all it returns false,
         * so option taps then do nothing.
         */
        private boolean hasEmpty() {
            boolean hasEmpty = false;
            for (LinearLayout uLayout : emptyViews) {
                TextView view = (TextView) uLayout.getChildAt(0);
                String value = view.getText().toString();
                if (TextUtils.isEmpty(value)) {
                    hasEmpty = true;
                    break;
                }
            }
            return hasEmpty;
        }
    }

    class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LinearLayout uLayout = (LinearLayout) v;
            TextView emptyView = (TextView) uLayout.getChildAt(0);
            View hr = uLayout.getChildAt(1);
            String s = emptyView.getText().toString();
            // Tapping a blank that is already empty does nothing.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            for (TextView optionView : optionViews) {
                String option = optionView.getText().toString();
                // Duplicate option texts resolve to the first disabled chip with that text.
                // Enabled ones are skipped, so a chip that is still available is never reset.
                if (s.equals(option)) {
                    if (optionView.isEnabled()) {
                        continue;
                    }
                    optionView.setTextColor(Color.parseColor("#646464"));
                    optionView.setEnabled(true);
                    optionView.setBackgroundResource(R.drawable.option_bg);
                    // The blank is cleared only once a matching disabled chip is restored, which
                    // keeps chips and blanks in step.
                    emptyView.setText(null);
                    hr.setBackgroundColor(Color.parseColor("#b4b4b4"));
                    break;
                }
            }
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @OnClick(R.id.next)
    public void next() {
        // The cast requires the host to be a GrammarActivity; what next does is up to that
        // activity.
        GrammarActivity activity = (GrammarActivity) getActivity();
        activity.next();
    }
}
