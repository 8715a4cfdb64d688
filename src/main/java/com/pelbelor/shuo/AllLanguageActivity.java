/*
 * Shows every language in a grid and makes the tapped one the language the app works with.
 * loadAllLanguage fetches the list, sorts it by Language's natural order and stores it both in the
 * adapter and in DataApplication, where getLangueName looks names up. On a tap, a logged-in user's
 * choice is first recorded on the server and kept locally only if the server answers code 1; a
 * guest's choice is kept at once. select writes the id and flag to LocalDataManager, returns
 * result code 200 and closes the screen.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.GridAdapter;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 所有语言: every language; the one picked becomes the language to learn and the caller gets 200.
 */
public class AllLanguageActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_language);
        ((TextView) findViewById(R.id.title)).setText(R.string.all_language_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.grid);
        // GridAdapter starts empty; notifyDataSetChanged(list) in the load callback fills it.
        adapter = new GridAdapter(getApplicationContext());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        loadAllLanguage();
    }

    //加载所有语言
    private void loadAllLanguage() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.langapp.example/shuoshuo/language/listAllLanguage", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                if (jsonObject.getIntValue("code") == 1) {
                    List<Language> list = JSON.parseObject(jsonObject.getString("object"), new TypeReference<List<Language>>() {});
                    // Sorting in place before both uses gives the grid and DataApplication the
                    // same order; Language has to be Comparable for this call to compile.
                    Collections.sort(list);
                    DataApplication app = (DataApplication) getApplication();
                    // The application keeps this list for getLangueName, which matches
                    // LocalDataManager's language id against each entry's gettId.
                    app.setLanguageList(list);
                    adapter.notifyDataSetChanged(list);
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    //点击一种语言
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Declared final so the callback below can still reach it after the request returns.
        final Language language = adapter.getItem(position);
        // For a logged-in user, a failed record request or any code other than 1 leaves the old
        // language in place and the screen open.
        if (LocalDataManager.isLogin(getApplicationContext())) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageId", language.gettId());
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.lingua.example/shuoshuo/language/languageRecord", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    if (t.getIntValue("code") == 1) {
                        select(language);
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
        } else {
            select(language);
        }
    }

    /**
     * Stores the language id that AllDifficultyActivity and AllThemeActivity later read back as
     * their languageId, plus the flag icon. It then finishes with result 200, so the caller can
     * tell a pick from a back press, which leaves the default result.
     */
    private void select(Language language) {
        LocalDataManager.setLanguageId(getApplicationContext(), language.gettId());
        LocalDataManager.setLanguageIcon(getApplicationContext(), language.getFlag());
        setResult(200);
        finish();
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
