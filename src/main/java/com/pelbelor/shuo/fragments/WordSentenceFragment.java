/*
 * Presents one word-ordering exercise: the sentence's meaning is shown, and each word in its word
 * list becomes an option that, when tapped, is disabled and appended to a row of answer items.
 * Answer items can be tapped to return their word or long-pressed and dragged to reorder them.
 * Once every option is used, the row after its fixed leading item is graded against the sentence's
 * answer. A grammar score list on the application gets a 0 when the page is built and a 100 on a
 * correct answer.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelbelor.shuo.domain.WordSentence;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.weiget.FlexboxLayout;
import com.pelbelor.shuo.weiget.FlowLayoutWidthLine;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WordSentenceFragment extends BaseFragment {

    @Bind(R.id.user_answer)
    FlowLayoutWidthLine userAnswerView;

    @Bind(R.id.flow_option)
    FlexboxLayout optionParentView;

    @Bind(R.id.meaning)
    TextView meaningView;

    @Bind(R.id.result_text)
    TextView resultTextView;

    @Bind(R.id.result)
    View resultView;

    /**
     * Option views in word-list order; isOver and the give-back search in EmptyClickListener both
     * scan this list.
     */
    private List<TextView> optionViews = new ArrayList<TextView>();

    /**
     * Every answer item added by addItem, the leading one included; used to hide all cursor
     * markers and shrunk when an item is given back.
     */
    private List<LinearLayout> emptyViews = new ArrayList<LinearLayout>();

    private WordSentence sentence;

    SViewPager viewPager;

    /**
     * Leaves sentence and viewPager null, yet onCreateViewLazy dereferences both, so pages are
     * built with the two-argument constructor.
     */
    public WordSentenceFragment() {
    }

    public WordSentenceFragment(WordSentence sentence, SViewPager viewPager) {
        this.sentence = sentence;
        this.viewPager = viewPager;
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_word_sentence, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        DataApplication app = (DataApplication) getActivity().getApplication();
        // Appends a score of 0 for this page; a correct answer later replaces the list's last
        // entry with 100.
        app.getGrammerScoreList().add(0);
        // Turns off swiping on the pager, so moving on goes through the next button.
        viewPager.setCanScroll(false);
        meaningView.setText(Html.fromHtml(sentence.getMeaning()));
        // first answer slot is a fixed leading item; answers are read from index 1 on
        addItem("绘制横线");

        String[] wordList = sentence.getWordlist();
        // 15dp serves as the wrapper's left, top and right padding and as the option text's
        // horizontal padding; 3dp is the text's vertical padding.
        int paddingLeft = Constants.dip2px(getApplicationContext(), 15);
        int paddingTop = Constants.dip2px(getApplicationContext(), 3);
        for (String option : wordList) {
            FrameLayout rl = new FrameLayout(getContext());
            rl.setPadding(paddingLeft, paddingLeft, paddingLeft, 0);
            TextView optionView = new TextView(getContext());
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

    @SuppressLint("InflateParams")
    private void addItem(String text) {
        // The item layout must hold the word TextView as child 0 and a cursor marker as child 1;
        // the click and grading code read children by these positions.
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_word_sentence, null, false);
        TextView textView = (TextView) itemView.findViewById(R.id.text);
        textView.setText(text);
        userAnswerView.addView(itemView);
        emptyViews.add(itemView);
        // only the newest item shows its cursor marker
        for (int i = 0; i < emptyViews.size(); i++) {
            LinearLayout uLayout = emptyViews.get(i);
            uLayout.getChildAt(1).setVisibility(View.INVISIBLE);
        }
        itemView.getChildAt(1).setVisibility(View.VISIBLE);
        // Every item, the leading one included, gets tap, long-press and drop handling; the drop
        // handler refuses moves that involve index 0.
        itemView.setOnClickListener(new EmptyClickListener());
        itemView.setOnLongClickListener(new ItemLongClickListener());
        itemView.setOnDragListener(new OnItemDragListener());
    }

    /**
     * Reorders answer items when one is dropped on another, returning true for every action so the
     * view keeps receiving events through to the drop. The dragged item is removed before the
     * target's index is read, so it lands just before the target: in [lead, A, B, C], dropping A
     * on C gives [lead, B, A, C].
     */
    class OnItemDragListener implements View.OnDragListener {

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    // move the dragged item to the position of the item it was dropped on
                    View view = (View) event.getLocalState();
                    // the leading item stays first, and a drop onto itself changes nothing
                    if (view == v || userAnswerView.indexOfChild(v) == 0 || userAnswerView.indexOfChild(view) == 0) {
                        break;
                    }
                    ViewGroup owner = (ViewGroup) view.getParent();
                    owner.removeView(view);
                    int index = userAnswerView.indexOfChild(v);
                    userAnswerView.addView(view, index);

                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * Starts a drag on a long-pressed answer item, passing the item itself as local state so the
     * drop handler can move it; the clip data carries nothing.
     */
    class ItemLongClickListener implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, view, 0);
            return false;
        }
    }

    /**
     * Gives a tapped item's word back: restores the first disabled option with the same text, so
     * duplicate words come back one per tap, and removes the item from the row and from
     * emptyViews. Items that match no disabled option stay in place.
     */
    class EmptyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            LinearLayout uLayout = (LinearLayout) v;
            TextView textView = (TextView) uLayout.getChildAt(0);
            String s = textView.getText().toString();
            if (!TextUtils.isEmpty(s)) {
                // give the word back to the option pool and remove it from the answer
                for (TextView optionView : optionViews) {
                    String option = optionView.getText().toString();
                    if (s.equals(option)) {
                        if (!optionView.isEnabled()) {
                            optionView.setTextColor(Color.parseColor("#646464"));
                            optionView.setEnabled(true);
                            optionView.setBackgroundResource(R.drawable.option_bg);

                            // The position is read before removal to know whether the marker must
                            // move to the item that then becomes last.
                            int childIndex = userAnswerView.indexOfChild(uLayout);
                            int childCount = userAnswerView.getChildCount();
                            boolean isLast = false;
                            if (childIndex == childCount - 1) {
                                isLast = true;
                            }
                            userAnswerView.removeView(uLayout);
                            emptyViews.remove(uLayout);

                            if (isLast) {
                                LinearLayout lastItem = (LinearLayout) userAnswerView.getChildAt(userAnswerView.getChildCount() - 1);
                                lastItem.getChildAt(1).setVisibility(View.VISIBLE);
                            }
                            break;
                        }
                    }
                }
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
            TextView optionView = (TextView) v;
            optionView.setTextColor(Color.parseColor("#f4f4f7"));
            // A disabled option is what isOver counts as used and what the give-back handler
            // searches for.
            optionView.setEnabled(false);
            optionView.setBackgroundResource(R.drawable.option_bg_selected);
            addItem(option);
            if (isOver()) {
                String userAnswer = "";
                for (int i = 1; i < userAnswerView.getChildCount(); i++) {
                    LinearLayout itemView = (LinearLayout) userAnswerView.getChildAt(i);
                    TextView textView = (TextView) itemView.getChildAt(0);
                    userAnswer += textView.getText().toString();
                    itemView.setEnabled(false);
                }
                Log.i("shuo", "用户答案:" + userAnswer);
                String rightAnswer = sentence.getAnswer().replaceAll("\\s*", "");
                resultView.setVisibility(View.VISIBLE);

                DataApplication app = (DataApplication) getActivity().getApplication();
                if (userAnswer.equals(rightAnswer)) {
                    resultTextView.setText(R.string.choose_word_answer);
                    app.getGrammerScoreList().remove(app.getGrammerScoreList().size() - 1);
                    app.getGrammerScoreList().add(100);
                } else {
                    resultTextView.setText(getString(R.string.choose_word_answer) + "\n" + sentence.getAnswer());
                }
            }
        }

        /**
         * True when every option view is disabled; an empty option list also counts as finished.
         */
        private boolean isOver() {
            for (TextView optionView : optionViews) {
                if (optionView.isEnabled()) {
                    return false;
                }
            }
            return true;
        }

    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Pairs with the page-start call in onResumeLazy, both keyed by the class's simple name,
        // so the analytics agent can time this page.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @OnClick(R.id.next)
    public void next() {
        // The hosting activity must be a GrammarActivity, or this cast throws.
        GrammarActivity activity = (GrammarActivity) getActivity();
        activity.next();
    }

}
