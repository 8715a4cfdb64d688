/*
 * Shows one side of the question-and-answer page, chosen by index, as three swipeable tabs: two
 * QATemplateFragment lists and one QABestFragment, each given the index. Tab titles come from a
 * two-row table filled in onCreateViewLazy, where the row is the index and the column is the tab
 * position. A colored bar under the indicator marks the current tab.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.shizhefei.view.indicator.Indicator;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.viewpager.SViewPager;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TabQAFragment extends BaseFragment {
    @Bind(R.id.fragment_tabmain_viewPager)
    SViewPager viewPager;
    @Bind(R.id.fragment_tabmain_indicator)
    Indicator indicator;
    private IndicatorViewPager indicatorViewPager;
    /**
     * Static, so every instance shares it. Each onCreateViewLazy rebuilds it from resources with
     * the same contents, and getViewForTab reads it only after that.
     */
    private static String[][] tabNames;
    private LayoutInflater inflate;
    /**
     * Picks the tab-name row and is passed to every child page; the no-argument constructor leaves
     * it at 0.
     */
    private int index;

    public TabQAFragment() {
    }

    public TabQAFragment(int index) {
        this.index = index;
    }

    @Override
    @SuppressLint("InflateParams")
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tab_qa, null, false);
        setContentView(view);
        tabNames = new String[][]{
                {getString(R.string.submit_new), getString(R.string.wait_answer), getString(R.string.best_answer)},
                {getString(R.string.submit_new), getString(R.string.wait_edit), getString(R.string.best_edit)}
        };
        inflate = LayoutInflater.from(getApplicationContext());
        ButterKnife.bind(this, view);
        ColorBar colorBar = new ColorBar(getApplicationContext(), getResources().getColor(R.color.tab_top_text_2), 10);
        // The bar spans a fifth of the screen width, for example 216 px on a 1080 px wide screen.
        colorBar.setWidth(Constants.getScreenWidth(getApplicationContext()) / 5);
        indicator.setScrollBar(colorBar);
        // A limit of 3 keeps all three pages alive once they are created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(true);
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new MyAdapter(getChildFragmentManager()));
    }

    private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        private List<Fragment> fragments = new ArrayList<>();

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            // The second argument tells the two template pages apart: 0 for the first tab and 1
            // for the second.
            fragments.add(new QATemplateFragment(index, 0));
            fragments.add(new QATemplateFragment(index, 1));
            fragments.add(new QABestFragment(index));
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // convertView is reused when given, so tab_top is inflated only when no view exists
            // yet; its root must be a TextView for the cast below.
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            // The row is the index and the column the position, so index 1 at position 2 gives the
            // best_edit string.
            textView.setText(tabNames[index][position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            return fragments.get(position);
        }
    }
}
