/*
 * Hosts TeacherFragment in the container and hands it the list of Repeat items the caller put in
 * the "data" extra. The activity does nothing with the list itself; page timing is reported to
 * analytics in onResume and onPause.
 */
package com.pelbelor.shuo;

import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.fragments.TeacherFragment;

import java.util.ArrayList;

/**
 * 选择老师: the teacher tabs with this lesson's dialogue, to practise it with a teacher.
 */
public class RepeatTeacherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repeat_teacher);
        // Null if the caller sent no "data" extra; it is passed to the fragment unchanged.
        ArrayList<Repeat> datas = getIntent().getParcelableArrayListExtra("data");
        // On recreation the fragment manager restores the fragment it already has, so adding it
        // only on a first creation keeps a second one from being stacked on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, new TeacherFragment(datas))
                    .commit();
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
