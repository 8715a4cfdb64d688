/*
 * Screen where a user applies to teach. On creation it loads the phone-binding state, the profile
 * (cached or fetched) and the languages already under review, then fills the language picker with
 * only the languages not yet under review. Each load is an asynchronous POST whose callback
 * updates views and fields, and the language load is chained after the reviewing-record request so
 * its filter can see reviewingList. Profile details are read from DataApplication when apply
 * submits the form, with or without a recorded voice file.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.domain.Teach;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogApplySuccess;
import com.pelbelor.shuo.weiget.DialogApplyTips;
import com.pelbelor.shuo.weiget.LanguageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MultipartBody;

public class ApplyTeacher extends com.pelbelor.shuo.BaseActivity {
    @Bind(R.id.title)
    TextView titleView;
    @Bind(R.id.phone)
    TextView phoneView;
    @Bind(R.id.reviewing)
    View reviewingView;
    @Bind(R.id.languages_reviewing)
    LinearLayout reviewingLayout;

    @Bind(R.id.languages)
    LanguageView languageView;

    /**
     * Shared layout params for every reviewing row added by addItems: wrap-content size with a
     * 10dp top margin, created once in onCreate.
     */
    private LinearLayout.LayoutParams lp;

    /**
     * Set by loadBindState from whether the server returned a mobile number. bindPhone uses it to
     * choose between the unbind and bind screens, and passes phoneNumber to the unbind screen.
     */
    private boolean isBindPhone;
    private String phoneNumber;

    /**
     * Languages already submitted and under review, parsed in loadData. It stays null until that
     * request returns a non-null object.
     */
    private List<Teach> reviewingList;

    /**
     * Starts true and becomes false only when getRemainList finds every available language already
     * under review. addLanguage refuses new rows while it is false.
     */
    private boolean hasRemain = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_teacher);
        // Binding must come before any use of the view fields, including in the callbacks of the
        // three requests started below.
        ButterKnife.bind(this);

        titleView.setText(R.string.apply_title);

        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dip2px converts the 10dp margin to pixels for the device density.
        lp.setMargins(0, Constants.dip2px(this, 10), 0, 0);

        // The three loads run concurrently in no guaranteed order. Only the language list is
        // sequenced, because loadData starts it from onFinish.
        loadBindState();

        loadPersonInfo();

        loadData();

        // The flag is stored before the dialog is shown, so the tips appear on the first visit
        // only, even if this dialog is never dismissed.
        if (LocalDataManager.isFirstApply(getApplicationContext())) {
            LocalDataManager.setFirstApply(getApplicationContext());
            com.pelbelor.shuo.weiget.DialogApplyTips dialog = new DialogApplyTips(this);
            dialog.show();
        }


    }

    /**
     * Fetches this user's teacher records. A code of 1 with a non-null object fills reviewingList
     * and shows one read-only row per reviewing entry, while an empty or absent list hides that
     * section. Any other code toasts the server's message.
     */
    private void loadData() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(this));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.tutor-app.example/shuoshuo/appuser/myTeacherRecord", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject t) {
                super.onSuccess(headers, t);
                // A code of 1 marks success in every response handled in this class.
                if (t.getIntValue("code") == 1) {
                    JSONObject obj = t.getJSONObject("object");
                    if (obj == null) {
                        Toast.makeText(getApplicationContext(), R.string.apply_no_data,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        reviewingList = JSON.parseArray(obj.getString("reviewing"), Teach.class);

                        if (reviewingList == null || reviewingList.size() == 0) {
                            reviewingView.setVisibility(View.GONE);
                        } else {
                            reviewingView.setVisibility(View.VISIBLE);
                            addItems(reviewingList, reviewingLayout);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                // loadLanguage starts here rather than in onCreate so that getRemainList runs
                // after this request has ended and reviewingList has been set. If the request
                // failed, reviewingList is still null and nothing is filtered.
                super.onFinish();
                loadLanguage();
            }
        });
    }

    /**
     * Fetches the profile only when DataApplication has none cached. On code 1 the parsed
     * PersonInfo is stored there, which is where apply reads it.
     */
    private void loadPersonInfo() {
        final DataApplication app = (DataApplication) getApplication();
        if (app.getPersonInfo() == null) {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.tutor-app.example/shuoshuo/appuser/userInfo", params,
                    new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject t) {
                            super.onSuccess(headers, t);
                            if (t.getIntValue("code") == 1) {
                                PersonInfo info = JSON.parseObject(t.getString("object"), PersonInfo.class);
                                DataApplication app = (DataApplication) getApplication();
                                app.setPersonInfo(info);
                            } else {
                                Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Uses the app-wide language list when it is non-empty. Otherwise it fetches the list, sorts
     * it by Language's natural order and caches a copy. In both paths getRemainList receives a
     * separate ArrayList, so pruning reviewed languages never shrinks the cached list. On a fetch
     * with a code other than 1, initData is not called.
     */
    private void loadLanguage() {
        DataApplication app = (DataApplication) getApplication();
        List<Language> languageList = app.getLanguageList();
        if (languageList != null && languageList.size() != 0) {
            languageList = new ArrayList<>(languageList);
            getRemainList(languageList);
            languageView.initData(languageList);
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("tId", LocalDataManager.getTid(this));
            params.addFormDataPart("languageVersion", 1);
            HttpRequest.post("http://api.tutor-app.example/shuoshuo/language/listAllLanguage", params, new JsonHttpRequestCallback() {

                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);
                    if (t.getIntValue("code") == 1) {
                        List<Language> list = JSON.parseObject(t.getString("object"),
                                new TypeReference<List<Language>>() {
                                });
                        Collections.sort(list);
                        app.setLanguageList(new ArrayList<>(list));
                        getRemainList(list);
                        languageView.initData(list);
                    }
                }
            });
        }
    }

    /**
     * Removes from languageList, in place, every language whose name equals the languageName of
     * some reviewing Teach, then sets hasRemain from what is left. Example: reviewing [English]
     * and list [English, French] leave [French] and hasRemain true. Reviewing [English, French]
     * leaves [] and sets hasRemain false. With no reviewing entries, both the list and hasRemain
     * are untouched.
     */
    private void getRemainList(List<Language> languageList) {
        if (reviewingList != null && reviewingList.size() > 0) {
            List<Language> sameList = new ArrayList<>();
            for (Teach teach : reviewingList) {
                for (Language language : languageList) {
                    if (teach.getLanguageName().equals(language.getName())) {
                        sameList.add(language);
                    }
                }
            }
            // Matches are collected first and removed afterwards, because removing from
            // languageList inside its own for-each loop would throw
            // ConcurrentModificationException.
            languageList.removeAll(sameList);
            hasRemain = languageList.size() > 0;
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.bind_phone)
    public void bindPhone() {
        if (isBindPhone) {
            Intent intent = new Intent(this, UnbindPhone.class);
            intent.putExtra("phoneNumber", phoneNumber);
            // Both target screens share request code 100, and onActivityResult reacts to result
            // code 200 alone.
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(this, BindPhone.class);
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Three gates stand before a new picker row. A language must remain after the reviewing
     * filter, the view itself must still offer an unused language, and the existing rows must be
     * filled in. Each failed gate shows a toast instead of adding a row.
     */
    @OnClick(R.id.language_plus)
    public void addLanguage() {
        if (hasRemain) {
            if (!languageView.hasRemain()) {
                Util.showToast(this, "没有语言可选");
            } else {
                if (languageView.isFill()) {
                    languageView.addItem();
                } else {
                    Util.showToast(this, "请先填写完整");
                }
            }
        } else {
            Util.showToast(this, "没有语言可选");
        }
    }

    @OnClick(R.id.intro)
    public void introduce() {
        // The profile editor screens are started without a request code, so returning from them
        // triggers no reload here.
        Intent intent = new Intent(this, IntroductionActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.country)
    public void country() {
        Intent intent = new Intent(this, CountryListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.university)
    public void university() {
        Intent intent = new Intent(this, UniversityActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.job)
    public void job() {
        Intent intent = new Intent(this, JobActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.teachExperience)
    public void teachExperience() {
        Intent intent = new Intent(this, TeachExperience.class);
        startActivity(intent);
    }

    @OnClick(R.id.interest)
    public void interest() {
        Intent intent = new Intent(this, InterestActivity.class);
        startActivity(intent);
    }

    /**
     * Checks the cached profile in order (present, introduction non-empty, country set) and stops
     * with a toast at the first gap, then posts the application. The picker's name and price
     * strings are sent as teachs and prices.
     */
    @OnClick(R.id.apply)
    public void apply() {
        String languageNames = languageView.getLanguageNames();
        String languagePrice = languageView.getLanguagePrice();
        Log.i("shuo", "names=" + languageNames + ",price=" + languagePrice);
        DataApplication app = (DataApplication) getApplication();
        PersonInfo info = app.getPersonInfo();
        if (info == null) {
            Toast.makeText(this, R.string.apply_complete_info, Toast.LENGTH_SHORT).show();
        } else {
            if (TextUtils.isEmpty(info.getIntroduce())) {
                Toast.makeText(this, R.string.apply_complete_intro, Toast.LENGTH_SHORT).show();
                return;
            }
            // The country must be set because both request shapes read its tId. The other profile
            // fields are not checked.
            if (info.getCountry() == null) {
                Toast.makeText(this, R.string.apply_complete_country, Toast.LENGTH_SHORT).show();
                return;
            }

            RequestParams params = new RequestParams(this);
            // Whether the recorded introduction file exists decides the request shape. Without it,
            // submitWithoutFile builds the body. With it, every field plus the file is added to
            // params as multipart parts.
            File voiceFile = new File(Constants.RECORD_PATH + "/自我介绍.amr");
            if (!voiceFile.exists()) {
                submitWithoutFile(params, info, languageNames, languagePrice);
            } else {
                params.addFormDataPart("tId", LocalDataManager.getTid(this));
                params.addFormDataPart("languageVersion", 1);
                params.addFormDataPart("introduce", info.getIntroduce());
                params.addFormDataPart("univercity", info.getUnivercity());
                params.addFormDataPart("profession", info.getProfession());
                params.addFormDataPart("position", info.getPosition());
                params.addFormDataPart("company", info.getCompany());
                params.addFormDataPart("teachExperience", info.getTeachExperience());
                params.addFormDataPart("interest", info.getInterest());
                params.addFormDataPart("teachs", languageNames);
                params.addFormDataPart("prices", languagePrice);
                params.addFormDataPart("voiceFile", voiceFile);
                params.addFormDataPart("countryId", info.getCountry().gettId());
            }

            // On code 1 the success dialog is shown, and the activity closes when that dialog is
            // dismissed. Otherwise the server message is toasted and the screen stays open for
            // another attempt.
            HttpRequest.post("https://api.tutor-app.example/shuoshuo/appuser/teacherApply", params,
                    new JsonHttpRequestCallback() {
                        @Override
                        protected void onSuccess(Headers headers, JSONObject t) {
                            super.onSuccess(headers, t);
                            int code = t.getIntValue("code");
                            if (1 == code) {
                                DialogApplySuccess dialog = new DialogApplySuccess(ApplyTeacher.this);
                                dialog.show();

                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        finish();
                                    }
                                });
                            } else {
                                Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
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

    /**
     * Builds a multipart form body directly with OkHttp and installs it on params as a custom
     * request body. Its fields match the file branch of apply, minus voiceFile. Prefixing with an
     * empty string turns each value into the String that addFormDataPart takes. introduce and the
     * country are used directly because apply has already checked them.
     */
    private void submitWithoutFile(RequestParams params, PersonInfo info, String languageNames, String languagePrice) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        builder.addFormDataPart("languageVersion", String.valueOf(1));
        builder.addFormDataPart("introduce", info.getIntroduce());
        builder.addFormDataPart("univercity", "" + info.getUnivercity());
        builder.addFormDataPart("profession", "" + info.getProfession());
        builder.addFormDataPart("position", "" + info.getPosition());
        builder.addFormDataPart("company", "" + info.getCompany());
        builder.addFormDataPart("teachExperience", "" + info.getTeachExperience());
        builder.addFormDataPart("interest", "" + info.getInterest());
        builder.addFormDataPart("teachs", languageNames);
        builder.addFormDataPart("prices", languagePrice);
        builder.addFormDataPart("countryId", "" + info.getCountry().gettId());
        params.setCustomRequestBody(builder.build());
    }

    /**
     * Reads the account's bound mobile number. An empty value marks the phone as unbound and shows
     * the bind prompt. Otherwise the label shows the number, and bindPhone will open the unbind
     * screen with it.
     */
    private void loadBindState() {
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("languageVersion", 1);
        HttpRequest.post("http://api.tutor-app.example/shuoshuo/appuser/checkBindInfo", params,
                new JsonHttpRequestCallback() {
                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        if (code == 1) {
                            JSONObject object = t.getJSONObject("object");
                            phoneNumber = object.getString("mobile");
                            if (TextUtils.isEmpty(phoneNumber)) {
                                phoneView.setText(R.string.apply_bind_phone);
                                isBindPhone = false;
                            } else {
                                phoneView.setText(getString(R.string.account_binded) + phoneNumber);
                                isBindPhone = true;
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code 200, from either phone screen, triggers a fresh bind-state request
        // instead of reading the returned intent. requestCode is not checked.
        if (resultCode == 200) {
            loadBindState();
        }
    }

    @SuppressLint("InflateParams")
    private void addItems(List<Teach> datas, LinearLayout parentLayout) {
        for (Teach teach : datas) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_language, null, false);
            TextView nameView = (TextView) itemView.findViewById(R.id.language_text);
            nameView.setText(teach.getLanguageName());
            EditText priceView = (EditText) itemView.findViewById(R.id.price);
            priceView.setText(teach.getPrice());
            priceView.setEnabled(false);

            parentLayout.addView(itemView, lp);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and session resume are reported to the analytics agent under the activity's
        // simple class name. onPause reports the matching end, so the two overrides must stay
        // paired.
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
