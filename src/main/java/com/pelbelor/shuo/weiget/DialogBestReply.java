/*
 * Shows a bottom-anchored reply dialog for an item that wraps a question, where the user types
 * text and may add a voice clip before posting an answer. The constructor starts and binds
 * RecordService, and once it connects the service is handed to the RecordView together with the
 * clip file name, so recording only becomes usable after binding. Pressing send builds a multipart
 * form, attaching the clip when it exists on disk, and posts it while the send button is greyed
 * out. onStop cancels the pending request by its task key and unbinds, and onStart binds again if
 * needed.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class DialogBestReply extends Dialog implements View.OnClickListener,
MyHttpCycleContext{
	
	/**
	 * Supplies the clip file name from its own id, and the question id and asker name from its
	 * nested question.
	 */
	private BestWritingAndQA wa;//回答对象
	private int type;//回答类型
	private TextView sendView;//发送按钮
	private EditText contentView;//输入框
	private RecordView recordView;//录音View
	/**
	 * Key that ties requests made with this dialog as their context to this instance; hashCode
	 * keeps it distinct per dialog so onStop cancels only this dialog's requests.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
	private RecordService recordService;//录音后台
	private RecordServiceConnection mRecordConn = new RecordServiceConnection();
	/**
	 * Lets onStop unbind only a live binding, since unbinding a connection that is not bound
	 * throws IllegalArgumentException, and tells onStart when to bind again.
	 */
	private boolean mRecordBound;//录音服务是否已绑定

	public DialogBestReply(Context context, BestWritingAndQA wa, int type) {
		super(context, R.style.CustomDialog);
		this.wa = wa;
		this.type = type;
		
		// 启动录音服务，并绑定
		Intent recordIntent = new Intent(context, RecordService.class);
		// Starting the service as well as binding it keeps it running after the dialog unbinds.
		context.startService(recordIntent);
		mRecordBound = context.bindService(recordIntent, mRecordConn, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
	
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_reply, null);
		
		int width = Constants.getScreenWidth(getContext());
		// Full screen width with wrapped height; with BOTTOM gravity the dialog sits along the
		// lower edge.
		setContentView(view, new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.WRAP_CONTENT));
		getWindow().setGravity(Gravity.BOTTOM);
		
		recordView = (RecordView) view.findViewById(R.id.voice);
		// The view stays inert here and is made clickable only in onServiceConnected.
		recordView.setClickEffect(false);
		
		sendView = (TextView) view.findViewById(R.id.send);
		sendView.setOnClickListener(this);
		
		contentView = (EditText) view.findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send://发送
				String tid = LocalDataManager.getTid(getContext());//用户id
				// The question id comes from the nested question, while the clip file below is
				// keyed on this item's own id.
				String questionId = wa.getQuestionVo().gettId();//问题id
				String answerUserName = wa.getQuestionVo().getAppUser().getUsername();//提问用户名
				String content = contentView.getText().toString().trim();//内容
				RequestParams params = new RequestParams(this);
				params.addFormDataPart("languageVersion", 1);//语言版本
				// For example, item id 42 gives RECORD_PATH + "/42.amr", the same name passed to
				// the RecordView and deleted after a successful answer.
				String voicePath = Constants.RECORD_PATH + "/"
						+ wa.gettId()+".amr";
				File file = new File(voicePath);
				// With a clip, every field goes into params as a form part with the file last;
				// content is sent as typed, even when empty.
				if (file != null && file.exists()) {//录音存在
					params.addFormDataPart("tId", tid);
					params.addFormDataPart("questionId", questionId);
					params.addFormDataPart("type", type);
					params.addFormDataPart("answerUserName", answerUserName);
					params.addFormDataPart("content", content);
					params.addFormDataPart("voiceFile", file);
				} else {//无录音(全部拼装)
					// Without a clip the fields go into a custom multipart body set on params
					// instead.
					submitWithoutFile(params);
				}
				HttpRequest.post("https://api.qa-service.example/shuoshuo/question/answer", params, new JsonHttpRequestCallback() {		
					// Greying the button while the request runs stops a second tap from posting
					// the same answer twice; onFinish restores it.
					@Override
					public void onStart() {
						super.onStart();
						//发送按钮View灰色不可点击
						sendView.setEnabled(false);
						sendView.setBackgroundResource(R.drawable.qa_reply_send_gray);
					}
					
					@Override
					public void onFinish() {
						super.onFinish();
						//发送按钮View可点击
						sendView.setEnabled(true);
						sendView.setBackgroundResource(R.drawable.qa_reply_send);
					}

					@Override
					protected void onSuccess(Headers headers, JSONObject t) {
						super.onSuccess(headers, t);
						// Only code 1 closes the dialog and removes the clip; on any other code
						// the text and recording stay for another try, and the server message is
						// toasted in both cases.
						if (t.getIntValue("code")==1) {//回答成功
							dismiss();
							//录音存在则删除
							File file = new File(Constants.RECORD_PATH + "/"
									+ wa.gettId()+".amr");
							if (file != null && file.exists()) {
								// Once deleted, a later reply to the same item cannot pick up and
								// resend this recording.
								file.delete();
							}
						}
						Toast.makeText(getContext(), t.getString("message"),
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						// Code and message are joined with no separator, e.g. 500 and "timeout"
						// show as "500timeout".
						Toast.makeText(getContext(), errorCode+msg,
								Toast.LENGTH_SHORT).show();
					}
				});
				break;
		}
		
	}

	class RecordServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The binder must be RecordService's RecordControl; any other binder type throws
			// ClassCastException here.
			recordService = ((RecordService.RecordControl) service).getService();
			recordView.setPlayService(recordService, wa.gettId()+".amr");
			recordView.setClickable(true);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	@Override
	public String getHttpTaskKey() {
		return HTTP_TASK_KEY;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Binds again when the dialog is shown after onStop released the binding, or when the
		// constructor's bind failed.
		if (!mRecordBound) {
			mRecordBound = getContext().bindService(new Intent(getContext(), RecordService.class),
					mRecordConn, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// 在 onStop 时取消 Http 请求
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
		if (mRecordBound) {
			// Clearing the flag lets the next onStart bind again.
			getContext().unbindService(mRecordConn);
			mRecordBound = false;
		}
	}
	
	/**
	 * 语音文件不存在,直接提交用户选择内容(全部拼装)
	 * 
	 * @param params
	 *        请求参数
	 */
	private void submitWithoutFile(RequestParams params) {
		RequestBody body;
		// Builds a FORM multipart body with the same fields as the clip branch; numbers are turned
		// into strings because these parts take String values.
		MultipartBody.Builder builder = new MultipartBody.Builder();
		//设置表单
		builder.setType(MultipartBody.FORM);
		//用户ID
		builder.addFormDataPart("tId", LocalDataManager.getTid(getContext()));
		//问题ID
		builder.addFormDataPart("questionId", wa.getQuestionVo().gettId());
		//回答类型
		builder.addFormDataPart("type", String.valueOf(type));
		//提问用户名
		builder.addFormDataPart("answerUserName", wa.getQuestionVo().getAppUser().getUsername());
		//内容
		builder.addFormDataPart("content", contentView.getText().toString().trim());
		//语言
		builder
				.addFormDataPart("languageVersion", String.valueOf(1));
		//上传的自定义请求体
		body = builder.build();
		// Hands the finished body to params for the post made in onClick.
		params.setCustomRequestBody(body);

	}
	
}
