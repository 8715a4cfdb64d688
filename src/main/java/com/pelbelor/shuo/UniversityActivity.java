/*
 * Edits the user's university and profession. onCreate prefills both fields from the PersonInfo
 * held by DataApplication. save validates the trimmed input and posts it with the stored tId. On
 * server code 1 it copies the values into that shared PersonInfo and closes. onResume/onPause
 * report page start and end to analytics.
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

public class UniversityActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.school)
    EditText schoolView;
    @Bind(R.id.profession)
    EditText proView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university);
        ButterKnife.bind(this);
        titleView.setText(R.string.apply_ediu_info);

        DataApplication application = (DataApplication) getApplication();
        PersonInfo info = application.getPersonInfo();
        // With no PersonInfo, the fields start empty and no length filter is installed.
        if (info != null) {
            schoolView.setText(getNotNull(info.getUnivercity()));
            proView.setText(getNotNull(info.getProfession()));
            // Caps each field at 350 characters; setFilters replaces any filters the layout
            // declared.
            final int MAXLENGTH = 350;
            schoolView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXLENGTH)});
            proView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAXLENGTH)});
        }
    }

    /**
     * Maps null, "" and the literal text "null" to "", so the fields never show the word; for
     * example "null" gives "" and "Physics" stays "Physics".
     */
    private String getNotNull(String string) {
        if (TextUtils.isEmpty(string) || "null".equals(string)) {
            return "";
        } else {
            return string;
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.save)
    public void save() {
        // Trimming makes whitespace-only input count as empty: "   " becomes "" and triggers the
        // toast.
        final String schoolName = schoolView.getText().toString().trim();
        final String prolName = proView.getText().toString().trim();
        // School is checked before profession, so with both empty only the school prompt appears.
        if (TextUtils.isEmpty(schoolName)) {
            Util.showToast(getContext(), getString(R.string.input_school_name));
        } else if (TextUtils.isEmpty(prolName)) {
            Util.showToast(getContext(), getString(R.string.input_prol_name));
        } else {
            String url = "https://api.backend.example/shuoshuo/appuser/updateUserUnivercity";
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("univercity", schoolName);
            params.addFormDataPart("profession", prolName);
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post(url, params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject jsonObject) {
                    super.onSuccess(headers, jsonObject);
                    // The server message is shown for every parsed response, whether or not the
                    // update succeeded.
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // getIntValue yields 0 when "code" is missing, so only an explicit 1 updates
                    // local data and closes.
                    if (jsonObject.getIntValue("code") == 1) {
                        DataApplication application = (DataApplication) getApplication();
                        // The local copy changes only after the server reports code 1. With no
                        // PersonInfo held, only the server copy is updated.
                        PersonInfo info = application.getPersonInfo();
                        if (info != null) {
                            info.setUnivercity(schoolName);
                            info.setProfession(prolName);
                        }
                        finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // On failure the activity stays open with the typed values kept, so save can
                    // be retried.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page name is the simple class name, "UniversityActivity".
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
