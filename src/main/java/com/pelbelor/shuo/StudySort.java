/*
 * Shows the study-time rankings in two tabs, month and total, each backed by its own SortAdapter
 * and shown in one shared ListView. onCreate builds both adapters, selects the month tab and
 * starts a single request; the tabs only swap the adapter and text colours, so switching never
 * reloads. The reply feeds both adapters only when the outer code and the studyTimeSort section's
 * own code are both 1.
 */
package com.pelbelor.shuo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.SortAdapter;
import com.pelbelor.shuo.domain.Sort;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

/**
 * 学习排行: the study-time ranking of the home page, by month (SortAdapter type 2) or in total
 * (type 1).
 */
public class StudySort extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private TextView monthView;
    private TextView totalView;
    /**
     * Both adapters live as long as the activity, so each keeps its list across tab switches.
     */
    private SortAdapter monthAdapter;
    private SortAdapter totalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_sort);
        ((TextView) findViewById(R.id.title)).setText(R.string.study_sort_title);
        listView = (ListView) findViewById(R.id.list);
        monthView = (TextView) findViewById(R.id.sort_month);
        totalView = (TextView) findViewById(R.id.sort_total);
        findViewById(R.id.back).setOnClickListener(this);
        monthView.setOnClickListener(this);
        totalView.setOnClickListener(this);

        DataApplication app = (DataApplication) getApplication();
        monthAdapter = new SortAdapter(app, 2);
        totalAdapter = new SortAdapter(app, 1);
        // The month tab is the default; the list stays empty until the reply arrives.
        showMonth(true);
        loadSort();
    }

    private void loadSort() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        // The ranking comes from the home-page endpoint; only its studyTimeSort part is used here.
        HttpRequest.post("https://api.service.example/shuoshuo/appuser/homePage", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject json) {
                super.onSuccess(headers, json);
                if (json.getIntValue("code") == 1) {
                    JSONObject sortObj = json.getJSONObject("object").getJSONObject("studyTimeSort");
                    // Two codes are checked: the call's and the ranking section's. A missing
                    // section or an inner code other than 1 leaves both lists as they were,
                    // without a toast.
                    if (sortObj != null && sortObj.getIntValue("code") == 1) {
                        // Two lists: the month ranking adds the user to its own list.
                        List<Sort> monthSort = JSON.parseArray(sortObj.getString("object"), Sort.class);
                        // A second parse gives the total adapter its own objects, untouched by
                        // what the month adapter does to its list.
                        List<Sort> totalSort = JSON.parseArray(sortObj.getString("object"), Sort.class);
                        // Both lists come from the same string, so they are null together;
                        // fastjson returns null for a null string, and then neither adapter
                        // changes.
                        if (monthSort != null) {
                            monthAdapter.notifyDataSetChanged(monthSort);
                            totalAdapter.notifyDataSetChanged(totalSort);
                        }
                    }
                } else {
                    // Only a failed outer code shows the server's message.
                    Toast.makeText(getApplicationContext(), json.getString("message"), Toast.LENGTH_SHORT).show();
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
     * month true shows the month adapter and gives the month label the highlight colour #00c896
     * and the total label #999999; false does the reverse, e.g. showMonth(false) shows the total
     * adapter and greys the month label.
     */
    private void showMonth(boolean month) {
        listView.setAdapter(month ? monthAdapter : totalAdapter);
        monthView.setTextColor(month ? Color.parseColor("#00c896") : Color.parseColor("#999999"));
        totalView.setTextColor(month ? Color.parseColor("#999999") : Color.parseColor("#00c896"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.sort_month:
                showMonth(true);
                break;
            case R.id.sort_total:
                showMonth(false);
                break;
        }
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
