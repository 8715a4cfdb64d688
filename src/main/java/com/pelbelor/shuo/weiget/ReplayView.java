/*
 * Provides a reply panel with a voice recorder, a text field and a send button, and posts the
 * reply to a question to a remote endpoint. The constructor starts and binds a recording service;
 * once connected, the service goes to the recorder along with a file name built from the
 * question's id. setData must supply a WritingAndQA before sending works. On send, onClick
 * requires either text or an existing recording at RECORD_PATH/<id>.amr, builds form parameters
 * that include the file if one exists and otherwise uses a custom body from submitWithoutFile, and
 * posts them. On success the panel clears the text field, broadcasts "replay_complete" and deletes
 * the recording.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.utils.Util;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MultipartBody;

public class ReplayView extends FrameLayout implements View.OnClickListener, MyHttpCycleContext {
    /**
     * Per-instance key that getHttpTaskKey returns; hashCode makes it differ between panels in
     * most cases.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();
    private final RecordView recordView;
    private final TextView sendView;
    private EditText contentView;
    private WritingAndQA wa;
    private int type;
    private String answerId;
    private RecordService recordService;
    /**
     * The same connection object is used to bind in the constructor and to unbind in
     * onDetachedFromWindow.
     */
    private RecordServiceConnection mRecordConn = new RecordServiceConnection();

    @SuppressLint("InflateParams")
    public ReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated without a parent and then added as this frame's only child.
        View child = LayoutInflater.from(context).inflate(R.layout.dialog_reply, null, false);
        addView(child);
        recordView = (RecordView) child.findViewById(R.id.voice);
        // The recorder is kept clickable but has its click effect turned off.
        recordView.setClickEffect(false);
        recordView.setClickable(true);
        sendView = (TextView) child.findViewById(R.id.send);
        sendView.setOnClickListener(this);
        contentView = (EditText) child.findViewById(R.id.content);
        //通过startService打开后台录音服务，
        Intent playIntent = new Intent(context, RecordService.class);
        // Starting the service before binding keeps it running on its own, so unbinding when the
        // panel detaches does not stop it.
        context.startService(playIntent);
        context.bindService(playIntent, mRecordConn, Context.BIND_AUTO_CREATE);
    }

    /**
     * This overload sets wa, which onClick and the recording path depend on.
     */
    public void setData(WritingAndQA wa, int type, String answerId, boolean showInputMethod) {
        this.wa = wa;
        this.type = type;
        this.answerId = answerId;
        if (showInputMethod) {
            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so
            // the request flips the current state.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //显示或者隐藏输入法
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * This overload leaves wa unchanged; if wa was never set, a click only shows the no-data
     * toast.
     */
    public void setData(int type, String answerId, boolean showInputMethod) {
        this.type = type;
        this.answerId = answerId;
        if (showInputMethod) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            //显示或者隐藏输入法
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public void onClick(View v) {
        // Checked before the view id, so every click is refused until data is set.
        if (wa == null) {
            Util.showToast(getContext(), getContext().getString(R.string.no_data));
            return;
        }
        switch (v.getId()) {
            case R.id.send:
                //请求提交回答的请求
                final String tId = LocalDataManager.getTid(getContext());
                String questionId = wa.gettId();
                String answerUserName = wa.getAppUser().getUsername();
                String content = contentView.getText().toString().trim();
                // The file name matches the one given to recordView when the service connects, so
                // the recording made there is the one sent here.
                String voicePath = Constants.RECORD_PATH + "/" + wa.gettId() + ".amr";
                File voiceFile = new File(voicePath);
                // The reply is refused only when both the text and the recording are missing; a
                // recording with empty text is allowed.
                if (TextUtils.isEmpty(content) && !voiceFile.exists()) {
                    Util.showToast(getContext(), getContext().getString(R.string.input_replay_tips));
                    return;
                } else if (Constants.containsEmoji(content)) {
                    Util.showToast(getContext(), getContext().getString(R.string.Emoji));
                    return;
                }
                RequestParams params = new RequestParams(this);
                // languageVersion is added as a form part here, and submitWithoutFile also writes
                // it into its own body.
                params.addFormDataPart("languageVersion",1);
                // A File object is never null, so only exists() decides whether the voice file is
                // attached.
                if (voiceFile != null && voiceFile.exists()) {
                    params.addFormDataPart("tId", tId);
                    params.addFormDataPart("questionId", questionId);
                    params.addFormDataPart("answerId", answerId);
                    params.addFormDataPart("type", type);
                    params.addFormDataPart("answerUserName", answerUserName);
                    params.addFormDataPart("content", content);
                    params.addFormDataPart("voiceFile", voiceFile);
                }else submitWithoutFile(params);
                HttpRequest.post("https://api.app.example/shuoshuo/question/answer", params, new JsonHttpRequestCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The send button is disabled while the request runs, so a repeated tap
                        // cannot post the reply twice; onFinish enables it again.
                        sendView.setEnabled(false);
                        sendView.setBackgroundResource(R.drawable.qa_reply_send_gray);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        sendView.setEnabled(true);
                        sendView.setBackgroundResource(R.drawable.qa_reply_send);
                    }

                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        // The server's message is shown whether or not the code is 1.
                        if (t.getIntValue("code") == 1) {//提交成功
                            contentView.setText(null);
                            getContext().sendBroadcast(new Intent("replay_complete"));
                            // The path is rebuilt from wa so that the sent recording is deleted
                            // and will not be attached to the next reply.
                            File file = new File(Constants.RECORD_PATH + "/" + wa.gettId() + ".amr");
                            if (file != null && file.exists())
                                file.delete();
                        }
                        Toast.makeText(getContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        // The code and the message are joined with no separator, for example 500
                        // and "error" become "500error".
                        Toast.makeText(getContext(), errorCode + msg, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

    private void submitWithoutFile(RequestParams params) {
        // Builds a multipart form body made only of string fields, with type and languageVersion
        // turned into text, and sets it as the request's custom body.
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
        builder.addFormDataPart("questionId", wa.gettId());
        builder.addFormDataPart("answerId", answerId);
        builder.addFormDataPart("type", String.valueOf(type));
        builder.addFormDataPart("answerUserName", wa.getAppUser().getUsername());
        builder.addFormDataPart("content", contentView.getText().toString().trim());
        builder.addFormDataPart("languageVersion", String.valueOf(1));
        params.setCustomRequestBody(builder.build());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the bindService call in the constructor; the started service keeps running after
        // this.
        getContext().unbindService(mRecordConn);
    }

    class RecordServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //服务连接成功时执行，获取连接中的实例
            recordService = ((RecordService.RecordControl) service).getService();
            // The recorder gets the bound service and the same <id>.amr name that onClick later
            // checks for.
            recordView.setPlayService(recordService, wa.gettId() + ".amr");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

}
