/*
 * A menu screen for the user's collections: its two rows open the collected-teacher list and the
 * collected-article list, and back closes it. It holds no data of its own; each click starts a
 * fresh activity, and page timing goes to analytics between onResume and onPause.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;

/**
 * 我的收藏: collected teachers and collected articles.
 */
public class MyCollection extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.title)).setText(R.string.my_collection_title);
        // One listener serves all three views; onClick tells them apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.collect_teacher).setOnClickListener(this);
        findViewById(R.id.collect_article).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.collect_teacher:
                // No extras are passed; the opened screens get their data on their own.
                startActivity(new Intent(this, CollectionActivity.class));
                break;
            case R.id.collect_article:
                startActivity(new Intent(this, MyArticleList.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
