/*
 * Lists the themes the server returns for the current language and opens CoursePlanList for the
 * tapped theme. onCreate sets an empty ThemeAdapter, then loadThemes posts isRecommend, the
 * language id from LocalDataManager and the version. A code 1 reply is parsed from "object" into
 * Theme items for the adapter; anything else is shown as a toast.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.pelbelor.shuo.adapter.ThemeAdapter;
import com.pelbelor.shuo.domain.Theme;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

/**
 * 全部主题: every theme of the current language (isRecommend 0); a pick opens the plans and
 * courses of that theme.
 */
public class AllThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ThemeAdapter adapter;
    /**
     * 0 lists every theme; ThemeActivity uses 1 for the recommended ones.
     */
    private int isRecommend = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.theme_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        // The same isRecommend value goes to the adapter and to the request, which keeps the two
        // in step.
        adapter = new ThemeAdapter(getApplicationContext(), isRecommend);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadThemes();
    }

    private void loadThemes() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("isRecommend", isRecommend);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.talkapp.example/shuoshuo/theme/listTheme", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                if (t.getIntValue("code") == 1) {
                    // Reads "object" as a string and parses it a second time into a typed List of
                    // Theme; the anonymous TypeReference keeps the element type available at
                    // runtime.
                    List<Theme> datas = JSON.parseObject(t.getString("object"), new TypeReference<List<Theme>>() {
                    });
                    adapter.notifyDataSetChanged(datas);
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On failure the library's message is toasted and the list stays empty.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Theme theme = adapter.getItem(position);
        Intent intent = new Intent(this, CoursePlanList.class);
        // The theme's gettId goes under themeId and its themeName becomes the title text, the same
        // title extra that AllDifficultyActivity fills from a difficulty's name.
        intent.putExtra("themeId", theme.gettId());
        intent.putExtra("themeName", theme.getThemeName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart and onResume here pair with onPageEnd and onPause below; the page is named
        // by the simple class name, so a subclass would report its own name.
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
