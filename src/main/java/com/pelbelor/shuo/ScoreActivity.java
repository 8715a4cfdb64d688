/*
 * Shows the average score of a finished exercise, chosen by the intent's "from" extra. A value of
 * 1 averages the application's word scores and 2 averages its grammar scores; any other value, or
 * empty scores, leaves the views as the layout draws them. Each button closes the screen with its
 * own result code: 291 for close, 293 for restart and 292 for the next lesson. Restart first
 * empties the score store for the current mode.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

import java.util.Collection;
import java.util.List;

public class ScoreActivity extends BaseActivity {

    @Bind(R.id.score)
    TextView scoreView;
    @Bind(R.id.comment)
    TextView commentView;
    @Bind(R.id.rating)
    RatingBar ratingBar;

    /**
     * Read once in onCreate; restart uses it again to pick which store to clear.
     */
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score);
        ButterKnife.bind(this);

        from  = getIntent().getIntExtra("from",0);
        DataApplication application = (DataApplication) getApplication();

        if(from ==1 && !application.getWordScoreMap().isEmpty()){
            Collection<Integer> collection = application.getWordScoreMap().values();
            int scoreCount=0;
            for(int scroe :collection){
                scoreCount +=scroe;
            }

            // An empty word map skips this branch, as the grammar branch below skips an empty list.
            int score = scoreCount / application.getWordScoreMap().size();
            scoreView.setText(score+"");
            commentView.setText(getComment(score));
            // Scales the 0-to-100 score to the 5-star bar, so 70 becomes 3.5.
            float score2=(float)score*5/100;
            ratingBar.setRating(score2);


        }else if(from ==2){
            List<Integer> list = application.getGrammerScoreList();
            if(list != null && list.size()>0){
                int scoreCount=0;
                for(int i=0; i<list.size(); i++){
                    scoreCount +=list.get(i);
                }
                // Integer division truncates, so scores of 90, 75 and 80 average to 81.
                int score = (scoreCount / list.size());
                scoreView.setText(score+"");
                commentView.setText(getComment(score));
                float score2=(float)score*5/100;
                ratingBar.setRating(score2);
            }
        }



    }

    /**
     * Uses the same bands as RepeatScoreActivity: 60 and below, 61 to 80, and above 80.
     */
    private String getComment(int score){
        return  score<=60 ? getString(R.string.repeat_score_1):
                (score>60 && score<=80)?getString(R.string.repeat_score_2):
                        (score >80?getString(R.string.repeat_score_3):"");
    }

    @OnClick(R.id.close)
    public void close(){
        setResult(291);
        finish();
    }

    @OnClick(R.id.restart)
    public void restart(){
        DataApplication application = (DataApplication) getApplication();
        // Only the store for the current mode is emptied, so the other exercise's scores are kept
        // for the retry.
        if(from ==1){
            application.getWordScoreMap().clear();
        }else if(from ==2){
            application.getGrammerScoreList().clear();
        }

        setResult(293);
        finish();
    }

    @OnClick(R.id.next_lesson)
    public void nextLesson(){
        setResult(292);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
        MobclickAgent.onResume(this);          // 统计时长

    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());  // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }
}
