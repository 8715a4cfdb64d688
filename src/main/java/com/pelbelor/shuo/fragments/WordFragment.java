/*
 * Shows one word as a two-sided card: the front face carries the word, its meaning and an image,
 * and the back face, reached by a 3D flip, carries the explanation. The word voice, the
 * explanation and the user's own recording all play through one shared RecordPlayService; each
 * start installs one of three Handlers, which redraws the play and pause icons from the service's
 * status codes and tracks the playing and paused clip in playingWhich and pauseWhich. Once a
 * RecordListener is attached to the record views, a finished recording is scored by ScoreUtils,
 * and the score is shown and kept in the application's per-position map so it reappears when the
 * view is rebuilt. Views exist only after onCreateViewLazy binds them, and the destroyed flag
 * keeps late handler messages away from them after onDestroyViewLazy.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.WordActivity;
import com.pelbelor.shuo.domain.Word;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Rotate3d;
import com.pelbelor.shuo.utils.ScoreUtils;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.CustomTextView;
import com.pelbelor.shuo.weiget.RecordView;

import java.io.File;

@SuppressLint("ValidFragment")
public class WordFragment extends BaseFragment {

    /**
     * 单词图片
     */
    @Bind(R.id.word_top)
    ImageView topImageView;

    /**
     * 播放单词
     */
    @Bind(R.id.layout1_word_play)
    ImageView wordPlayView;
    /**
     * 播放释义
     */
    @Bind(R.id.layout2_word_play)
    ImageView wordPlayView2;

    /**
     * 录音
     */
    @Bind(R.id.layout1_record_voice)
    RecordView recordVoiceView;
    /**
     * Back-face counterpart of recordVoiceView; the handlers always update both together.
     */
    @Bind(R.id.layout2_record_voice)
    RecordView recordVoiceView2;

    /**
     * 播放录音
     */
    @Bind(R.id.layout1_record_play)
    ImageView recordPlayView;
    /**
     * Back-face counterpart of recordPlayView; both call playRecord and get the same icons.
     */
    @Bind(R.id.layout2_record_play)
    ImageView recordPlayView2;

    /**
     * 卡片布局
     */
    @Bind(R.id.layout1)
    View layout1View;
    /**
     * Back face of the card; meaning() and back() swap visibility between it and layout1View
     * mid-flip.
     */
    @Bind(R.id.layout2)
    View layout2View;

    /**
     * 单词内容
     */
    @Bind(R.id.layout1_word)
    CustomTextView layout1WordView;
    /**
     * Receives the meaning as parsed HTML.
     */
    @Bind(R.id.layout1_meaning)
    TextView layout1MeaningView;

    /**
     * Shows the stored score on a revisit or the score returned after recording.
     */
    @Bind(R.id.score)
    TextView scoreView;

    /**
     * Made visible when ScoreUtils returns a score.
     */
    @Bind(R.id.score_layout)
    View scoreLayoutView;

    /**
     * Back-face word, filled only when the word has an explanation.
     */
    @Bind(R.id.layout2_word)
    TextView layout2WordView;
    /**
     * Back-face explanation, parsed as HTML.
     */
    @Bind(R.id.layout2_meaning)
    TextView layout2MeaningView;

    /**
     * 查看释义按钮
     */
    @Bind(R.id.meaning_btn)
    View meaningBtn;

    /**
     * 当前词
     */
    private Word word;
    /**
     * Shared player for word, explanation and recording clips; it is null after the no-argument
     * constructor, so every use here checks it first.
     */
    private RecordPlayService playService;
    /**
     * Handed to recordVoiceView together with fileName in onCreateViewLazy and not otherwise used
     * in this class.
     */
    private RecordService recordService;
    /**
     * This word's index in WordActivity, read in onCreateViewLazy; it keys the application's score
     * map.
     */
    private int currentPosition;
    /**
     * Set false on each view creation and true in onDestroyViewLazy; every handler checks it
     * before touching views.
     */
    private boolean destroyed;//用于判断fragment是否销毁

    /**
     * 录音文件的本地文件名
     */
    private String fileName;
    /**
     * 在线语音文件保存到本地的文件名
     */
    private String voiceName;

    /**
     * Leaves word, both services and both file names null; only the other constructor sets them
     * up.
     */
    public WordFragment() {

    }

    /**
     * Both local file names come from the word's id, e.g. id 12 gives word_12.amr for the user's
     * recording and word12.mp3 for the cached voice.
     */
    public WordFragment(Word word, RecordPlayService playService,
                        RecordService recordService) {
        this.word = word;
        this.playService = playService;
        this.recordService = recordService;
        fileName = "word_" + word.gettId() + ".amr";
        voiceName = "word" + word.gettId() + ".mp3";
    }

	/*
     * 单词卡片动画
	 */

    // 初始化3dAnimation动画：
    Rotate3d rotate = new Rotate3d();
    /**
     * rotate turns the visible face from 0 to 90 degrees, edge-on, and rotate2 turns the other
     * face from -90 back to 0; both flip directions reuse these two objects.
     */
    Rotate3d rotate2 = new Rotate3d();
    /**
     * Set true when rotate starts and false when rotate2 ends, so taps during either half of a
     * flip are ignored.
     */
    private boolean isAnimation;// 是否在播放翻转动画
    /**
     * Only the first flip to the back face starts audio; later flips run silently.
     */
    private boolean isFirstTurn = true;// 是否第一次翻转卡片

    @SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        // Inflated with no parent and passed to setContentView; binding has to follow before any
        // @Bind field is read below.
        View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.fragment_word, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Reset here because the same fragment object can get a new view after onDestroyViewLazy
        // has set it true.
        destroyed = false;

        recordVoiceView.setPlayService(recordService, fileName);

        Resources resources = getResources();
        // The bitmap is decoded only to read its height for the margin below.
        Bitmap bmp = BitmapFactory.decodeResource(resources,
                R.drawable.word_play);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = bmp.getHeight();
        // Pulls the play button up by half the icon's height, e.g. a 96 px bitmap gives a top
        // margin of -48, so it overlaps the view above by that much.
        lp.setMargins(0, -height / 2, 0, 0);

        wordPlayView.setLayoutParams(lp);

        // 设置分数
        DataApplication app = (DataApplication) getActivity().getApplication();
        // A first visit stores 0 without showing it; a later visit shows the stored value, so a
        // score earned earlier reappears.
        currentPosition = ((WordActivity) getActivity()).getCurrentPosition();
        if (!app.getWordScoreMap().containsKey(currentPosition)) {
            app.getWordScoreMap().put(currentPosition, 0);
        } else {
            scoreView.setText("" + app.getWordScoreMap().get(currentPosition));
        }

        // 显示单词
        layout1WordView.setText(word.getWord(), true, true);
        // 设置Html文本
        layout1MeaningView.setText(Html.fromHtml(word.getMeaning()));
        // 设置单词释义
        if (!TextUtils.isEmpty(word.getExplan())) {
            layout2WordView.setText(Html.fromHtml(word.getWord()));
            layout2MeaningView.setText(Html.fromHtml(word.getExplan()));
        } else {
            // Without an explanation the meaning button is hidden but keeps its layout space, and
            // the card cannot be flipped.
            meaningBtn.setVisibility(View.INVISIBLE);
        }

        // The image loads through the shared ImageLoader only when the word has an icon.
        if (!TextUtils.isEmpty(word.getIcon())) {
            // 设置图片Icon
            ImageLoader.getInstance().displayImage(word.getIcon(), topImageView);
        }
    }

    /**
     * 翻转查看单词解释
     */
    @OnClick(R.id.meaning_btn)
    public void meaning() {
        // Ignores the tap while a flip is still running.
        if (!isAnimation) {
            // Only on the first flip, plays the word's remote voice and routes its status codes to
            // explanHandler, so the explanation button shows the pause icon.
            if (isFirstTurn && playService != null) {
                playService.playRecord(word.getVoice());
                playService.setHandler(explanHandler);
                isFirstTurn = false;
            }

            // Centers come from the measured sizes at tap time, once layout has run; 150 ms per
            // half makes a 300 ms flip.
            rotate2.setCenter(layout2View.getMeasuredWidth() / 2,
                    layout2View.getMeasuredHeight() / 2);
            rotate2.setDuration(150);
            rotate2.setRotate(-90, 0);

            rotate.setDuration(150);
            rotate.setRotate(0, 90);
            rotate.setCenter(layout1View.getMeasuredWidth() / 2,
                    layout1View.getMeasuredHeight() / 2);
            // At 90 degrees the front is edge-on, so swapping visibility there hides the switch
            // before rotate2 turns the back face in.
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout1View.setVisibility(View.GONE);
                    layout2View.setVisibility(View.VISIBLE);
                    layout2View.startAnimation(rotate2);
                }
            });
            // Stops any leftover animation on the front before starting the new turn.
            layout1View.clearAnimation();
            layout1View.startAnimation(rotate);

            // Attached after rotate has started, but it only takes effect when rotate ends and
            // starts rotate2 150 ms later.
            rotate2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                }
            });
        }
    }

    /**
     * 返回到单词界面
     */
    @OnClick(R.id.back)
    public void back() {
        if (!isAnimation) {
            // Reuses the same pair in reverse: rotate turns the back face away, its listener is
            // replaced to swap faces, and the listener meaning() put on rotate2 clears isAnimation
            // once the front is back.
            layout2View.startAnimation(rotate);

            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    layout2View.setVisibility(View.GONE);
                    layout1View.setVisibility(View.VISIBLE);
                    layout1View.startAnimation(rotate2);
                }
            });
        }
    }

    /**
     * 0 means none, 1 the word, 2 the recording and 3 the explanation, matching the which values
     * in play and playRecord; every status message clears pauseWhich, and only a case-2 code sets
     * it, so continuePlay resumes only the clip paused most recently.
     */
    private int pauseWhich;// 指代被暂停的是哪一个
    /**
     * Set when a clip's case-1 code arrives and not cleared when it ends; play and playRecord read
     * it only while the service reports playing.
     */
    private int playingWhich;// 指代正在播放的是哪一个,单词,释义,录音

    /**
     * Handles the service's status codes while the word voice plays: 1 shows pause on the word
     * button and resets the others, 2 restores both voice icons and marks the word paused, and 4
     * and 5 restore both voice icons.
     */
    public Handler wordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            pauseWhich = 0;
            if (!destroyed) {
                switch (msg.what) {
                    case 1:
                        wordPlayView.setImageResource(R.drawable.word_pause);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        recordPlayView.setImageResource(R.drawable.record_play);
                        recordPlayView2.setImageResource(R.drawable.record_play);
                        playingWhich = 1;
                        break;
                    case 2:
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        pauseWhich = 1;
                        break;
                    case 3:
                        break;
                    // Only case 4 makes both record views clickable and gives each a new
                    // RecordListener, so scoring is wired up only after a word clip reaches this
                    // code.
                    case 4:
                        recordVoiceView.setImageResource(R.drawable.record_voice);
                        recordVoiceView2.setImageResource(R.drawable.record_voice);
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        recordVoiceView.setClickable(true);
                        recordVoiceView
                                .setOnRecordStopListener(new RecordListener());
                        recordVoiceView2.setClickable(true);
                        recordVoiceView2
                                .setOnRecordStopListener(new RecordListener());
                        break;
                    case 5:
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        break;
                }
            }
        }

		;
    };

    /**
     * Same as wordHandler except that case 1 shows pause on the explanation button and records 3,
     * and case 2 marks 3 as paused.
     */
    public Handler explanHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            pauseWhich = 0;
            if (!destroyed) {
                switch (msg.what) {
                    case 1:
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_pause);
                        recordPlayView.setImageResource(R.drawable.record_play);
                        recordPlayView2.setImageResource(R.drawable.record_play);
                        playingWhich = 3;
                        break;
                    case 2:
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        pauseWhich = 3;
                        break;
                    case 3:
                        break;
                    case 4:
                        recordVoiceView.setImageResource(R.drawable.record_voice);
                        recordVoiceView2.setImageResource(R.drawable.record_voice);
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        recordVoiceView.setClickable(true);
                        recordVoiceView
                                .setOnRecordStopListener(new RecordListener());
                        recordVoiceView2.setClickable(true);
                        recordVoiceView2
                                .setOnRecordStopListener(new RecordListener());
                        break;
                    case 5:
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        break;
                }
            }
        }

		;
    };

    // 显示评分结果
    Handler scoreHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!destroyed && msg.what == 0x123) {
                int score = msg.arg1;
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setText(String.valueOf(score));
            }
        }
    };

    /**
     * Prefers the voice file cached under RECORD_PATH and falls back to the word's remote voice;
     * either path goes to play as clip 1.
     */
    @OnClick(R.id.layout1_word_play)
    public void playWord() {
        File file = new File(Constants.RECORD_PATH + "/" + voiceName);
        String voicePath;
        if(file.exists()){
            voicePath = file.getAbsolutePath();
        } else {
            voicePath = word.getVoice();
        }
        play(voicePath, 1);
    }

    /**
     * Uses the same voice source as playWord but as clip 3, so the explanation button's icon and
     * pause state are tracked apart from the word's.
     */
    @OnClick(R.id.layout2_word_play)
    public void playExplan() {
        File file = new File(Constants.RECORD_PATH + "/" + voiceName);
        String voicePath;
        if(file.exists()){
            voicePath = file.getAbsolutePath();
        } else {
            voicePath = word.getVoice();
        }
        play(voicePath, 3);
    }

    // 1代表单词,3代表释义
    public void play(String voicePath, int which) {
        // An empty path, with no cached file and no remote voice, only shows a toast.
        if(TextUtils.isEmpty(voicePath)){
            Util.showToast(getContext(), getString(R.string.no_voice));
        } else if (playService != null) {
            if (playService.isPlaying()) {
                if (playingWhich == which) {
                    // 播放 词或者意思的时候暂停
                    playService.pause();
                } else {
                    // 正在播放录音,当前播放词或意思
                    playService.playRecord(voicePath);
                    // The handler is chosen by which after playRecord, so that handler's case 1
                    // sets playingWhich to this clip.
                    if (which == 1) {
                        playService.setHandler(wordHandler);
                    } else {
                        playService.setHandler(explanHandler);
                    }
                }
            } else {
                if (which == pauseWhich) {
                    // pause播放继续
                    playService.continuePlay();
                } else {
                    playService.playRecord(voicePath);
                    if (which == 1) {
                        playService.setHandler(wordHandler);
                    } else {
                        playService.setHandler(explanHandler);
                    }
                }
            }
        }
    }

    /**
     * The same toggle as play, with 2 as the recording's id and recordHandler for status, playing
     * the user's file under RECORD_PATH.
     */
    @OnClick({R.id.layout1_record_play, R.id.layout2_record_play})
    public void playRecord() {
        // fileName is null after the no-argument constructor; isEmpty treats null as empty, so
        // nothing plays then.
        if (!TextUtils.isEmpty(fileName)){
            String filePath = Constants.RECORD_PATH + "/" + fileName;
            if (playService != null) {
                if (playService.isPlaying()) {// 正在播放
                    if (playingWhich == 2) {// 停止播放录音
                        playService.pause();
                    } else {// 播放录音
                        playService.playRecord(filePath);
                        playService.setHandler(recordHandler);
                    }
                } else {// 没有播放
                    if (pauseWhich == 2) {// 继续播放
                        playService.continuePlay();
                    } else {// 重新播放
                        playService.playRecord(filePath);
                        playService.setHandler(recordHandler);
                    }
                }
            }
        }
    }

    /**
     * Drives the record-play buttons: case 1 shows pause on both and sets playingWhich 2, case 2
     * restores their play icons and marks 2 paused, and cases 4 and 5 restore the play icons
     * without changing whether the record views are enabled.
     */
    Handler recordHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            pauseWhich = 0;
            if (!destroyed) {
                switch (msg.what) {
                    case 1:
                        recordPlayView.setImageResource(R.drawable.record_pause);
                        recordPlayView2.setImageResource(R.drawable.record_pause);
                        wordPlayView.setImageResource(R.drawable.word_play);
                        wordPlayView2.setImageResource(R.drawable.word_play);
                        playingWhich = 2;
                        break;
                    case 2:
                        recordPlayView.setImageResource(R.drawable.record_play);
                        recordPlayView2.setImageResource(R.drawable.record_play);
                        pauseWhich = 2;
                        break;
                    case 3:
                        break;
                    case 4:
                    case 5:
                        recordPlayView.setImageResource(R.drawable.record_play);
                        recordPlayView2.setImageResource(R.drawable.record_play);
                        break;
                }
            }
        }

		;
    };

    /**
     * Attached to both RecordViews by case 4 of the word and explanation handlers; only the stop
     * event does any work.
     */
    class RecordListener implements RecordView.OnRecordStopListener {
        @Override
        public void onRecordStart() {

        }

        @Override
        public void onRecordStoped() {
            // Both record-play buttons become visible once a recording has finished.
            recordPlayView.setVisibility(View.VISIBLE);
            recordPlayView2.setVisibility(View.VISIBLE);

            String recordPath = Constants.RECORD_PATH + "/" + fileName;
            String s = Constants.RECORD_PATH + "/" + voiceName;
            // Scores the recording at recordPath for this word's id; onStart shows a progress
            // dialog that cannot be cancelled, and onFinish closes it, shows the score and stores
            // it under currentPosition so onCreateViewLazy can show it again.
            ScoreUtils.getInstance().getScore(1, word.gettId(), recordPath, new ScoreUtils.ScoreListener() {
                SweetAlertDialog pDialog;

                @Override
                public void onStart() {
                    pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#00c896"));
                    pDialog.setTitleText(getString(R.string.dialog_score));
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                public void onFinish(int score) {
                    pDialog.dismiss();
                    scoreLayoutView.setVisibility(View.VISIBLE);
                    scoreView.setText(score + "");
                    // The application is reached through the dialog's context, which was built
                    // from the hosting activity.
                    DataApplication app = (DataApplication) pDialog.getContext().getApplicationContext();
                    app.getWordScoreMap().put(currentPosition, score);
                }
            });
        }

    }

    @Override
    protected void onFragmentStopLazy() {
        super.onFragmentStopLazy();
        // Clears the handler, then stops playback, and resets both voice icons directly rather
        // than through a handler.
        if (playService != null && playService.isPlaying()) {
            playService.setHandler(null);
            playService.stop();
            wordPlayView.setImageResource(R.drawable.word_play);
            wordPlayView2.setImageResource(R.drawable.word_play);
        }
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
        // Ends the analytics page named by the class's simple name, balancing the onPageStart in
        // onResumeLazy.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        // Starts the analytics page under the same simple name that onPauseLazy ends.
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        // Auto-plays only while the activity's switch flag is set; a voice not yet cached is
        // downloaded to RECORD_PATH and played when the download finishes, and a failed download
        // only logs.
        WordActivity homeActivity = (WordActivity) getActivity();

        if (homeActivity.isSwitch()) {
            final File voiceFile = new File(Constants.RECORD_PATH + "/" + voiceName);
            if(!voiceFile.exists()){
                HttpRequest.download(word.getVoice(), voiceFile, new FileDownloadCallback(){
                    @Override
                    public void onStart() {
                        super.onStart();
                        Log.i("shuo", "开始下载");
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        Log.i("shuo", "下载失败");
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        Log.i("shuo", "下载完成");
                        if(playService != null){
                            playService.playRecord(voiceFile.getAbsolutePath());
                            playService.setHandler(wordHandler);
                        } else {
                            Log.e("shuo", "playService==null");
                        }
                    }
                });
            } else if(playService != null){
                playService.playRecord(voiceFile.getAbsolutePath());
                playService.setHandler(wordHandler);
            } else {
                Log.e("shuo", "playService==null");
            }
            // Cleared right away, before any download finishes, so a later start neither plays
            // again nor starts a second download.
            homeActivity.setSwitch(false);
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // From here on every handler ignores its messages, because the bound views belong to a
        // destroyed view.
        destroyed = true;
    }
}
