/*
 * Averages the per-item scores kept in two application-wide maps, the repeat scores and the role
 * scores, into one score. It shows that score as a number, as a comment band and as a 0-to-5
 * rating. The share button sends the same score in a link, along with a screenshot of the window.
 * The teacher button forwards the items received in the intent, and skip returns result 292 to the
 * caller.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.DialogShare;

import java.util.ArrayList;
import java.util.Collection;

public class RepeatScoreActivity extends BaseActivity {

    @Bind(R.id.score)
    TextView scoreView;
    @Bind(R.id.comment)
    TextView commentView;
    @Bind(R.id.rating)
    RatingBar ratingBar;


    private ArrayList<Repeat> datas;
    private int totalScore; //总分
    private int totalCount; //总数
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_repeat);
        ButterKnife.bind(this);

        DataApplication application = (DataApplication) getApplication();
        Collection<Integer> collection = application.getScoreMap().values();
        // Both maps feed one running sum and one count, so every entry weighs the same no matter
        // which map holds it.
        if(collection != null && collection.size()>0){
            int scoreCount=0;
            for(int scroe :collection){
                scoreCount +=scroe;
            }
            totalScore +=scoreCount;
            totalCount +=collection.size();

        }
        collection = application.getRoleMapScore().values();
        if(collection != null && collection.size()>0){
            int scoreCount=0;
            for(int scroe :collection){
                scoreCount +=scroe;
            }
            totalScore +=scoreCount;
            totalCount +=collection.size();
        }

        // totalCount is 0 when both maps are empty, and the score then stays 0; scores
        // are truncated, so scores of 70, 85 and 90 average to 81.
        score = totalCount > 0 ? totalScore/ totalCount : 0;

        scoreView.setText(score+"");
        commentView.setText(getComment(score));
        // This local shadows the field, so the share link still uses the integer score. For
        // example, 81 maps to a rating of 4.05 out of 5.
        float score=(float)this.score*5/100;
        ratingBar.setRating(score);

        datas = getIntent().getParcelableArrayListExtra("data");
    }

    /**
     * 60 and below gives the first comment, 61 to 80 the second, and above 80 the third.
     */
    private String getComment(int score){
        return  score<=60 ? getString(R.string.repeat_score_1):
                (score>60 && score<=80)?getString(R.string.repeat_score_2):
                        (score >80?getString(R.string.repeat_score_3):"");
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.menu)
    public void menuShare(){

        DataApplication application = (DataApplication)getApplication();
        String title=getString(R.string.detail_share_pre)
                + application.getLangueName()+getString(R.string.detail_share_last);
        String content =getString(R.string.repeat_score_share);
        // Carries the integer average plus the user's tId and language id as query parameters.
        String link = "http://www.shuo.example/share/gradeShare.html?score="+score+"&appUserId="+ LocalDataManager.getTid(this)+"&languageId="+ LocalDataManager.getLanguageId(this);
        UMImage image = takeScreenShot();

        DialogShare dialog = new DialogShare(this,title,content,link,image);
        dialog.show();
    }

    /**
     * 截屏
     */
    private UMImage takeScreenShot() {
        // 获取windows中最顶层的view
        View view = getWindow().getDecorView();
        // The decor view's drawing cache captures the whole window, status bar included.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();

        // 获取状态栏高度
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is the status bar height. The crop below starts
        // there and keeps the screen height minus that amount, so a 1920-pixel screen with a
        // 72-pixel bar gives a 1848-pixel image.
        int statusBarHeight = frame.top;
        System.out.println(statusBarHeight);

        // 获取屏幕长和高
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        // 去掉状态栏
        Bitmap bm = Bitmap.createBitmap(b1, 0, statusBarHeight, width, height - statusBarHeight);

        view.destroyDrawingCache();

        return new UMImage(this,bm);

    }

    @OnClick(R.id.select_teahcer)
    public void selectTeacher(){
        // Passes on the list read from this activity's intent in onCreate, with request code 100.
        Intent intent = new Intent(this,RepeatTeacherActivity.class);
        intent.putParcelableArrayListExtra("data",datas);
        startActivityForResult(intent,100);
    }

    @OnClick(R.id.skip)
    public void nextLesson(){
        // 292 is the same next-lesson code that ScoreActivity returns and that RepeatActivity acts
        // on.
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
