/*
 * Edits the user's teaching experience text. onCreate reuses the interest layout under a teach
 * title and fills the editor from the cached PersonInfo. save rejects empty input, posts the text
 * with the stored tId, and on code 1 updates the cached PersonInfo so other screens see the new
 * text without a reload, then closes the screen.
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

public class TeachExperience extends BaseActivity {

    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.content)
    IntroEditText contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the interest screen's layout; only the title and hint below change it for this
        // screen.
        setContentView(R.layout.activity_interest);
        ButterKnife.bind(this);
        titleView.setText(R.string.apply_teach);
        contentView.setHint(getString(R.string.experience_hint));
        DataApplication app = (DataApplication) getApplication();
        PersonInfo info = app.getPersonInfo();
        if(info != null){
            // getNotNull maps null, empty or the literal text "null" to an empty field.
            contentView.setText(getNotNull(info.getTeachExperience()));
        }
    }

    @OnClick(R.id.back)
    public void back(){
        finish();
    }

    @OnClick(R.id.save)
    public void save(){
        final String content = contentView.getText();
        // Empty text shows a hint toast and sends no request.
        if(TextUtils.isEmpty(content)){
            Util.showToast(getContext(), getString(R.string.experience_input_hint));
        }else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("teachExperience", content);
            params.addFormDataPart("languageVersion", 1);

            HttpRequest.post("http://api.lingua.example/shuoshuo/appuser/updateUserExp", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    // The server message is shown for any response code, but the screen closes
                    // only on code 1, so on any other code the user can edit and retry.
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    int code = t.getIntValue("code");
                    if(code == 1){
                        DataApplication app = (DataApplication) getApplication();
                        // PersonInfo can be null if it was never loaded; then only the server copy
                        // changes.
                        if(app.getPersonInfo() != null){
                            app.getPersonInfo().setTeachExperience(content);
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

    private String getNotNull(String str){
        // For example, "null" becomes "" and "Taught for 3 years" is returned unchanged.
        return TextUtils.isEmpty(str) || "null".equals(str) ? "" : str;
    }
}
