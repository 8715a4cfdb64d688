/*
 * Entry screen that either logs a stored user back in automatically or shows a grid of languages
 * to pick from. When a login flag and a language id are saved, onCreate posts the saved
 * credentials to one of two login endpoints. On success it stores the user and chains to
 * loadCourseHome, which caches home-page data in DataApplication and, once the request ends, has
 * TimeHandler open Home. Otherwise, or when login fails, loadLanguage fills the grid. Tapping a
 * language either records it on the server first (logged in) or stores it locally and opens Home
 * at once.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.GridAdapter;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * Every path into Home ends with finish(), so Splash does not stay on the back stack behind it.
 */
public class Splash extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Feeds the language grid; it gets the sorted list from loadLanguage and is read by position
     * in onItemClick.
     */
    private GridAdapter adapter;
    /**
     * Created during activity construction, so it is bound to the main thread's looper; in this
     * class it only receives the message sent from loadCourseHome's onFinish.
     */
    private TimeHandler handler = new TimeHandler();

    @Bind(R.id.grid)
    GridView gridView;
    @Bind(R.id.loading)
    View loadingView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Binding must run before gridView and loadingView are used on the next lines, since they
        // stay null until then.
        ButterKnife.bind(this);
        adapter = new GridAdapter(getApplicationContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        //已经登录了，直接登录
        if (LocalDataManager.isLogin(getApplicationContext()) && !TextUtils.isEmpty(LocalDataManager.getLanguageId(getApplicationContext()))) {
            // The spinner stays visible until login fails or Home opens.
            loadingView.setVisibility(View.VISIBLE);
            String openID = LocalDataManager.getOtherId(getApplicationContext());
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("languageVersion", 1);
            params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));
            String url;
            // A non-empty third-party id selects otherLogin with otherId and type; an empty or
            // missing one falls back to mobile and password.
            if(TextUtils.isEmpty(openID)){
                params.addFormDataPart("mobile", LocalDataManager.getMobile(getApplicationContext()));
                params.addFormDataPart("password", LocalDataManager.getPassword(getApplicationContext()));
                url = "https://api.lingua.example/shuoshuo/appuser/login";
            }else {
                params.addFormDataPart("otherId", openID);
                params.addFormDataPart("type", LocalDataManager.getOtherType(getApplicationContext()));
                url = "https://api.lingua.example/shuoshuo/appuser/otherLogin";
            }
            HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    int code = t.getIntValue("code");
                    // A code of 1 is the success value every response check in this class tests
                    // for; the stored tId is then sent by later requests such as loadCourseHome
                    // and loadLanguage.
                    if (code == 1) {
                        LoginInfo loginInfo = JSON.parseObject(t.getString("object"), LoginInfo.class);
                        LocalDataManager.setLogin(getApplicationContext(), true);
                        LocalDataManager.setTid(getApplicationContext(), loginInfo.gettId());
                        DataApplication app = (DataApplication) getApplication();
                        app.setLoginInfo(loginInfo);

                        // loadingView is left visible here, because Home is opened from the
                        // handler once the home-page request finishes.
                        loadCourseHome();
                    } else {
                        //登录失败
                        Util.showToast(getContext(), t.getString("message"));
                        // On a rejected login the user falls back to picking a language by hand.
                        loadLanguage();
                        loadingView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // Error code 1003 shows the localized no_net string; any other failure shows
                    // the library's own message.
                    if(errorCode == 1003) {
                        Util.showToast(getContext(), getString(R.string.no_net));
                    }else {
                        Util.showToast(getContext(), msg);
                    }
                    loadLanguage();
                    loadingView.setVisibility(View.GONE);
                }
            });
        } else {
            loadLanguage();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts tId, the saved language id and the version, then builds a CourseHome from the response
     * object's userInfo, planRecord and courseRecord. A failure only shows a toast, and onFinish
     * still runs afterwards.
     */
    private void loadCourseHome(){
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("https://api.lingua.example/shuoshuo/appuser/homePage", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if(code == 1){
                    CourseHome courseHome = new CourseHome();
                    JSONObject obj = t.getJSONObject("object");
                    LoginInfo userInfo = JSON.parseObject(obj.getString("userInfo"),LoginInfo.class);
                    List<CoursePlan> planRecord = JSON.parseArray(obj.getString("planRecord"),CoursePlan.class);
                    List<CourseUnit> courseRecord = JSON.parseArray(obj.getString("courseRecord"),CourseUnit.class);
                    courseHome.setUserInfo(userInfo);
                    courseHome.setPlanRecord(planRecord);
                    courseHome.setCourseRecord(courseRecord);
                    JSONObject sortObj = obj.getJSONObject("studyTimeSort");
                    // studyTimeSort is set only when the nested object is present and its own code
                    // is 1; otherwise that field of CourseHome stays unset.
                    if(sortObj != null && sortObj.getIntValue("code") == 1){
                        List<LoginInfo> studyTimeSort = JSON.parseArray(sortObj.getString("object"),LoginInfo.class);
                        courseHome.setStudyTimeSort(studyTimeSort);
                    }
                    DataApplication app = (DataApplication) getApplication();
                    app.setCourseHome(courseHome);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // opens Home whether or not the home page loaded
                handler.sendEmptyMessage(291);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued open-Home message that has not been handled yet, so it does not start
        // Home after this activity is destroyed.
        handler.removeMessages(291);
    }

    //加载9种语言
    private void loadLanguage(){
        // Held as a final local so the anonymous callback below can store the list on it.
        final DataApplication app = (DataApplication) getApplication();
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.lingua.example/shuoshuo/language/listNineLanguage", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                int code = t.getIntValue("code");
                if(code == 1){
                    List<Language> list = JSON.parseObject(t.getString("object"), new TypeReference<List<Language>>() {});
                    // Collections.sort uses Language's natural ordering. Sorting before caching
                    // and display keeps the grid positions in the same order as the app-wide list.
                    Collections.sort(list);
                    app.setLanguageList(list);
                    adapter.notifyDataSetChanged(list);
                }else {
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

    //点击一中语言
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position maps straight to the adapter's item at that index.
        final Language language = adapter.getItem(position);
        // When logged in, the choice is sent to the server first. It is saved locally only after
        // code 1, and then loadCourseHome opens Home. When not logged in, goHome saves it and
        // opens Home with no request.
        if(LocalDataManager.isLogin(getApplicationContext())){
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageId", language.gettId());
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.lingua.example/shuoshuo/language/languageRecord", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    int code = t.getIntValue("code");
                    if(code == 1){
                        LocalDataManager.setLanguageId(getApplicationContext(), language.gettId());
                        LocalDataManager.setLanguageIcon(getApplicationContext(), language.getFlag());
                        loadCourseHome();
                    }else {
                        Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            goHome(language);
        }
    }

    /**
     * Saves the language id and flag icon, then replaces Splash with Home. Unlike TimeHandler, it
     * does not forward the push extra.
     */
    private void goHome(Language language){
        LocalDataManager.setLanguageId(getApplicationContext(), language.gettId());
        LocalDataManager.setLanguageIcon(getApplicationContext(), language.getFlag());

        startActivity(new Intent(this, Home.class));
        finish();
    }

    @SuppressLint("HandlerLeak")
    class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(Splash.this,Home.class);
            intent.putExtra("push",getIntent().getBooleanExtra("push",false));
            startActivity(intent);
            finish();
        }
    }

    @OnClick(R.id.other_language)
    public void otherLanguage(){
        Intent intent = new Intent(this, AllLanguageActivity.class);
        // Request code 200; onActivityResult reacts to a result code of 200.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any returned result of 200 replaces Splash with
        // Home, which relies on the language saved by the other screen.
        if(resultCode == 200){
            startActivity(new Intent(this, Home.class));
            finish();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Page timing starts here and ends in the matching onPageEnd call in onPause.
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
