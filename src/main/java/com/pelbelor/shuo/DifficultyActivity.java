/*
 * Lets the user pick a difficulty for a theme, then opens the matching custom course plan.
 * onCreate reads themeId from the intent, and loadDatas posts it with the stored language id,
 * filling the list adapter when the reply code is 1. Tapping an item calls loadCoursePlan with
 * that difficulty's id, which posts the stored tId, language, theme and difficulty. A returned
 * plan goes to CoursePlanActivity as an extra, and a null plan shows a toast. isLoading is shared
 * between onItemClick and the plan request's onFinish, so only one plan request runs at a time.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.DifficultyAdapter;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.Difficulty;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.List;

import okhttp3.Headers;

public class DifficultyActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.line1)
    TextView line1View;
    @Bind(R.id.line2)
    TextView line2View;
    @Bind(R.id.list)
    ListView listView;
    private DifficultyAdapter adapter;
    /**
     * Stays 1 in this class; it is only handed to the adapter's constructor.
     */
    private int type = 1;
    private String themeId;
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_theme layout is reused, and its title and two captions are overwritten with
        // difficulty strings below.
        setContentView(R.layout.activity_theme);
        ButterKnife.bind(this);
        titleView.setText(R.string.diff_title);
        line1View.setText(R.string.diff_select_level);
        line2View.setText(R.string.diff_content_strong);

        adapter = new DifficultyAdapter(getApplicationContext(), type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Read before loadDatas, which sends it; a missing extra leaves it null for both requests.
        themeId = getIntent().getStringExtra("themeId");
        loadDatas();
    }

    private void loadDatas() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-server.example/shuoshuo/difficulty/listDifficulty", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1) {
                    // The TypeReference keeps the generic element type, so the array parses into
                    // Difficulty objects rather than plain JSON maps.
                    List<Difficulty> difficulties = JSON.parseObject(jsonObject.getString("object"), new TypeReference<List<Difficulty>>() {});
                    adapter.notifyDataSetChanged(difficulties);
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

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isLoading) { // 如果现在还在请求网络就不能给它点击事件
            Difficulty item = adapter.getItem(position);
            // The tapped entry's gettId is sent as difficultyId, not as tId; the request's tId
            // comes from local storage.
            loadCoursePlan(item.gettId());
        }
    }

    private void loadCoursePlan(String difficultyId) {
        // Set before the request is built, so a second tap arriving while this call is pending is
        // ignored by onItemClick.
        isLoading = true;
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("themeId", themeId);
        params.addFormDataPart("difficultyId", difficultyId);
        params.addFormDataPart("isCustom", 1);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-server.example/shuoshuo/coursePlan/checkCoursePlan", params, new JsonHttpRequestCallback() {
            // Clearing the flag in onFinish, rather than in onSuccess or onFailure, keeps one
            // reset for both outcomes and makes the list tappable again.
            @Override
            public void onFinish() {
                super.onFinish();
                isLoading = false;
            }

            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1){
                    // A missing or null "object" makes plan null, which takes the toast branch
                    // below instead of opening a screen.
                    CoursePlan plan = JSON.parseObject(jsonObject.getString("object"), CoursePlan.class);
                    if (plan == null) {
                        Util.showToast(getContext(), getString(R.string.diff_no_plan));
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
                        // Putting the plan in an intent requires CoursePlan to be Serializable or
                        // Parcelable.
                        intent.putExtra("plan", plan);
                        intent.putExtra("isCustom", true);
                        startActivity(intent);
                    }

                }else {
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

    @Override
    public void onResume() {
        super.onResume();
        // The page start uses the class's simple name, matching the page end reported in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
