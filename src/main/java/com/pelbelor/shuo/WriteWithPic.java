/*
 * Shows one pager page per Write item fetched for a lesson. onCreate reads lessonId, courseId and
 * isCustom from the starting intent, binds the views, builds the adapter and the indicator pager,
 * then posts the lesson request. Only a successful reply stores the parsed items in datas and
 * attaches the adapter, so pages appear after the network call. Each page is a
 * WriteWithPicFragment built from its item and courseId. The close button and the back key share
 * one exit path, which first returns to Home with clear-top when isCustom is set.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Write;
import com.pelbelor.shuo.fragments.WriteWithPicFragment;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class WriteWithPic extends BaseActivity{

    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.indicator)
    FixedIndicatorView indicator;

    private List<Write> datas = new ArrayList<>();
    private MyAdapter adapter;
    private LayoutInflater inflate;
    private IndicatorViewPager indicatorViewPager;

    private String lessonId;
    private String courseId;
    private boolean isCustom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Not from the saved state: its page fragments hold only what their constructors were given,
        // so the pages are built anew.
        super.onCreate(null);
        setContentView(R.layout.activity_write_pic);
        ButterKnife.bind(this);
        // Tabs cannot be tapped, so pages change only by swiping.
        indicator.setCanClick(false);
        lessonId = getIntent().getStringExtra("lessonId");
        courseId = getIntent().getStringExtra("courseId");
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        // Kept for MyAdapter, which inflates each tab view with it.
        inflate = LayoutInflater.from(getApplicationContext());
        adapter = new MyAdapter(getSupportFragmentManager());
        // Pairs the indicator with the pager now; the adapter is attached only after data arrives.
        indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        loadDatas();
    }

    private void loadDatas() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("lessonId", lessonId);
        params.addFormDataPart("languageVersion", 1);

        HttpRequest.post("http://api.example/app/lesson/writeWithPic", params, new JsonHttpRequestCallback() {

            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if(code == 1){
                    String objects = t.getString("object");
                    // The parsed list replaces datas outright, and MyAdapter reads this field for
                    // its count and pages, so it must be assigned before setAdapter below.
                    datas = JSON.parseArray(objects, Write.class);
                    int size = datas.size();
                    // With one item or none, the indicator keeps the visibility the layout gave
                    // it; this code shows it only for two or more pages.
                    if(size > 1){
                        indicator.setVisibility(View.VISIBLE);
                    }
                    // An offscreen limit equal to the item count keeps every page's fragment
                    // alive; for example, with 4 items all 4 stay loaded while swiping.
                    indicatorViewPager.setPageOffscreenLimit(datas.size());
                    indicatorViewPager.setAdapter(adapter);
                }else{
                    String message = t.getString("message");
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @OnClick(R.id.close)
    public void close(){
        // With isCustom set, the activity brings Home forward and clears the activities above it
        // before finishing.
        if(isCustom){
            Intent intent = new Intent(this, Home.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled and consumed; all other key events go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(isCustom){
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            // Null-guarded, so the count is zero until a list is set.
            return datas == null?0: datas.size();
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.tab_guide, container, false);
            }
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Write write = datas.get(position);
            // A new fragment is made on each request, from the item at that position and the
            // activity's courseId.
            return new WriteWithPicFragment(write,courseId);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent; onPause sends the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
