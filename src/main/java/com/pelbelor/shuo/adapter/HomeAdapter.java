/*
 * Supplies a four-page home screen to an IndicatorViewPager: the constructor reads four tab labels
 * from resources and builds four fragments once, and the indicator then asks for a page count, a
 * tab view per position and the fragment per position. The tab labels, the tab icons and the
 * fragment list share one index order (course, teacher, QA, mine), so position 2 yields the QA
 * icon and the QAFragment.
 */
package com.pelbelor.shuo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shizhefei.view.indicator.IndicatorViewPager;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.fragments.CourseFragment;
import com.pelbelor.shuo.fragments.MineFragment;
import com.pelbelor.shuo.fragments.QAFragment;
import com.pelbelor.shuo.fragments.TeacherFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 说说部分个人首页Adapter
 *
 */
public class HomeAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
    private List<Fragment> fragments = new ArrayList<>();
    private Context context;
    private String[] tabNames;
    /**
     * Selector drawables, one per tab, indexed by the same position as tabNames and fragments.
     */
    private int[] tabIcons = {R.drawable.course_selector, R.drawable.teacher_selector, R.drawable.qa_selector, R.drawable.mine_selector};

    public HomeAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabNames = new String[]{
                context.getResources().getString(R.string.home_course),
                context.getResources().getString(R.string.home_teacher),
                context.getResources().getString(R.string.home_qa),
                context.getResources().getString(R.string.home_me)};
        // Fills the fragment list before the pager can call getFragmentForPage; the same instances
        // are returned on every later call.
        initFragment();
    }

    @Override
    public int getCount() {
        // The page count comes from the label array, so it stays correct only while fragments and
        // tabIcons also hold four entries.
        return tabNames.length;
    }

    @Override
    public View getViewForTab(int position, View convertView, ViewGroup container) {
        // 设置菜单
        ImageView textView = (ImageView) convertView;
        if (textView == null) {
            // The tab layout's root is cast to ImageView; a recycled convertView is reused as is,
            // with only its icon replaced below.
            textView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_home_bottom, container, false);
        }
        textView.setImageResource(tabIcons[position]);
        return textView;
    }

    @Override
    public Fragment getFragmentForPage(int position) {
        return fragments.get(position);
    }

    // 初始化Fragments
    private void initFragment() {
        CourseFragment course = new CourseFragment();
        TeacherFragment teacher = new TeacherFragment();
        QAFragment qa = new QAFragment();
        MineFragment mine = new MineFragment();
        fragments.add(course);
        fragments.add(teacher);
        fragments.add(qa);
        fragments.add(mine);
    }

    static class Holder {
        TextView nameView;
    }
}
