/*
 * Shows one category of help entries fetched from the server. onCreate reads the category number
 * from the launching intent, builds the adapter with it, sets the matching title and then calls
 * loadData. loadData posts the category; a reply code of 1 hands the parsed list to the adapter,
 * while any other code or a network failure shows the message in a toast. onResume and onPause
 * report page start and end to Umeng analytics.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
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
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.HelpAdapter;
import com.pelbelor.shuo.domain.Help;

import java.util.List;

import okhttp3.Headers;

public class CustomHelps extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.list)
    ListView listView;
    private HelpAdapter adapter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_help);
        ButterKnife.bind(this);
        // The category defaults to 1 when no "type" extra was sent. CustomerActivity sends 1 to 4,
        // and any other value leaves the title as the layout sets it while still going to the
        // adapter and the request.
        type = getIntent().getIntExtra("type", 1);
        adapter = new HelpAdapter(this, type);
        listView.setAdapter(adapter);
        if (type == 1) {
            titleView.setText(R.string.customer_guide);
        } else if (type == 2) {
            titleView.setText(R.string.customer_question);
        }else if (type == 3){
            titleView.setText(R.string.customer_recharge);
        }else if (type == 4){
            titleView.setText(R.string.customer_activity);
        }

        loadData();
    }

    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("type", type);
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.app-server.example/shuoshuo/customHelp/listCustomHelps", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                int code = jsonObject.getIntValue("code");
                if (code == 1) {
                    // The "object" field is parsed as a JSON array of Help, and the whole list
                    // reaches the adapter in one call.
                    List<Help> helpList = JSON.parseArray(jsonObject.getString("object"), Help.class);
                    adapter.notifyDataSetChanged(helpList);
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
    public void back(){
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name is the runtime class's simple name, so this start pairs with the end
        // reported in onPause.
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
