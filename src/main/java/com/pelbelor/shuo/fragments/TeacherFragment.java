/*
 * Hosts two teacher-list pages, ChineseTeacherFragment and ForeignTeacherFragment, in a pager
 * whose swiping is turned off and which a TabView drives. onCreateViewLazy inflates the layout,
 * binds the views through ButterKnife, registers this fragment as the tab listener and installs
 * MyAdapter. After that, onTabChanged moves the pager. The list of Repeat items given to the
 * constructor is passed to both pages and to CollectionActivity. Whether that list has items
 * decides if the back view is shown.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import com.talrirex.shuo.R;
import com.pelbelor.shuo.CollectionActivity;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.TabView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TeacherFragment extends BaseFragment implements TabView.OnTabChangedListener {
    @Bind(R.id.tab)
    TabView tabView;
    @Bind(R.id.back)
    View backView;
    @Bind(R.id.fragment_tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.fragment_tabmain_indicator)
    Indicator indicator;
    private IndicatorViewPager indicatorViewPager;

    private ArrayList<Repeat> datas;

    /**
     * datas may be null. The no-argument constructor leaves it null, and null is then handed to
     * both pages and to CollectionActivity.
     */
    public TeacherFragment(ArrayList<Repeat> datas) {
        this.datas = datas;
    }

    public TeacherFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_teacher, null, false);
        setContentView(view);
        // Binding must come before the listener and pager setup below, since tabView, viewPager
        // and indicator are null until ButterKnife fills them.
        ButterKnife.bind(this, view);
        tabView.setOnTabChangedListener(this);
        // A limit of 2 with only two pages keeps both child fragments alive once they are created.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCanScroll(false);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
        // The back view is made visible only when a non-empty list was supplied; otherwise it
        // keeps the visibility set in the layout.
        if (datas != null && datas.size() > 0) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.collection)
    public void collection() {
        // Logged-out users get the Login screen instead of the collection screen.
        if (!LocalDataManager.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), Login.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this.getApplicationContext(), CollectionActivity.class);
            // The same list, possibly null, travels under the key "data".
            intent.putParcelableArrayListExtra("data", datas);
            startActivity(intent);
        }
    }


    @Override
    public void onTabChanged(int position) {
        // The position from the TabView is used directly as the page index, so it must be 0 or 1.
        // Passing false switches pages without a scroll animation.
        indicatorViewPager.setCurrentItem(position, false);
    }

    @OnClick(R.id.back)
    public void back() {
        Activity activity = getActivity();
        // Finishing the host activity closes the whole screen, not just this fragment.
        activity.finish();
    }

    /**
     * Creates both page fragments in its constructor and returns those same instances on every
     * request. getCount is fixed at 2 to match the list.
     */
    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<Fragment>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            fragments.add(new ChineseTeacherFragment(datas));
            fragments.add(new ForeignTeacherFragment(datas));
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is never reused; every tab gets a new TextView with no text.
            return new TextView(getContext());
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }

}
