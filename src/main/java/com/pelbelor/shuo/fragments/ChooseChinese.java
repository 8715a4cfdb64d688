/*
 * Multiple-choice page for one Word. It shows the word, builds one tappable row per option, and
 * plays the word's voice. When the view opens, it stores a score of 0 for the pager's current item
 * in the application's word score map. The first tap on an option reveals that option's icon and
 * the correct one. A correct first tap raises the score to 100, and later taps change nothing.
 * Swiping in the pager is turned off, so the next button, through WordActivity.next, is how the
 * user moves on. Voice playback runs through RecordPlayService, whose handler messages update the
 * play button and the isPause state.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelbelor.shuo.weiget.CustomTextView;

@SuppressLint("ValidFragment")
public class ChooseChinese extends BaseFragment  {


    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.word)
    CustomTextView wordView;
    @Bind(R.id.option_parent)
    LinearLayout optionParentView;
    @Bind(R.id.play)
    ImageView playView;

    private Word word;
    /**
     * Becomes true on the first option tap and is never reset, so only one answer is ever scored.
     */
    private boolean isSelected;
    private RecordPlayService playService;
    /**
     * Set only by message 2 from the play service and cleared by every message. playWord reads it
     * to choose between resuming and restarting playback.
     */
    private boolean isPause;
    /**
     * Image of the option whose text equals word.getMeaning(). If several options match, the last
     * one wins. If none match, it stays null, so no correct icon is revealed and the score never
     * reaches 100.
     */
    private ImageView rightAnswerImg;

    private SViewPager viewPager;

    public ChooseChinese(){}

    public ChooseChinese(Word word, RecordPlayService playService, SViewPager viewPager) {
        this.word = word;
        this.playService = playService;
        this.viewPager = viewPager;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

       View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_choose_chinese,null, false);
        ButterKnife.bind(this, view);
        setContentView(view);

        if(word!=null){

            DataApplication application = (DataApplication) getActivity().getApplication();
            // Writes 0 first, so the page is already scored even if the user never taps an option.
            application.getWordScoreMap().put(viewPager.getCurrentItem(), 0);
            // Multiplies before dividing so that integer division loses less. For example, a
            // 1080-pixel screen gives 1080 × 44 = 47520, and 47520 / 75 = 633.
            int minwidth = Constants.getScreenWidth(getContext()) *44 /75;
            optionParentView.setMinimumWidth(minwidth);//设置父控件的最小宽度


            // Only when the language name equals this exact string is the title replaced.
            // Otherwise the title from the layout stays.
            boolean isChinese = application.getLangueName().equals("汉语");
            if(isChinese){
                titleView.setText(R.string.choose_chinese_title);
            }

            wordView.setText(word.getWord(),isChinese,true);

            String[] options = word.getOptions();


            int margin = Constants.dip2px(getApplicationContext(), 15);
             // Each option gets its own inflated row, placed 15 dp below the one before. The row
             // order follows the word's options array.
             for (int i=0;i<options.length;i++) {

                 final String option = options[i];

                 Log.i("shuo", "option="+option);

                 View optionView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.choose, null, false);

                 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 layoutParams.topMargin = margin;
                 optionParentView.addView(optionView,layoutParams);



                 TextView answerTextView =(TextView)optionView.findViewById(R.id.answer_text);
                 final ImageView answerImgView =(ImageView)optionView.findViewById(R.id.answer_img);

                 // The option is shown as HTML, but the comparison with the meaning below uses the
                 // raw string, markup included.
                 answerTextView.setText(Html.fromHtml(option));

                 // Every row gets its right or wrong icon up front. The click handler then only
                 // changes the icon's visibility.
                 answerImgView.setImageResource(getImageResource(i));
                 if(option.equals(word.getMeaning())){
                     rightAnswerImg = answerImgView;
                 }
                 optionView.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {

                         // Reveals the tapped icon and the correct icon together. When the tapped
                         // row is the correct one, both refer to the same view and its score
                         // becomes 100.
                         if(!isSelected){
                             isSelected = true;
                             answerImgView.setVisibility(View.VISIBLE);

                             if(rightAnswerImg!=null){
                                 rightAnswerImg.setVisibility(View.VISIBLE);
                             }

                             //选对
                             if(answerImgView==rightAnswerImg){
                                 DataApplication application = (DataApplication) getActivity().getApplication();
                                 application.getWordScoreMap().put(viewPager.getCurrentItem(),100);
                             }
                         }
                     }
                 });
            }


            // Starts the voice as soon as the page is built. The handler is set right after, so
            // later playback messages go to voiceHandler.
            playService.playRecord(word.getVoice());
            playService.setHandler(voiceHandler);
            viewPager.setCanScroll(false);
        }

    }

    /**
     * Decides each icon by comparing the option text directly with the meaning, without going
     * through rightAnswerImg.
     */
    private int getImageResource(int i) {

        return word.getOptions()[i].equals(word.getMeaning())?R.drawable.right:R.drawable.wrong;
    }

    /**
     * Pauses if the voice is playing. If it was paused, playback resumes. Otherwise playback
     * restarts from the start and re-attaches the handler. An empty or null voice shows a toast
     * instead.
     */
    @OnClick(R.id.play)
    public void playWord(){

        if(TextUtils.isEmpty(word.getVoice())){
            Util.showToast(getContext(),getString(R.string.no_voice));
            return ;
        }

        if(playService!=null){
            if(playService.isPlaying()){
                playService.pause();
            }else{
                if(isPause){
                    playService.continuePlay();
                }else{
                    playService.playRecord(word.getVoice());
                    playService.setHandler(voiceHandler);
                }
            }
        }
    }
    @SuppressLint("HandlerLeak")
    public Handler voiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            isPause = false;
            switch (msg.what) {
                case 1:
                    playView.setImageResource(R.drawable.word_pause);
                    break;

                case 2: //暂停播放
                    playView.setImageResource(R.drawable.word_play);
                    isPause = true;
                    break;
                case 4:
                case 5:
                    playView.setImageResource(R.drawable.word_play);
                    break;

            }

        }

    };


    /**
     * Stops playback and detaches the handler only while audio is playing. If playback is paused,
     * the service is left as it is.
     */
    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        if (playService != null && playService.isPlaying()) {
            playService.setHandler(null);
            playService.stop();
            playView.setImageResource(R.drawable.word_play);
        }
    }

    /**
     * Assumes the host activity is a WordActivity. The cast fails with ClassCastException under
     * any other activity.
     */
    @OnClick(R.id.next)
    public void next(){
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

}
