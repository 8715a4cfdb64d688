/*
 * Lists the difficulty levels the server returns for the language stored in LocalDataManager, and
 * opens CoursePlanList for the tapped row. onCreate sets up the list with an empty
 * DifficultyAdapter and then calls loadDatas to post the request. The JSON callback either parses
 * the "object" field into Difficulty items and hands them to the adapter, or shows the server's
 * message. The click handler and the load callback share the adapter field, so rows, and with them
 * clicks, exist only after a successful load.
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
import com.pelbelor.shuo.adapter.DifficultyAdapter;
import com.pelbelor.shuo.domain.Difficulty;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

/**
 * 全部难度: every difficulty of the current language; a pick opens the plans and courses of that
 * difficulty.
 */
public class AllDifficultyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private DifficultyAdapter adapter;
    /**
     * Passed unchanged to the DifficultyAdapter constructor; nothing in this activity changes it.
     */
    private int type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_list);
        ((TextView) findViewById(R.id.title)).setText(R.string.diff_title);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = (ListView) findViewById(R.id.list);
        // The adapter is created before loadDatas runs, so the callback always finds a non-null
        // adapter to fill.
        adapter = new DifficultyAdapter(getApplicationContext(), type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadDatas();
    }

    private void loadDatas() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-server.example/shuoshuo/difficulty/listDifficulty", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // The server signals success with code 1; any other code carries a readable reason
                // in "message", which is toasted while the list stays as it was.
                if (jsonObject.getIntValue("code") == 1) {
                    List<Difficulty> difficulties = JSON.parseObject(jsonObject.getString("object"), new TypeReference<List<Difficulty>>() {});
                    adapter.notifyDataSetChanged(difficulties);
                } else {
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                // On a transport-level failure the library's message is toasted and nothing is
                // retried.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Difficulty item = adapter.getItem(position);
        Intent intent = new Intent(this, CoursePlanList.class);
        // CoursePlanList is also opened by AllThemeActivity, which sends themeId under its own key
        // instead of difficultyId.
        intent.putExtra("difficultyId", item.gettId());
        // CoursePlanList shows themeName as its title.
        intent.putExtra("themeName", item.getName());
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPageStart here pairs with onPageEnd in onPause, and both use the same simple class
        // name as the page name.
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
