/*
 * Lets the user pick a nationality from a list and saves it to the server. The country list is
 * shared with the application: onCreate uses the cached copy or fetches it, sorts it, marks the
 * profile's current country as selected and records it in selectedCountry. Tapping a row moves the
 * selection mark without saving. save posts the chosen id and, when the server confirms, stores it
 * on the user's profile and closes. Leaving through the back view or the back key resets the marks
 * to the profile's country, so an unsaved pick does not stay marked in the shared list.
 */
package com.pelbelor.shuo;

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
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.QuickIndexBar;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogWithoutButton;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 国籍选择列表
 */
public class CountryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.list)
    ListView listView;
    @Bind(R.id.quickIndexBar)
    QuickIndexBar quickIndexBar;
    @Bind(R.id.currentWord)
    TextView currentWord;
    @Bind(R.id.title)
    TextView titleView;
    private CountryAdapter adapter;
    /**
     * Sorted list that becomes the application's cached list after a load.
     */
    private List<Country> countryList;
    private boolean isScale = false;//是否按了字母条
    private Handler handler = new Handler();
    private DataApplication app;
    /**
     * Starts as the profile's country, if one is set, and is replaced on each row tap; save
     * refuses to post while it is null.
     */
    private Country selectedCountry;//当前选择的国家

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        ButterKnife.bind(this);
        titleView.setText(R.string.country_title);
        adapter = new CountryAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setFastScrollEnabled(true);
        ViewHelper.setScaleX(currentWord, 0);
        ViewHelper.setScaleY(currentWord, 0);
        app = (DataApplication) getApplication();
        if (app.getCountryList() == null || app.getCountryList().size() == 0) {
            loadCountry();
        } else {
            countryList = app.getCountryList();
            Collections.sort(countryList);
            // Matching is done by the tId string, so the profile's country does not have to be the
            // same object as the list entry.
            Country myCountry = app.getPersonInfo().getCountry();
            //判断是否设置过用户国家
            if (myCountry != null) {
                //更新国家列表的checked属性
                String userContryId = myCountry.gettId();
                // Only the matching entry is flagged here; other entries keep whatever selected
                // flag the cached list already carries.
                for (Country c : countryList) {
                    if (userContryId.equals(c.gettId())) {
                        selectedCountry = c;//设置为当前选中的用户选择
                        c.setSelected(true);
                    }
                }
            }
            adapter.notifyDataSetChanged(countryList);
            initQuickBar();
        }
    }

    /**
     * Uses the same letter lookup as the country code screen: it scrolls to the first country
     * whose pinyin starts with the touched letter, then pops the letter up.
     */
    private void initQuickBar() {
        //注册字母触摸监听
        quickIndexBar.setOnTouchLetterListener(new QuickIndexBar.OnTouchLetterLintener() {
            @Override
            public void onToucheLetter(String letter) {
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
     * Keeps the popup visible until 1500 ms after the last touch. The grow animation plays only
     * while isScale is false, and each call replaces the pending hide task.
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
                isScale = false;
            }

        }, 1500);

    }

    /**
     * On code 1, the parsed list is sorted and its selection mark set from the profile before it
     * becomes the application cache. This way the cached list carries the same marks as the ones
     * shown here.
     */
    private void loadCountry() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);//语言版本
        HttpRequest.post("http://service.example/shuoshuo/country/listCountry", params, new JsonHttpRequestCallback() {
            DialogWithoutButton pDialog = new DialogWithoutButton(CountryListActivity.this);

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
                int code = t.getIntValue("code");
                if (code == 1) {
                    countryList = JSON.parseObject(t.getString("object"), new TypeReference<List<Country>>() {
                    });
                    Collections.sort(countryList);
                    Country myCountry = app.getPersonInfo().getCountry();
                    //判断是否设置过用户国家
                    if (myCountry != null) {
                        //更新国家列表的checked属性
                        String userContryId = myCountry.gettId();
                        for (Country c : countryList) {
                            if (userContryId.equals(c.gettId())) {
                                selectedCountry = c;//设置为当前选中的用户选择
                                c.setSelected(true);
                            }
                        }
                    }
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

    /**
     * Restores the selected flags to the country the profile held on entry. For example, if the
     * profile says China and the user tapped Japan without saving, Japan is unmarked and China is
     * marked again. With no profile country or no cached list, the screen simply closes.
     */
    @OnClick(R.id.back)
    public void back() {
        Country country = app.getPersonInfo().getCountry();//用户进入之前选择的国家
        //修改国家列表的selected属性
        if (country == null || app.getCountryList() == null) {
            finish();
        } else {
            //更新国家列表的checked属性
            String oldCountryId = country.gettId();
            for (Country c : app.getCountryList()) {
                // Assigning the comparison result sets every other entry to false, so only entries
                // with the profile's id stay marked.
                c.setSelected(oldCountryId.equals(c.gettId()));
            }
            finish();
        }
    }

    /**
     * Applies the same reset as back, then lets the default back handling close the screen.
     */
    @Override
    public void onBackPressed() {
        Country country = app.getPersonInfo().getCountry();//用户进入之前选择的国家
        //修改国家列表的selected属性
        if (country != null && app.getCountryList() != null) {
            //更新国家列表的checked属性
            String oldCountryId = country.gettId();
            for (Country c : app.getCountryList()) {
                c.setSelected(oldCountryId.equals(c.gettId()));
            }
        }
        super.onBackPressed();
    }

    /**
     * Without a selection it shows a hint. Otherwise it posts the user's tId from local storage,
     * the chosen countryId and languageVersion 1.
     */
    @OnClick(R.id.save)
    public void save() {
        if (selectedCountry == null) {
            Util.showToast(getContext(), getString(R.string.country_tips));
        } else {
            //请求服务器保存
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("countryId", selectedCountry.gettId());
            params.addFormDataPart("languageVersion", 1);//语言版本
            HttpRequest.post("http://service.example/shuoshuo/appuser/updateUserCountry", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    Log.i("shuo", t.toJSONString());
                    int code = t.getIntValue("code");
                    if (code == 1) {
                        // The profile is updated only after the server confirms with code 1, so
                        // later visits mark this country in onCreate.
                        app.getPersonInfo().setCountry(selectedCountry);
                        finish();
                        Util.showToast(getContext(), getString(R.string.country_tips_save));

                    } else {
                        Util.showToast(getContext(), t.getString("message"));
                    }

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the tapped entry from the application's list and unmarks every other entry by
        // reference comparison. Nothing is saved until save is pressed.
        selectedCountry = app.getCountryList().get(position);
        for (Country c : app.getCountryList()) {
            c.setSelected(c == selectedCountry);
        }
        // The no-argument refresh redraws the rows already in the adapter with the new flags.
        adapter.notifyDataSetChanged();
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
