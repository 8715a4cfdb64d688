/*
 * Shows the user's teaching-language records in three sections (approved, refused and under
 * review), the user's phone binding state, and a `LanguageView` for applying to teach more
 * languages. `onCreate` binds the views, builds one shared row `LayoutParams`, then starts three
 * independent POST requests whose callbacks each fill their own part of the screen. Approved and
 * refused rows can be deleted: a confirmation dialog leads to a delete request, and on success the
 * row, its list entry and any emptied section are removed. The phone row opens either `BindPhone`
 * or `UnbindPhone` depending on `isBindPhone`. A result code of 200 reloads the binding state.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.domain.Teach;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogUnbind;
import com.pelbelor.shuo.weiget.LanguageView;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class ITeachActivity extends BaseActivity {

    /**
     * The `*View` fields are whole sections that are hidden when their list is empty. The
     * `*Layout` fields are the containers that rows are appended to.
     */
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.phone)
    TextView phoneView;
    @Bind(R.id.approved)
    View approvedView;
    @Bind(R.id.refused)
    View refusedView;
    @Bind(R.id.reviewing)
    View reviewingView;
    @Bind(R.id.languages_approved)
    LinearLayout approvedLayout;
    @Bind(R.id.languages_refused)
    LinearLayout refusedLayout;
    @Bind(R.id.languages_reviewing)
    LinearLayout reviewingLayout;
    @Bind(R.id.languages_add)
    LanguageView addLayout;
    /**
     * Stays false until `loadBindState` gets a non-empty mobile. A tap on the phone row before
     * that response arrives therefore opens `BindPhone`.
     */
    private boolean isBindPhone;
    /**
     * One params instance is shared by every row that `addItems` adds. It is created in `onCreate`
     * before any request starts, so the callbacks always find it set.
     */
    private LinearLayout.LayoutParams lp;
    /**
     * `DeleteListener` holds a reference to one of these same lists. Removing from its `datas`
     * therefore shrinks the field that the emptiness checks after a delete read.
     */
    private List<Teach> approvedList;
    private List<Teach> refusedList;
    private List<Teach> reviewingList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iteach);
        ButterKnife.bind(this);
        titleView.setText(R.string.iteach_title);
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Adds a 10dp top margin, converted to pixels, above each row.
        lp.setMargins(0, Constants.dip2px(this, 10), 0, 0);
        // The three loads do not depend on each other, and their callbacks may arrive in any
        // order.
        loadBindState();
        loadData();
        loadLanguage();
    }

    //加载数据
    private void loadData(){
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.teachtalk.example/shuoshuo/appuser/myTeacherRecord",
                params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject response) {
                        super.onSuccess(headers, response);
                        // A code of 1 means success. Any other code shows the server's message and
                        // leaves all sections as the layout defines them.
                        int code = response.getIntValue("code");
                        if (code == 1) {
                            JSONObject obj = response.getJSONObject("object");
                            // Without an object, only a "no data" toast is shown and no section
                            // visibility is changed.
                            if (obj == null){
                                Util.showToast(getContext(), getString(R.string.no_data));
                                return;
                            }
                            // A missing or empty array hides the section. For example,
                            // `"approved":[]` gives size 0, so `approvedView` becomes GONE and no
                            // rows are added.
                            approvedList = JSON.parseArray(obj.getString("approved"), Teach.class);
                            if (approvedList == null || approvedList.size() == 0){
                                approvedView.setVisibility(View.GONE);
                            } else {
                                approvedView.setVisibility(View.VISIBLE);
                                addItems(approvedList, approvedLayout, true);
                            }
                            refusedList = JSON.parseArray(obj.getString("refused"), Teach.class);
                            if (refusedList == null || refusedList.size() == 0){
                                refusedView.setVisibility(View.GONE);
                            } else {
                                refusedView.setVisibility(View.VISIBLE);
                                addItems(refusedList, refusedLayout, true);
                            }
                            reviewingList = JSON.parseArray(obj.getString("reviewing"), Teach.class);
                            if (reviewingList == null || reviewingList.size() == 0){
                                reviewingView.setVisibility(View.GONE);
                            } else {
                                reviewingView.setVisibility(View.VISIBLE);
                                // Rows under review are added with `canDelete` false, so they get
                                // no delete listener.
                                addItems(reviewingList, reviewingLayout, false);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    response.getString("message"),
                                    Toast.LENGTH_SHORT).show();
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

    @SuppressLint("InflateParams")
    private void addItems(List<Teach> datas, LinearLayout parentLayout, boolean canDelete) {
        for (Teach teach : datas) {
            View itemView = LayoutInflater.from(getContext()).
                    inflate(R.layout.item_language, null, false);
            TextView nameView = (TextView) itemView.findViewById(R.id.language_text);
            nameView.setText(teach.getLanguageName());
            // The delete listener goes on the `R.id.language` child, not on the whole row.
            if (canDelete) {
                itemView.findViewById(R.id.language).setOnClickListener(
                        new DeleteListener(datas, teach, parentLayout, itemView));
            }
            EditText priceView = (EditText) itemView.findViewById(R.id.price);
            priceView.setText(teach.getPrice());
            // The price field is disabled, so the `EditText` only displays the price here.
            priceView.setEnabled(false);
            parentLayout.addView(itemView, lp);
        }
    }

    //返回
    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    //加载手机绑定状态
    private void loadBindState(){
        // Sends the same `tId` and `languageVersion` pair as the other requests on this screen.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.teachtalk.example/shuoshuo/appuser/checkBindInfo",
                params, new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject response) {
                        super.onSuccess(headers, response);
                        int code = response.getIntValue("code");
                        if (code == 1){
                            JSONObject obj = response.getJSONObject("object");
                            String mobile = obj.getString("mobile");
                            // An empty mobile shows the "bind phone" prompt and marks the phone as
                            // unbound. Otherwise the number itself is shown and reused when
                            // unbinding.
                            if (TextUtils.isEmpty(mobile)){
                                phoneView.setText(R.string.apply_bind_phone);
                                isBindPhone = false;
                            } else {
                                phoneView.setText(mobile);
                                isBindPhone = true;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    response.getString("message"),
                                    Toast.LENGTH_SHORT).show();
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

    //绑定/解除手机号
    @OnClick(R.id.phone)
    public void bindUnbindPhone() {
        Intent intent;
        // Both branches use request code 100. The unbind screen receives the number currently
        // shown, trimmed.
        if (isBindPhone) {
            intent = new Intent(this, UnbindPhone.class);
            intent.putExtra("phoneNumber", phoneView.getText().toString().trim());
            startActivityForResult(intent, 100);
        } else {
            intent = new Intent(this, BindPhone.class);
            startActivityForResult(intent, 100);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not `requestCode`. Any started activity that returns
        // 200 triggers a reload of the binding state.
        switch (resultCode){
            case 200:
                // 绑定或解绑手机号操作成功，返回至此Activity
                loadBindState();
                break;
        }
    }

    //申请教授语言
    @OnClick(R.id.language_plus)
    public void addLanguage() {
        addLayout.addItem();
    }

    //加载语言列表
    private void loadLanguage() {
        // The language list is cached on `DataApplication`. A network fetch happens only when the
        // cache is null or empty.
        final DataApplication app = (DataApplication) getApplication();
        List<Language> languageList = app.getLanguageList();
        if (languageList == null || languageList.size() == 0) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(this));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.teachtalk.example/shuoshuo/language/listAllLanguage",
                    params, new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject response) {
                            super.onSuccess(headers, response);
                            int code = response.getIntValue("code");
                            if (code == 1) {
                                // The `TypeReference` keeps the element type, so fastjson builds
                                // `Language` objects and not plain maps.
                                List<Language> list = JSON.parseObject(response.getString("object"),
                                        new TypeReference<List<Language>>() {
                                        });
                                // The list is sorted once, before caching, so later screens that
                                // read the cache get it already in `Language`'s natural order.
                                Collections.sort(list);
                                app.setLanguageList(list);
                                addLayout.initData(list);
                            }
                        }
                    });
        } else {
            addLayout.initData(languageList);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Analytics page tracking keyed by the simple class name. This start call is paired with
        // the end call in `onPause`.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    /**
     * Captures the list, record, container and row view, so that a confirmed delete removes
     * exactly the row that was tapped.
     */
    class DeleteListener implements View.OnClickListener{
        List<Teach> datas;
        Teach teach;
        LinearLayout parentLayout;
        View itemView;

        public DeleteListener(List<Teach> datas, Teach teach, LinearLayout parentLayout, View itemView) {
            this.datas = datas;
            this.teach = teach;
            this.parentLayout = parentLayout;
            this.itemView = itemView;
        }

        @Override
        public void onClick(View v) {
            // Selection index 1 starts the delete. Any other index closes the choice without a
            // request.
            DialogUnbind dialog = new DialogUnbind(ITeachActivity.this, getString(R.string.delete));
            dialog.show();
            dialog.setOnSelectListener(new DialogUnbind.OnSelectListener() {
                @Override
                public void onSelected(int index) {
                    if (1 == index){
                        deleteMyTeach();
                    }
                }

                private void deleteMyTeach() {
                    RequestParams params = new RequestParams(ITeachActivity.this);
                    params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
                    // The server identifies the record by the user's `tId` together with the
                    // language name.
                    params.addFormDataPart("languageName", teach.getLanguageName());
                    params.addFormDataPart("languageVersion", 1);
                    HttpRequest.post("http://api.teachtalk.example/shuoshuo/appuser/delTeach",
                            params, new JsonHttpRequestCallback() {
                                @Override
                                protected void onSuccess(Headers headers, JSONObject response) {
                                    super.onSuccess(headers, response);
                                    int code = response.getIntValue("code");
                                    if (code == 1) {
                                        // All three lists are checked because `datas` may be any
                                        // one of them. For example, deleting the only approved
                                        // entry leaves `approvedList` at size 0, so the approved
                                        // section is hidden.
                                        datas.remove(teach);
                                        parentLayout.removeView(itemView);
                                        if (approvedList == null || approvedList.size() == 0){
                                            approvedView.setVisibility(View.GONE);
                                        }
                                        if (refusedList == null || refusedList.size() == 0){
                                            refusedView.setVisibility(View.GONE);
                                        }
                                        if (reviewingList == null || reviewingList.size() == 0){
                                            reviewingView.setVisibility(View.GONE);
                                        }
                                    }
                                    // The server message is shown whether or not the delete
                                    // succeeded.
                                    Toast.makeText(getApplicationContext(),
                                            response.getString("message"),
                                            Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(int errorCode, String msg) {
                                    super.onFailure(errorCode, msg);
                                    Toast.makeText(getApplicationContext(), msg,
                                            Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }
    }
}
