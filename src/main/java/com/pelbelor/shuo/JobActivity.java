/*
 * Edits the user's company and position. onCreate uses the university layout, retitles it, swaps
 * the hints, caps both fields at 350 characters and prefills them from the cached PersonInfo.
 * save() requires both trimmed values and posts them with tId. On response code 1 it writes them
 * into the cached PersonInfo and closes; other codes and failures only show a toast.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import okhttp3.Headers;

public class JobActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.school)
    EditText companyView;
    @Bind(R.id.profession)
    EditText proView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_university);
        ButterKnife.bind(this);
        titleView.setText(R.string.job_title);
        // The layout's own school and profession hints are replaced here so the shared layout
        // reads as a job form.
        companyView.setHint(getString(R.string.job_company_name));
        proView.setHint(getString(R.string.job_position));
        // LengthFilter stops typing or pasting beyond 350 characters; setFilters replaces any
        // filters the layout XML declared for these fields.
        companyView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});
        proView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(350)});

        DataApplication dataApplication = (DataApplication) getApplication();
        PersonInfo personInfo = dataApplication.getPersonInfo();
        if (null != personInfo) {
            // getNotNull turns a missing value or the literal text "null" into an empty field
            // instead of displaying it.
            companyView.setText(getNotNull(personInfo.getCompany()));
            proView.setText(getNotNull(personInfo.getPosition()));
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.save)
    public void save() {
        // Trimmed values are both checked and sent, so input made only of spaces counts as empty
        // and is rejected.
        final String companylName = companyView.getText().toString().trim();
        final String prolName = proView.getText().toString().trim();

        if (TextUtils.isEmpty(companylName)) {
            Util.showToast(getContext(), getString(R.string.job_company_hint));
            return;
        }
        if (TextUtils.isEmpty(prolName)) {
            Util.showToast(getContext(), getString(R.string.job_position_hint));
            return;
        }

        RequestParams requestParams = new RequestParams(this);
        String tId = LocalDataManager.getTid(getApplicationContext());
        requestParams.addFormDataPart("tId", tId);
        requestParams.addFormDataPart("company", companylName);
        requestParams.addFormDataPart("position", prolName);
        requestParams.addFormDataPart("languageVersion",1);
        String url = "http://api.sample-host.example/shuoshuo/appuser/updateUserJob";
        HttpRequest.post(url, requestParams, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject response) {
                super.onSuccess(headers, response);
                Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
                // The server message toasts for every parsed response; only code 1 copies the sent
                // values into the cached PersonInfo and closes the screen.
                if (response.getIntValue("code") == 1) {
                    DataApplication dataApplication = (DataApplication) getApplication();
                    PersonInfo personInfo = dataApplication.getPersonInfo();
                    if (null != personInfo) {
                        personInfo.setCompany(companylName);
                        personInfo.setPosition(prolName);
                    }
                    finish();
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
     * 获取非空字符串（空串或 "null" 返回 ""）
     */
    private String getNotNull(String str) {
        // null, "" and "null" all give "" (TextUtils.isEmpty accepts null), while a value such as
        // "Sales" comes back unchanged.
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return "";
        }
        return str;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page and session tracking, paired with onPause and keyed by the class's simple
        // name.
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
