/*
 * Lets the user write a question with a title and text, attach a cropped picture and either a
 * chosen audio file or a voice clip recorded through a bound RecordService, and post it all as a
 * multipart form. onCreate binds the views, then starts and binds the service. Clicks open tip
 * dialogs whose choices launch album, camera or audio pickers, and their results come back through
 * onActivityResult. The picture lands in a fixed file under IMGURL and the voice source is chosen
 * by voiceType; submitData reads both back. finish deletes the recording and picture files, so
 * every path that closes the screen through it clears them.
 */
package com.pelbelor.shuo;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.LogUtil;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogSubmitDelete;
import com.pelbelor.shuo.weiget.DialogSubmitRecord;
import com.pelbelor.shuo.weiget.DialogSubmitTip;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import okhttp3.Headers;
import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

public class SubmitActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SubmitActivity";

    @Bind(R.id.activity_submit_titlebar_left_img)
    ImageView imgBack;
    @Bind(R.id.activity_submit_titlebar_right_img)
    ImageView imgSubmit;//提交按钮
    @Bind(R.id.activity_submit_add_picture_img)
    ImageView imgAddPicture;//上传图片
    @Bind(R.id.activity_submit_add_voice_img)
    ImageView imgAddVoice;//上传语音
    @Bind(R.id.activity_submit_title_edt)
    EditText edtTitle;//输入提交标题
    @Bind(R.id.activity_submit_content_edt)
    EditText edtContent;//输入提交内容

    private Uri uri;
    /**
     * Picture to upload; it is written when a crop result arrives and rebuilt from IMGURL +
     * IMAGE_FILE_NAME in submitData.
     */
    private File myPictureFile;
    /**
     * Voice to upload; submitData resets it from voicePath or the recording path depending on
     * voiceType, and the rerecord branch also points it at the recording.
     */
    private File myVoiceFile;

    private DialogSubmitRecord dialogSubmitRecord;
    private DialogSubmitDelete dialogSubmitDelete;
    private RecordService recordService;//后台服务
    /**
     * Created together with the activity so that bindService and unbindService receive the same
     * connection object.
     */
    private RecordServiceConnection mRecordConn = new RecordServiceConnection();

    /**
     * Absolute path of the audio picked from storage, filled from the media DATA column in
     * onActivityResult.
     */
    private String voicePath = "";

    /**
     * A value of 1 sends the picked audio at voicePath and 2 sends the recording named by
     * voiceFile under Constants.RECORD_PATH; setLocalVoice and setRecordVoice switch between them.
     */
    private int voiceType = 1;

    private static final String IMAGE_FILE_NAME_TEMP = "temp_faceImage.jpg";

    private static final String IMAGE_FILE_NAME = "my_photo_image.jpg";
    /**
     * 图片保存目录
     */
    private static final String IMGURL = Environment.getExternalStorageDirectory() + "/Android/data/myheadpic/";

    /**
     * 请求码
     */
    private static final int ALBUM_REQUEST_CODE = 0;
    /**
     * Each code routes one kind of result in onActivityResult: album and camera results go on to
     * the crop step, whose result comes back as RESULT_REQUEST_CODE.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int AUDIO_REQUEST_CODE = 3;

    //语音.amr格式
    private String voiceFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        ButterKnife.bind(this);
        // initView runs after ButterKnife.bind because it sets listeners on the bound views.
        initView();
    }

    /**
     * Wires the clicks and sets up the two recording dialogs so each hands off to the other, then
     * starts and binds RecordService. Binding comes last so the connection callback finds
     * dialogSubmitRecord already created.
     */
    private void initView() {
        imgBack.setOnClickListener(this);
        imgSubmit.setOnClickListener(this);
        imgAddPicture.setOnClickListener(this);
        imgAddVoice.setOnClickListener(this);

        dialogSubmitRecord = new DialogSubmitRecord(this);
        dialogSubmitDelete = new DialogSubmitDelete(this);

        dialogSubmitRecord.setButtonClickListener(new DialogSubmitRecord.ButtonClickListener() {
            @Override
            public void callBackButton(int viewId) {
                // Rerecord asks for confirmation through the delete dialog instead of discarding
                // at once; finish marks the recorded clip as the voice to send.
                if (viewId == R.id.dialog_submit_record_rerecord_tv) {
                    dialogSubmitDelete.show();
                } else if (viewId == R.id.dialog_submit_record_finish_tv) {
                    setRecordVoice();
                }
            }
        });

        dialogSubmitDelete.setButtonClickListener(new DialogSubmitDelete.ButtonClickListener() {
            @Override
            public void callBackButton(int viewId) {
                // Confirmed rerecord reopens the record dialog and removes the current clip file,
                // so the next recording starts fresh under the same voiceFile name.
                if (viewId == R.id.diaglog_submit_delete_rerecord_img) {
                    dialogSubmitRecord.show();
                    myVoiceFile = new File(Constants.RECORD_PATH + "/" +
                            voiceFile);

                    if (myVoiceFile.exists()) {
                        myVoiceFile.delete();
                    }
                }
                // Cancel keeps the existing clip and selects it as the voice to send.
                if (viewId == R.id.diaglog_submit_delete_cancel_img) {
                    setRecordVoice();
                }
            }
        });

        Intent recordIntent = new Intent(getApplicationContext(), RecordService.class);
        startService(recordIntent);
        // The bind delivers the service instance to mRecordConn asynchronously, so recordService
        // stays null until onServiceConnected runs.
        bindService(recordIntent, mRecordConn, BIND_AUTO_CREATE);
    }

    /**
     * Both setters show the same finished icon; only voiceType differs between them.
     */
    private void setLocalVoice() {
        imgAddVoice.setImageResource(R.mipmap.submit_add_voice_finish);
        voiceType = 1;
    }

    private void setRecordVoice() {
        imgAddVoice.setImageResource(R.mipmap.submit_add_voice_finish);
        voiceType = 2;
    }

    @Override
    public void onClick(View v) {
        // The back arrow asks to leave (type 3), the submit arrow posts, and the picture and voice
        // buttons open choice dialogs of type 1 and 2.
        switch (v.getId()) {
            case R.id.activity_submit_titlebar_left_img:
                showSubmitDialog(3);
                break;
            case R.id.activity_submit_titlebar_right_img:
                submitData();
                break;
            case R.id.activity_submit_add_picture_img:
                showSubmitDialog(1);
                break;
            case R.id.activity_submit_add_voice_img:
                showSubmitDialog(2);
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        // The title may be empty; only the content is required.
        String title = edtTitle.getText().toString().trim();
        String content = edtContent.getText().toString().trim();

        // Chooses the voice source from voiceType. For example, after the record dialog's finish
        // button voiceType is 2 and the file is RECORD_PATH/ plus the UUID-based .amr name.
        if (voiceType == 1) {
            myVoiceFile = new File(voicePath);
        } else if (voiceType == 2) {
            myVoiceFile = new File(Constants.RECORD_PATH + "/" +
                    voiceFile);
        }
        // This is always the fixed crop output path, whether or not a picture was made.
        myPictureFile = new File(IMGURL + IMAGE_FILE_NAME);
        // Empty content shows a toast and sends nothing.
        if (TextUtils.isEmpty(content)) {
            Util.showToast(this, "请将信息填写完整！");
        } else {
            RequestParams params = new RequestParams(this);
            params.addFormDataPart("languageVersion", getString(R.string.languageVersion));
            params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
            params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
            params.addFormDataPart("title", title);
            params.addFormDataPart("content", content);

            // If either file exists, both file parts are added. Otherwise submitWithoutFile
            // installs a plain multipart form carrying the same five text fields.
            if (myVoiceFile.exists() || myPictureFile.exists()) {
                params.addFormDataPart("voiceFile", myVoiceFile);
                params.addFormDataPart("picFile", myPictureFile);
            } else {
                submitWithoutFile(params);
            }
            // In the reply, a code of 1 means accepted. Any other code shows the server's message
            // and keeps the screen open.
            HttpRequest.post("http://api.backend.example/shuoshuo/question/createQuestion", params, new JsonHttpRequestCallback() {
                @Override
                protected void onSuccess(Headers headers, JSONObject t) {
                    super.onSuccess(headers, t);

                    if (1 == t.getIntValue("code")) {
                        setResult(RESULT_OK);
                        // Posts the string event so subscribers refresh; the finish call that
                        // follows also deletes the local files.
                        EventBus.getDefault().post("ACTION_REFRESH_DYNAMIC_UI");
                        SubmitActivity.this.finish();
                    } else {
                        Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    // A request failure only shows the message and leaves the input in place.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds a FORM-type multipart body with the same five fields as submitData, reading title and
     * content again from the edit texts, and sets it on params as the custom request body.
     */
    private void submitWithoutFile(RequestParams params) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        builder.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
        builder.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
        builder.addFormDataPart("title", edtTitle.getText().toString().trim());
        builder.addFormDataPart("content", edtContent.getText().toString().trim());
        builder.addFormDataPart("languageVersion", getString(R.string.languageVersion));

        params.setCustomRequestBody(builder.build());
    }


    /**
     * dialogType fixes what the buttons mean: 1 is picture source (first button album, second
     * camera), 2 is voice source (first audio file, second record dialog), and 3 is leaving, where
     * only the third button finishes.
     */
    private void showSubmitDialog(final int dialogType) {
        DialogSubmitTip dialogBack = new DialogSubmitTip(this, dialogType);
        dialogBack.setButtonClickListener(new DialogSubmitTip.ButtonClickListener() {
            @Override
            public void callBackButton(int viewId) {
                switch (dialogType) {
                    case 1:
                        if (viewId == R.id.diaglog_submit_first_tv) {
                            openAlbum();
                        }
                        if (viewId == R.id.diaglog_submit_second_tv) {
                            openCamera();
                        }
                        break;
                    case 2:
                        if (viewId == R.id.diaglog_submit_first_tv) {
                            openAudioFile();
                        }
                        if (viewId == R.id.diaglog_submit_second_tv) {
                            dialogSubmitRecord.show();
                        }
                        break;
                    case 3:
                        if (viewId == R.id.diaglog_submit_third_tv) {
                            SubmitActivity.this.finish();
                        }
                        break;
                }
            }
        });
        dialogBack.show();
    }

    /**
     * Opens a GET_CONTENT audio picker; its content Uri comes back as AUDIO_REQUEST_CODE and is
     * resolved to a path in onActivityResult.
     */
    private void openAudioFile() {
        Intent intent = new Intent();
        intent.setType("audio/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, AUDIO_REQUEST_CODE);
    }

    /**
     * @category 打开相册选择图片
     */
    private void openAlbum() {
        //使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.setType("image/*");
        // The action set last is the one sent, so this intent opens an image picker that returns a
        // content Uri.
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(intent, ALBUM_REQUEST_CODE);
    }

    /**
     * @category 打开相机拍照
     */

    private void openCamera() {
        //使用intent调用系统提供的相机功能，使用startActivityForResult是为了获取用户拍摄的照片
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The timestamp, in underscore-separated year-to-second form, titles a new MediaStore
        // image row; the camera writes into that row's Uri.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyy_MM_dd_HH_mm_ss");
        String filename = timeStampFormat.format(new Date());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, filename);
        photoUri = this.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        //指定照片保存位置
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        startActivityForResult(intent, CAMERA_REQUEST_CODE);
    }

    /**
     * Target of the camera shot, kept in a field because the camera result may arrive without a
     * Uri of its own.
     */
    private Uri photoUri;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the service's current work before unbinding; recordService is null if the bind
        // never connected.
        if (recordService != null) {
            recordService.stop();
        }

        unbindService(mRecordConn);

    }

    class RecordServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast relies on RecordService handing back a RecordControl binder.
            recordService = ((RecordService.RecordControl) service).getService();
            // A fresh random UUID text plus .amr on each connection; the record dialog,
            // submitData, the rerecord branch and finish all share this name.
            voiceFile = UUID.randomUUID() + ".amr";
            dialogSubmitRecord.setPlayService(recordService, voiceFile);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel is handled.
        if (resultCode == RESULT_CANCELED) {
            return;
        } else {
            switch (requestCode) {
                case ALBUM_REQUEST_CODE:
                    // An album pick goes straight to cropping.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE:
                    if (hasSdcard()) {
                        File file = new File(IMGURL);
                        if (!file.exists()) {
                            file.mkdirs();// 创建文件夹
                        }
                        File imageFile = new File(IMGURL + IMAGE_FILE_NAME_TEMP);
                        // A camera app that returns its own Uri overrides the one prepared in
                        // openCamera.
                        if (data != null && data.getData() != null) {
                            photoUri = data.getData();
                        }
                        startPhotoZoom(photoUri);
                    } else {
                        Toast.makeText(getApplicationContext(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case RESULT_REQUEST_CODE: {
                    // The temp picture file is removed before the crop output is read.
                    File file = new File(IMGURL + IMAGE_FILE_NAME_TEMP);

                    if (file.exists()) {
                        file.delete();
                    }
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        if (extras != null && extras.getParcelable("data") != null) {
                            // With return-data set, the crop activity puts the cropped bitmap in
                            // the "data" extra; without it the picture stays as it was.
                            Bitmap photo = extras.getParcelable("data");

                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100,
                                    baos);
                            // Shows the cropped bitmap as the picture button's preview.
                            imgAddPicture.setImageBitmap(photo);
                            try {
                                // Saved under IMAGE_FILE_NAME, the path submitData uploads and
                                // finish deletes; it is written as PNG at quality 100.
                                myPictureFile = new File(IMGURL + IMAGE_FILE_NAME);

                                if (!myPictureFile.exists()) {
                                    myPictureFile.createNewFile();
                                }
                                FileOutputStream fOut = new FileOutputStream(myPictureFile);
                                photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    break;
                }
                case AUDIO_REQUEST_CODE:
                    Uri uri = data.getData();
                    Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                    // The DATA column holds the file path of the chosen audio; no row, no such
                    // column or an empty value leaves voiceType unchanged.
                    int column = cursor == null || !cursor.moveToFirst() ? -1 : cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                    voicePath = column < 0 ? "" : cursor.getString(column);
                    LogUtil.e("voicePath" + voicePath);

                    // An empty path leaves the voice selection as it was and shows a toast.
                    if (TextUtils.isEmpty(voicePath)) {
                        Toast.makeText(this, R.string.audio_is_null, Toast.LENGTH_SHORT).show();
                    } else {
                        setLocalVoice();
                    }

                    // The cursor is closed after its value has been read, whether or not a path
                    // was found.
                    if (cursor != null) {
                        cursor.close();
                    }

                    break;
            }
        }
    }

    /**
     * Sends the image to the crop activity, asking for a square 200 by 200 result returned inline
     * as a bitmap through return-data. The result arrives as RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);

    }

    /**
     * 判断手机是否有SD卡。
     *
     * @return 有SD卡返回true，没有返回false。
     */
    public boolean hasSdcard() {
        // True only when the external storage state equals MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the same leave confirmation as the title bar arrow instead of
        // closing directly.
        showSubmitDialog(3);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking uses the class's simple name, with start and end paired across onResume
        // and onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time the window regains focus, for example after a picker closes, the record dialog
        // receives the service and clip name again.
        if (hasFocus && recordService != null) {
            dialogSubmitRecord.setPlayService(recordService, voiceFile);
        }

    }

    @Override
    public void finish() {
        // Overridden so that every path calling finish, including a successful submit and the
        // leave dialog, deletes the recording and the saved picture. The isFile check skips paths
        // that are folders or do not exist.
        super.finish();
        File file = new File(Constants.RECORD_PATH + "/" + voiceFile);
        if (file.isFile() && file.exists()) {
            file.delete();
        }

        file = new File(IMGURL + IMAGE_FILE_NAME);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }
}
