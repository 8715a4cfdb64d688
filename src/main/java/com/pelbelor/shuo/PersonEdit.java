/*
 * Lets the signed-in user edit their profile: nickname, gender and avatar directly, plus links to
 * screens for country, languages taught and learned, introduction, university, job, teaching
 * experience and interests. Views are bound in onCreate, and onResume refreshes them from the
 * PersonInfo held by DataApplication, while the gender, photoPath and basicInfoLoaded fields keep
 * unsaved edits from being overwritten on return from child screens. The avatar is picked through
 * a dialog and the gallery callback, and save posts nickname, gender and photo as a multipart
 * form, then copies the accepted values into the shared PersonInfo and login info.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Country;
import com.pelbelor.shuo.domain.Learn;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.domain.Teach;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.TakePhotoDialog;

import java.io.File;
import java.util.List;

import okhttp3.Headers;
import okhttp3.MultipartBody;

public class PersonEdit extends BaseActivity {

    /**
     * Request codes for child screens opened for a result; onActivityResult compares
     * REQUEST_COUNTRY with the result code it receives.
     */
    public static final int REQUEST_COUNTRY = 100;
    public static final int REQUEST_INTRO = 200;
    public static final int REQUEST_INTEREST = 300;

    @Bind(R.id.title)
    TextView titleView;

    @Bind(R.id.head)
    ImageView headView;

    @Bind(R.id.man)
    ImageView manView;

    @Bind(R.id.woman)
    ImageView womanView;

    @Bind(R.id.nickName)
    EditText nickView;

    @Bind(R.id.country)
    TextView countryView;

    @Bind(R.id.teach)
    TextView teachView;

    @Bind(R.id.teach_layout)
    View teachLayout;

    @Bind(R.id.learn)
    TextView learnView;

    /**
     * Gender being edited: womanClick sets 0 and manClick sets 1; onResume shows any non-zero
     * value as man.
     */
    private int gender;

    /**
     * Request codes handed to the gallery library; the shared callback below does not tell camera
     * from gallery.
     */
    private final int REQUEST_CODE_CAMERA = 1000;
    private final int REQUEST_CODE_GALLERY = 1001;

    /**
     * Local path of the newly picked avatar; while it is null or empty the server icon is shown
     * and save sends the fallback file.
     */
    private String photoPath;

    /**
     * Set by the first onResume that finds a PersonInfo, so later resumes keep the nickname and
     * gender the user has already changed.
     */
    private boolean basicInfoLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_edit);
        ButterKnife.bind(this);
        // Limits the nickname to 24 characters as typed; save also trims it before checking it.
        nickView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});//名字的长度限制


        titleView.setText(R.string.person_edit_title);


    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getSimpleName());//统计页面
        MobclickAgent.onResume(this);//统计时长

        // Everything below reads the shared PersonInfo; when it is null the views keep their
        // layout defaults.
        DataApplication application = (DataApplication) getApplication();
        PersonInfo personInfo = application.getPersonInfo();
        if (personInfo != null) {
            if (TextUtils.isEmpty(photoPath)) {
                ImageLoader.getInstance().displayImage(personInfo.getIcon(), headView);
            } else {
                ImageLoader.getInstance().displayImage("file://" + photoPath, headView);
            }
            if (!basicInfoLoaded) {
                nickView.setText(personInfo.getUsername());
            }
            // With no country the label keeps whatever text it already has, including one set by
            // onActivityResult.
            Country country = personInfo.getCountry();
            if (country != null) {
                countryView.setText(country.getCountryName());
            }

            // The teach and learn labels are rebuilt on every resume, so changes made in
            // ITeachActivity or LanguageStudy appear on return.
            teachView.setText(getTeachStr(personInfo.getTeach()));
            learnView.setText(getLearnStr(personInfo.getLearn()));
            if (!basicInfoLoaded) {
                gender = personInfo.getGender();
                basicInfoLoaded = true;
            }
            // 0 highlights woman and anything else highlights man.
            if (gender == 0) {
                womanView.setImageResource(R.drawable.woman_selected);
                manView.setImageResource(R.drawable.man_normal);
            } else {
                womanView.setImageResource(R.drawable.woman_normal);
                manView.setImageResource(R.drawable.man_selected);
            }

            // A teach type of 0 hides the teaching row; nothing here makes it visible again.
            if (personInfo.getTeachType() == 0) {//学习者与教学者
                teachLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Joins the language names of the learn entries with "、", so entries named A and B give "A、B";
     * a null or empty list gives an empty string.
     */
    private String getLearnStr(List<Learn> learns) {
        String learnStr = "";
        if (learns != null && learns.size() != 0) {
            for (int i = 0; i < learns.size(); i++) {
                Learn learn = learns.get(i);
                if (i == 0) {
                    learnStr += learn.getLanguage().getName();
                } else {
                    learnStr += "、" + learn.getLanguage().getName();
                }
            }
        }
        return learnStr;
    }

    /**
     * Same joining as getLearnStr, but the name comes straight from each Teach entry.
     */
    private String getTeachStr(List<Teach> teaches) {
        String teachStr = "";
        if (teaches != null && teaches.size() != 0) {
            for (int i = 0; i < teaches.size(); i++) {
                Teach teach = teaches.get(i);
                String languageName = teach.getLanguageName();
                if (i == 0) {
                    teachStr += languageName;
                } else {
                    teachStr += "、" + languageName;
                }
            }
        }

        return teachStr;
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.man)
    public void manClick() {
        manView.setImageResource(R.drawable.man_selected);
        womanView.setImageResource(R.drawable.woman_normal);
        gender = 1;
    }

    @OnClick(R.id.woman)
    public void womanClick() {
        manView.setImageResource(R.drawable.man_normal);
        womanView.setImageResource(R.drawable.woman_selected);
        gender = 0;
    }

    @OnClick(R.id.country_layout)
    public void selectCountry() {
        Intent intent = new Intent(PersonEdit.this, CountryListActivity.class);
        startActivityForResult(intent, REQUEST_COUNTRY);
    }

    @OnClick(R.id.teach_layout)
    public void selectTeach() {
        DataApplication application = (DataApplication) getApplication();
        application.getPersonInfo().getTeachType();//获取是否为教学者资格
        // Opened without waiting for a result; onResume rereads the teach list when this screen
        // returns.
        Intent intent = new Intent(PersonEdit.this, ITeachActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.learn_layout)
    public void selectLearn() {
        startActivity(new Intent(PersonEdit.this, LanguageStudy.class));
    }

    @OnClick(R.id.intro)
    public void introduce() {
        Intent intent = new Intent(PersonEdit.this, IntroductionActivity.class);
        startActivityForResult(intent, REQUEST_INTRO);
    }

    @OnClick(R.id.university)
    public void university() {
        Intent intent = new Intent(PersonEdit.this, UniversityActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.job)
    public void job() {
        Intent intent = new Intent(PersonEdit.this, JobActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.teachExperience)
    public void teachExperience() {
        Intent intent = new Intent(PersonEdit.this, TeachExperience.class);
        startActivity(intent);
    }

    @OnClick(R.id.interest)
    public void interest() {
        Intent intent = new Intent(PersonEdit.this, InterestActivity.class);
        startActivityForResult(intent, REQUEST_INTEREST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The name in the "country" extra is only shown on the label; the shared PersonInfo is not
        // changed here.
        if (resultCode == REQUEST_COUNTRY) {//国家回传
            String country = data.getStringExtra("country");
            countryView.setText(country);
        }
    }

    /**
     * 弹出拍照/相册选择对话框
     */
    @OnClick(R.id.camera)
    public void openGallery() {
        // The dialog is shown before its listener is set; index 0 opens the camera, index 1 the
        // single-image gallery, and any other index does nothing.
        TakePhotoDialog takePhotoDialog = new TakePhotoDialog(this);
        takePhotoDialog.show();
        takePhotoDialog.setOnDialogItemClickListener(new TakePhotoDialog.OnDialogItemClickListener() {
            @Override
            public void onDialogItemClick(int index) {
                if (index == 0) {
                    GalleryFinal.openCamera(REQUEST_CODE_CAMERA, mOnHanlderResultCallback);
                } else if (index == 1) {
                    GalleryFinal.openGallerySingle(REQUEST_CODE_GALLERY, mOnHanlderResultCallback);
                }
            }
        });
    }

    /**
     * 图片选取回调
     */
    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Only the first returned photo is used; keeping its path in photoPath lets onResume
            // and save both see it.
            PhotoInfo photoInfo = resultList.get(0);
            photoPath = photoInfo.getPhotoPath();
            ImageLoader.getInstance().displayImage("file://" + photoPath, headView);

        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            // The error text from the gallery library is shown as is.
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

        }
    };

    @OnClick(R.id.save)
    public void save() {
        // A trimmed empty nickname stops here with a toast, and no request is sent.
        final String nickName = nickView.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Util.showToast(PersonEdit.this, getString(R.string.person_edit_nickname));
            return;
        }

        // languageVersion is always 1, and tId is the id stored on the device.
        RequestParams params = new RequestParams(this);
        params.addFormDataPart("languageVersion", 1);
        params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        params.addFormDataPart("username", nickName);
        params.addFormDataPart("gender", gender);
        // With no chosen photo, or a chosen file that no longer exists, a file under the app's
        // files directory is sent as part "empty" instead of "iconFile".
        if (TextUtils.isEmpty(photoPath)) {
            String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/shuo/upload.jpg";
            File file = new File(path);
            params.addFormDataPart("empty", file);
        } else {
            File file = new File(photoPath);
            if (file.exists()) {
                params.addFormDataPart("iconFile", file);
            } else {
                String path = getApplicationContext().getFilesDir().getAbsolutePath() + "/shuo/upload.jpg";
                File f = new File(path);
                params.addFormDataPart("empty", f);
            }
        }
        // The callback runs after the request finishes; the values it writes back are the nickName
        // and gender captured when save ran.
        HttpRequest.post("https://api.service.example/shuoshuo/appuser/updateBasicUserInfo", params, new JsonHttpRequestCallback() {
            @Override
            protected void onSuccess(Headers headers, JSONObject jsonObject) {
                super.onSuccess(headers, jsonObject);
                // The server message is shown whatever the outcome; only code 1 counts as success
                // and updates local state.
                Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                int code = jsonObject.getIntValue("code");

                if (code == 1) {
                    DataApplication application = (DataApplication) getApplication();
                    PersonInfo personInfo = application.getPersonInfo();
                    personInfo.setUsername(nickName);
                    personInfo.setGender(gender);
                    if (!TextUtils.isEmpty(photoPath)) {
                        personInfo.setIcon("file://" + photoPath);
                        application.getLoginInfo().setIcon("file://" + photoPath);
                    }
                    application.getLoginInfo().setUsername(nickName);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Transport or server failures only show the message; local state stays as it was.
                super.onFailure(errorCode, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a form with the same tId, username, gender and languageVersion fields as save, but
     * with no file part, and sets it as the custom request body of params.
     */
    private void submitWithoutFile(RequestParams params, String nickName) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        builder.addFormDataPart("username", nickName);
        builder.addFormDataPart("gender", String.valueOf(gender));
        builder.addFormDataPart("languageVersion", String.valueOf(1));
        params.setCustomRequestBody(builder.build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page and duration tracking started in onResume, using the same page name.
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }
}
