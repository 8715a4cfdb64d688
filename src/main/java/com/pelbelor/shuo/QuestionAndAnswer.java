/*
 * Menu screen that sets its title and sends each button to a list screen. question and writing
 * both open MyQuestionAndWrite, and anwser and modify both open MyAnswerAndEdit; within each pair
 * only the type extra differs, 1 for course text and 2 for essays. attention opens the questions
 * of followed students with no extras.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

/**
 * 我的-----问与答
 */
public class QuestionAndAnswer extends BaseActivity {
    @Bind(R.id.title)
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa);
        ButterKnife.bind(this);
        titleView.setText(R.string.mine_qa);
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    /**
     * 我的提问广场---课文提问
     */
    @OnClick(R.id.question)
    public void question() {
        // type 1 selects course questions in the list screen that is shared with writing.
        Intent intent = new Intent(this, MyQuestionAndWrite.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 我的课文回答---课文回答
     */
    @OnClick(R.id.anwser)
    public void anwser() {
        Intent intent = new Intent(this, MyAnswerAndEdit.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    /**
     * 我的作文批改广场---作文
     */
    @OnClick(R.id.writing)
    public void writing() {
        // Same screen as question, with type 2 for essays.
        Intent intent = new Intent(this, MyQuestionAndWrite.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 我的作文批改---作文批改
     */
    @OnClick(R.id.modify)
    public void modify() {
        // Same screen as anwser, with type 2 for essay corrections.
        Intent intent = new Intent(this, MyAnswerAndEdit.class);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 关注的学生------->问题
     */
    @OnClick(R.id.attention)
    public void attention() {
        // No extras are passed to this screen.
        Intent intent = new Intent(this, MyAttentionQuestion.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page analytics are keyed by the simple class name and are paired with onPageEnd in
        // onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
