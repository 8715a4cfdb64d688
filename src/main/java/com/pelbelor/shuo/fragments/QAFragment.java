/*
 * Holds the question-and-answer page. A two-sided TabView picks which of two TabQAFragment pages,
 * built with index 0 and 1, fills a pager that cannot be swiped. The submit button opens a
 * DialogQA for the page on show. Analytics page start and end follow the lazy resume and pause
 * hooks.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.weiget.DialogQA;
import com.pelbelor.shuo.weiget.TabView;

import java.util.ArrayList;
import java.util.List;

public class QAFragment extends BaseFragment implements TabView.OnTabChangedListener {
    @Bind(R.id.tab)
    TabView tabView;
    @Bind(R.id.fragment_tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.fragment_tabmain_indicator)
    Indicator indicator;
    private IndicatorViewPager indicatorViewPager;

    @Override
    @SuppressLint("InflateParams")
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_qa, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        tabView.setOnTabChangedListener(this);
        tabView.setLeftImgRes(R.drawable.tab_qa_left);
        tabView.setRightImgRes(R.drawable.tab_qa_right);
        // A limit of 2 with only two pages keeps both alive, so switching does not rebuild either.
        // Scrolling is off, so onTabChanged is the only way the page changes.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(false);
        indicatorViewPager = new IndicatorViewPager(indicator,viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    @OnClick(R.id.submit)
    public void collection(){

    }

    @Override
    public void onTabChanged(int index) {
        // The false argument moves to the page without a scroll animation.
        indicatorViewPager.setCurrentItem(index,false);
    }

    @OnClick(R.id.submit)
    public void submit(){
        // The current page index, 0 or 1, is passed on so the dialog matches the visible tab.
        int index = indicatorViewPager.getCurrentItem();
        DialogQA dialog = new DialogQA(getActivity(),index);
        dialog.show();
    }

    /**
     * Both child fragments are created once per adapter, so getFragmentForPage returns the same
     * instance for a position every time.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();
        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments.add(new TabQAFragment(0));
            fragments.add(new TabQAFragment(1));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // A new empty TextView is returned for each tab and convertView is ignored, so no tab
            // label is set here.
            convertView = new TextView(getContext());
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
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
