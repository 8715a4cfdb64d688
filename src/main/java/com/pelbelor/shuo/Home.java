package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;

import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.HomeAdapter;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.service.HeartbeatService;
import com.pelbelor.shuo.utils.LocalDataManager;

/**
 * 首页: the four tabs of HomeAdapter (course, teacher, Q&A, me) with the tab bar at the bottom.
 */
public class Home extends BaseActivity {

    /**
     * Tabs come from HomeAdapter. Login-only setup runs here, because Home is entered both after
     * login and from a push.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        SViewPager viewPager = (SViewPager) findViewById(R.id.viewPager);
        FixedIndicatorView indicator = (FixedIndicatorView) findViewById(R.id.indicator);
        // Pages change only through the tab bar; all four stay alive.
        viewPager.setCanScroll(false);
        // This is four pages with a limit of 4, so no tab's fragment is dropped when another tab
        // is shown.
        viewPager.setOffscreenPageLimit(4);
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
        indicatorViewPager.setAdapter(new HomeAdapter(getSupportFragmentManager(), this));

        // 登录后启动心跳服务 (stopped again at logout), and sign in to the chat as Login does
        if (LocalDataManager.isLogin(getApplicationContext())) {
            startService(new Intent(getApplicationContext(), HeartbeatService.class));
            LoginInfo info = ((DataApplication) getApplication()).getLoginInfo();
            if (info != null) {
                Login.loginEasemob(info);
            }
        }
        // 从推送进入: show the notices
        if (getIntent().getBooleanExtra("push", false)) {
            startActivity(new Intent(this, NoticeActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
