/*
 * Runs one spelling exercise page: option chips come from the word's options, and each "_" in the
 * question becomes a blank. Tapping a chip fills the first empty blank and disables the chip;
 * tapping a filled blank gives its chip back. Once no blank is empty, every character slot is
 * joined and checked against the word, and the application's score map gets 100 for this pager
 * index on success; it stays at 0 otherwise. The word's voice plays through the shared
 * RecordPlayService, whose handler messages switch the play icon.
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

@SuppressLint("ValidFragment")
public class ChooseWordFragment extends BaseFragment {

	@Bind(R.id.word_parent)
	LinearLayout wordParentView;

	@Bind(R.id.flow)
	FlexboxLayout flowView;

	@Bind(R.id.answer)
	View answerView;

	@Bind(R.id.word)
	TextView wordView;

	@Bind(R.id.result_img)
	ImageView resultImgView;

	@Bind(R.id.play)
	ImageView playView;

	/**
	 * One chip per option, in option order; a chip is disabled while its text sits in a blank.
	 */
	private List<TextView> optionViews = new ArrayList<>();
	/**
	 * Only the blank slots, in question order; the first empty one takes the next chosen option.
	 */
	private List<TextView> emptyViews = new ArrayList<>();
	/**
	 * Every slot in question order, fixed letters and blanks alike, so joining their texts gives
	 * the whole attempt.
	 */
	private List<TextView> userAnswerViews = new ArrayList<>();

	private Word word;

	private RecordPlayService playService;

	private SViewPager viewPager;
	/**
	 * True only after handler message 2, and reset by every other message, so playWord knows
	 * whether to resume or restart.
	 */
	private boolean isPause;

	/**
	 * This leaves word, playService and viewPager null; the three-argument constructor supplies
	 * what onCreateViewLazy reads.
	 */
	public ChooseWordFragment() {
	}

	public ChooseWordFragment(Word word, RecordPlayService playService,
							  SViewPager viewPager) {
		super();
		this.word = word;
		this.playService = playService;
		this.viewPager = viewPager;
	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		View root = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.fragment_choose_word, null, false);
		ButterKnife.bind(this, root);
		setContentView(root);
		DataApplication application = (DataApplication) getActivity()
				.getApplication();
		// The page's score starts at 0, so a page left unanswered or answered wrongly counts as 0.
		application.getWordScoreMap().put(viewPager.getCurrentItem(), 0);

		String[] options = word.getOptions();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Constants.dip2px(getApplicationContext(), 10);
		int horizontal = Constants.dip2px(getApplicationContext(), 15);
		int vertical = Constants.dip2px(getApplicationContext(), 3);
		for (String option : options) {
			Log.i("shuo", "option=" + option);
			TextView textView = new TextView(getContext());
			wordParentView.addView(textView, lp);
			textView.setTextColor(Color.parseColor("#646464"));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setPadding(horizontal, vertical, horizontal, vertical);
			textView.setBackgroundResource(R.drawable.guide_btn_bg);
			// The text shows the option as HTML, but the listener keeps the raw option string and
			// writes it into a blank as HTML again.
			textView.setText(Html.fromHtml(option));
			textView.setOnClickListener(new OptionClickListener(option));
			optionViews.add(textView);
		}

		lp.leftMargin = Constants.dip2px(getContext(), 5);
		lp.rightMargin = Constants.dip2px(getContext(), 5);
		// For a question "c_t" this adds slots c, blank and t to userAnswerViews and only the
		// blank to emptyViews.
		for (int i = 0; i < word.getQuestion().length(); i++) {
			char c = word.getQuestion().charAt(i);
			// A blank is a vertical stack: white text on top and a green bar below it, 16 dp wide
			// and 2 px high, acting as the underline.
			if (String.valueOf(c).equals("_")) {
				LinearLayout layout = new LinearLayout(getApplicationContext());
				flowView.addView(layout);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setGravity(Gravity.CENTER_HORIZONTAL);
				TextView textView = new TextView(getApplicationContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(Color.WHITE);
				textView.setGravity(Gravity.CENTER);
				TextView view = new TextView(getContext());
				view.setWidth(Constants.dip2px(getApplicationContext(), 16));
				view.setHeight(2);
				view.setPadding(0, 0, 0, 0);
				view.setLayoutParams(lp);
				view.setBackgroundColor(Color.parseColor("#14B28A"));
				layout.addView(textView);
				layout.addView(view);
				emptyViews.add(textView);
				userAnswerViews.add(textView);
				textView.setOnClickListener(new EmptyClickListener());
			} else {
				TextView textView = new TextView(getApplicationContext());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				textView.setTextColor(Color.parseColor("#14B28A"));
				textView.setText(Html.fromHtml(String.valueOf(c)));
				flowView.addView(textView);
				userAnswerViews.add(textView);
			}
		}
		wordView.setText(Html.fromHtml(word.getWord() + word.getMeaning()));
		Log.i("shuo", "word=" + word.getWord() + ",meaning="
				+ word.getMeaning());

		// Swiping on the shared pager is turned off while this page is in use; moving on goes
		// through next().
		viewPager.setCanScroll(false);
		playService.playRecord(word.getVoice());
		playService.setHandler(voiceHandler);
	}

	@SuppressLint("HandlerLeak")
	public Handler voiceHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message first clears isPause; only message 2 sets it again. Message 1 shows
			// the pause icon, while 2, 4 and 5 show the play icon.
			isPause = false;
			switch (msg.what) {
			case 1:
				playView.setImageResource(R.drawable.word_pause);
				break;
			case 2:
				playView.setImageResource(R.drawable.word_play);
				isPause = true;
				break;
			case 4:
			case 5:
				playView.setImageResource(R.drawable.word_play);
				break;
			default:
				break;
			}
		}
	};

	class OptionClickListener implements View.OnClickListener {

		private String option;

		public OptionClickListener(String option) {
			super();
			this.option = option;
		}

		@Override
		public void onClick(View v) {
			TextView textView = (TextView) v;
			// The chip is greyed and disabled so its text cannot be used twice. When no blank is
			// empty, it is still disabled but its text goes nowhere.
			textView.setTextColor(Color.parseColor("#b4b4b4"));
			textView.setEnabled(false);
			for (int i = 0; i < emptyViews.size(); i++) {
				TextView view = emptyViews.get(i);
				if (TextUtils.isEmpty(view.getText().toString())) {
					view.setText(Html.fromHtml(option));
					break;
				}
			}
			// 全部填满则自动判断
			if (!hasEmpty()) {
				// Slot texts are read as plain strings and joined in order; for slots c, a and t
				// the attempt is "cat". The word has all whitespace removed before the compare, so
				// "ca t" also matches "cat".
				String userAnswer = "";
				for (TextView view : userAnswerViews) {
					userAnswer += view.getText().toString();
				}
				String rigthAnswer = word.getWord()
						.replaceAll("\\s*", "");
				if (userAnswer.equals(rigthAnswer)) {
					resultImgView.setImageResource(R.drawable.right);
					answerView.setVisibility(View.INVISIBLE);
					DataApplication application = (DataApplication) getActivity()
							.getApplication();
					application.getWordScoreMap().put(
							viewPager.getCurrentItem(), 100);
				} else {
					// A wrong attempt reveals the answer view and leaves the score at the 0 set
					// when the page was built.
					resultImgView.setImageResource(R.drawable.wrong);
					answerView.setVisibility(View.VISIBLE);
				}
				resultImgView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Returns false when the question has no blanks at all, as well as when all blanks are filled.
	 */
	private boolean hasEmpty() {
		boolean hasEmpty = false;
		for (TextView view : emptyViews) {
			if (TextUtils.isEmpty(view.getText().toString())) {
				hasEmpty = true;
				break;
			}
		}
		return hasEmpty;
	}

	class EmptyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Blanks can only be cleared while some blank is still empty; once all are filled and
			// judged, the answer is fixed.
			if (hasEmpty()) {
				TextView emptyView = (TextView) v;
				String text = emptyView.getText().toString();
				if (!TextUtils.isEmpty(text)) {
					for (TextView optionView : optionViews) {
						String option = optionView.getText().toString();
						// When two options share the same text, the first disabled chip with that
						// text is re-enabled.
						if (text.equals(option) && !optionView.isEnabled()) {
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

	@OnClick(R.id.next)
	public void next() {
		// The cast requires the host to be a WordActivity; any other host throws here.
		WordActivity activity = (WordActivity) getActivity();
		activity.next();
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		// Page end and page start are reported to Umeng under the fragment's simple class name,
		// pairing pause with resume.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	protected void onFragmentStopLazy() {
		super.onFragmentStopLazy();
		// The handler is detached before stopping, so the service stops reporting to this
		// fragment; the icon is then reset directly.
		if (playService != null && playService.isPlaying()) {
			playService.setHandler(null);
			playService.stop();
			playView.setImageResource(R.drawable.word_play);
		}
	}

	@OnClick(R.id.play)
	public void playWord() {
		// With no voice, a toast is shown and nothing plays.
		if (TextUtils.isEmpty(word.getVoice())) {
			Util.showToast(getContext(), getString(R.string.no_voice));
		} else {
			if (playService != null) {
				// Tapping play pauses playback that is running, resumes after a pause, and
				// otherwise plays from the start. The handler is attached again because a stop in
				// onFragmentStopLazy sets it to null.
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
	}
}
