/*
 * Lets the user edit their interests text. The field is prefilled from the `PersonInfo` cached on
 * `DataApplication`. `save()` rejects empty input; otherwise it posts the text, shows the server
 * message, and on code 1 writes the new value into the cached `PersonInfo` and closes the screen.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelbelor.shuo.weiget.IntroEditText;

import okhttp3.Headers;

public class InterestActivity extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.content)
    IntroEditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest);
        ButterKnife.bind(this);
        titleView.setText(getString(R.string.interest_title));
        contentView.setHint(getString(R.string.interest_hint));
        DataApplication app = (DataApplication)getApplication();
        PersonInfo info = app.getPersonInfo();
        // With no cached profile the field stays empty, so only the hint shows.
        if (info != null){
            // `getNotNull` keeps a missing value, or the literal text "null", from appearing in
            // the editor.
            contentView.setText(
                    getNotNull(info.getInterest()));
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    //保存
    @OnClick(R.id.save)
    public void save() {
        // `content` is final so the callback can write the exact submitted text into the cache.
        final String content = contentView.getText();
        // Empty input shows a prompt and sends no request.
        if (TextUtils.isEmpty(content)){
            Util.showToast(getContext(), getString(R.string.interest_input_hint));
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("interest", content);
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.teachtalk.example/shuoshuo/appuser/updateUserInterest",
                    params, new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject response) {
                            super.onSuccess(headers, response);
                            // The message is shown before the code is checked, so on a failure
                            // code the user sees it and the screen stays open for another try.
                            Toast.makeText(getApplicationContext(), response.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                            int code = response.getIntValue("code");
                            if (code == 1) {
                                DataApplication app = (DataApplication)getApplication();
                                // Updating the cached profile lets other screens show the new
                                // interests without fetching the profile again.
                                if (app.getPersonInfo() != null) {
                                    app.getPersonInfo().setInterest(content);
                                }
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            super.onFailure(errorCode, msg);
                            Toast.makeText(getApplicationContext(), msg,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计Resume
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计Pause
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Returns `""` for null, empty or the literal string "null", and returns any other text
     * unchanged.
     */
    private String getNotNull(String text){
        if (TextUtils.isEmpty(text) || "null".equals(text)){
            text = "";
        }
        return text;
    }
}
