/*
 * Shows a sorted list of countries and returns the tapped country's name and code to the calling
 * screen. onCreate reuses the country list cached on the application object, or fetches it from
 * the server when the cache is null or empty. Either path sorts the list, hands it to the adapter
 * and only then registers the letter index bar. Touching a letter jumps the list to the first
 * country whose pinyin starts with that letter and briefly pops the letter up in a scaled label.
 * The save button is hidden, and tapping a row sets the result and closes the screen.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CountryAdapter;
import com.pelbelor.shuo.domain.Country;
import com.pelbelor.shuo.utils.QuickIndexBar;
import com.pelbelor.shuo.weiget.DialogWithoutButton;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class CountryCodeListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;
    @Bind(R.id.currentWord)
    TextView currentWord;
    @Bind(R.id.save)
    View saveView;
    @Bind(R.id.title)
    TextView titleView;
    private CountryAdapter adapter;
    /**
     * Sorted list that is also the application's cached list; onItemClick reads it by row
     * position.
     */
    private List<Country> countryList;
    private boolean isScale = false;//是否按了字母条
    /**
     * Handler created with the activity that runs the delayed hiding of the popup letter; only one
     * hide task is kept pending at a time.
     */
    private Handler handler = new Handler();
    private DataApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);
        saveView.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.country_title);
        adapter = new CountryAdapter(this, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);
        // The popup letter starts at zero scale, so it stays invisible until showCurrentWord grows
        // it.
        ViewHelper.setScaleX(currentWord, 0);
        ViewHelper.setScaleY(currentWord, 0);
        app = (DataApplication) getApplication();
        // Fetches only when nothing is cached; otherwise the application's list is reused, so a
        // list loaded once is shared by later screens.
        if (app.getCountryList() == null || app.getCountryList().size() == 0) {
            loadCountry();
        } else {
            countryList = app.getCountryList();
            // Sorting in place also reorders the shared cached list.
            Collections.sort(countryList);
            adapter.notifyDataSetChanged(countryList);
            // The index bar is registered only after countryList is set, because its listener
            // reads that list.
            initQuickBar();
        }
    }

    private void initQuickBar() {
        //注册字母触摸监听
        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterLintener() {
            @Override
            public void onToucheLetter(String letter) {
                // Linear scan that stops at the first match. For example, touching B selects the
                // first country whose pinyin starts with B; a letter with no match leaves the
                // scroll position unchanged but still shows the letter.
                for (int i = 0; i < countryList.size(); i++) {
                    //当前字母与国家列表中的字母相等,就让list滚到指定位置
                    String firstWord = countryList.get(i).getPinyin().charAt(0) + "";
                    if (letter.equals(firstWord)) {
                        listView.setSelection(i);
                        break;
                    }
                }
                //显示当前用户所选字母
                showCurrentWord(letter);

            }
        });
    }

    /**
     * If the label is hidden, it grows to full size with an overshoot over 350 ms; isScale keeps
     * that from restarting while it is shown. Every call then cancels any pending hide and
     * schedules a new one 1500 ms later. Rapid touches therefore keep the letter visible until 1.5
     * s after the last touch, when it shrinks over 450 ms.
     */
    private void showCurrentWord(String letter) {
        //设置当前的字母
        currentWord.setText(letter);
        //显示字母
        if (!isScale) {
            isScale = true;
            ViewPropertyAnimator.animate(currentWord).scaleX(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(350).start();
            ViewPropertyAnimator.animate(currentWord).scaleY(1.0f).setInterpolator(new OvershootInterpolator()).setDuration(350).start();

        }
        //移除之前的操作(延时隐藏任务)
        handler.removeCallbacksAndMessages(null);
        //延时隐藏字母
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //隐藏字母
                ViewPropertyAnimator.animate(currentWord).scaleX(0.0f).setDuration(450).start();
                ViewPropertyAnimator.animate(currentWord).scaleY(0.0f).setDuration(450).start();
                // Reset here so the next touch after hiding plays the grow animation again.
                isScale = false;
            }

        }, 1500);

    }

    /**
     * Posts a form request with languageVersion 1. The callback shows a progress dialog in onStart
     * and dismisses it in onFinish.
     */
    private void loadCountry() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);//语言版本
        HttpRequest.post("http://service.example/shuoshuo/country/listCountry", params, new JsonHttpRequestCallback() {
            // The dialog is created together with the callback, so each load gets its own dialog
            // instance.
            DialogWithoutButton pDialog = new DialogWithoutButton(CountryCodeListActivity.this);

            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //隐藏请求圈
                pDialog.dismiss();
            }

            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                Log.i("shuo", "加载回调...........");
                super.onSuccess(headers, t);
                // A code of 1 means success: the list is parsed from the object field, sorted,
                // cached on the application and shown. Any other code shows the server's message
                // as a toast.
                int code = t.getIntValue("code");
                if (code == 1) {
                    countryList = JSON.parseObject(t.getString("object"), new TypeReference<List<Country>>() {
                    });
                    Collections.sort(countryList);
                    app.setCountryList(countryList);
                    //刷新列表
                    adapter.notifyDataSetChanged(countryList);
                    initQuickBar();//初始化快速索引条

                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();

                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped row's country from countryList by its position.
        Country country = countryList.get(position);
        String countryName = country.getCountryName();
        String countryCode = country.getCountryCode();
        Intent intent = new Intent();
        intent.putExtra("countryName", countryName);
        intent.putExtra("countryCode", countryCode);
        // The caller receives result code 200 with the countryName and countryCode extras, and the
        // screen closes right after.
        setResult(200, intent);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and resume are reported to the analytics agent and paired with the end and
        // pause calls in onPause.
        MobclickAgent.onPageStart(getClass().getSimpleName());//统计页面
        MobclickAgent.onResume(this);//统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
