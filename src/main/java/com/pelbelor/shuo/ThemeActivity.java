/*
 * Lists themes fetched from the server in a ListView and opens DifficultyActivity for the one
 * tapped. onCreate binds views, sets the title, attaches the adapter and item listener, then
 * starts the single load. Results reach the screen only through the adapter.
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
import com.pelbelor.shuo.adapter.ThemeAdapter;
import com.pelbelor.shuo.domain.Theme;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

public class ThemeActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.list)
    ListView listView;
    private ThemeAdapter adapter;
    private boolean isCustom;
    /**
     * Sent as the isRecommend form field and also passed to the adapter; it is fixed at 1 here.
     */
    private int isRecommend = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        ButterKnife.bind(this);
        isCustom = getIntent().getBooleanExtra("isCustom", false);
        titleView.setText(R.string.theme_title);
        // The adapter and listener are set before loadThemes so the reply has a list to fill and
        // items are clickable once shown.
        adapter = new ThemeAdapter(getApplicationContext(),isRecommend);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadThemes();
    }

    private void loadThemes() {
        RequestParams params = new RequestParams(this);
        // Asks for themes by the recommended flag and the stored language id, with a fixed
        // language version.
        params.addFormDataPart("isRecommend", isRecommend);
        params.addFormDataPart("languageId", LocalDataManager.getLanguageId(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.talkapp.example/shuoshuo/theme/listTheme"
                , params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        if (code == 1) {
                            // On code 1, the object field is parsed as a JSON array of Theme items
                            // and handed to the adapter; any other code shows the server message.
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
                        // Network or HTTP failures show the error text as a toast.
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
        // The tapped position indexes straight into the adapter's items, since no header views are
        // added to this list.
        Theme theme = adapter.getItem(position);
        Intent intent = new Intent(ThemeActivity.this, DifficultyActivity.class);
        intent.putExtra("themeId", theme.gettId());
        intent.putExtra("themeName", theme.getThemeName());
        // The next screen gets the theme id and name, and isCustom is passed as true for every
        // tapped theme.
        intent.putExtra("isCustom", true);
        startActivity(intent);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing is keyed by the class's simple name and ended with the same name
        // in onPause.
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
