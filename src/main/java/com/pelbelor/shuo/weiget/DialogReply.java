/*
 * Shows a bottom-anchored dialog for answering a question, where the user types text and may add a
 * voice clip. The constructor starts and binds RecordService; once it connects, the RecordView
 * receives the service and the clip file name and becomes clickable. Pressing send first requires
 * text or a recording and rejects emoji, then posts a multipart form with the clip attached when
 * it exists, greying the send button until the request ends. onStop cancels the pending request by
 * its task key and unbinds, and onStart binds again if needed.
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
import android.text.TextUtils;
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
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.utils.Util;

import java.io.File;

import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 提问回答对话框
 */
public class DialogReply extends Dialog implements View.OnClickListener, MyHttpCycleContext{
	
	/**
	 * Its id serves both as the question id sent to the server and as the clip file name;
	 * getAppUser gives the asker whose name is sent.
	 */
	private WritingAndQA wa;//回答对象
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
	private boolean mBound;//是否已绑定录音服务

	public DialogReply(Context context, WritingAndQA wa, int type) {
		super(context, R.style.CustomDialog);
		this.wa = wa;
		this.type = type;
		//启动录音服务，并绑定
		Intent recordIntent = new Intent(context, RecordService.class);
		// Starting the service as well as binding it keeps it running after the dialog unbinds.
		context.startService(recordIntent);
		//BIND_AUTO_CREATE表示绑定时若Service未创建则自动创建
		mBound = context.bindService(recordIntent, mRecordConn, Context.BIND_AUTO_CREATE);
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
		// Stays unclickable until onServiceConnected enables it.
		recordView.setClickEffect(false);//是否有点击效果
		
		sendView = (TextView) view.findViewById(R.id.send);
		sendView.setOnClickListener(this);
		
		contentView = (EditText) view.findViewById(R.id.content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.send://选择发送
				String tid = LocalDataManager.getTid(getContext());//用户id
				String questionId = wa.gettId();//问题id
				String answerUserName = wa.getAppUser().getUsername();//提问用户名
				String content = contentView.getText().toString().trim();//内容
				// For example, question id 42 gives RECORD_PATH + "/42.amr", the same name passed
				// to the RecordView and deleted after a successful answer.
				String voicePath = Constants.RECORD_PATH + "/"
						+ wa.gettId()+".amr";
				//判断是否输入文本内容或者有录音
				File file = new File(voicePath);				
				// Rejects only when both are missing: a clip with empty text passes, and so does
				// text with no clip.
				if (TextUtils.isEmpty(content) && !file.exists()) {
					Util.showToast(getContext(), getContext().getString(R.string.input_replay_tips));
				} else if (Constants.containsEmoji(content)) {//包含表情
					Util.showToast(getContext(), "不支持Emoji表情");
				} else {
					RequestParams params = new RequestParams(this);
					params.addFormDataPart("languageVersion", 1);//语言版本
					// With a clip, every field goes into params as a form part with the file last.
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
						// Greying the button while the request runs stops a second tap from
						// posting the same answer twice; onFinish restores it.
						@Override
						public void onStart() {
							super.onStart();
							//发送按钮不可点击
							sendView.setEnabled(false);
							sendView.setBackgroundResource(R.drawable.qa_reply_send_gray);
						}
						
						@Override
						public void onFinish() {
							super.onFinish();
							//发送按钮可点击(恢复初始状态)
							sendView.setEnabled(true);
							sendView.setBackgroundResource(R.drawable.qa_reply_send);
						}
	
						@Override
						protected void onSuccess(Headers headers, JSONObject t) {
							super.onSuccess(headers, t);
							// Only code 1 closes the dialog and removes the clip; on any other
							// code the text and recording stay for another try, and the server
							// message is toasted in both cases.
							if (t.getIntValue("code")==1) {//回答成功
								dismiss();
								//录音存在则删除
								File file = new File(Constants.RECORD_PATH + "/"
										+ wa.gettId()+".amr");
								if (file != null && file.exists()) {
									// Once deleted, a later answer to the same question cannot
									// pick up and resend this recording.
									file.delete();
								}
							}
							Toast.makeText(getContext(), t.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
	
						@Override
						public void onFailure(int errorCode, String msg) {
							super.onFailure(errorCode, msg);
							// Code and message are joined with no separator, e.g. 500 and
							// "timeout" show as "500timeout".
							Toast.makeText(getContext(), errorCode+msg,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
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
		if (!mBound) {
			mBound = getContext().bindService(new Intent(getContext(), RecordService.class),
					mRecordConn, Context.BIND_AUTO_CREATE);
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		//在 onStop 时取消 Http 请求
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
		if (mBound) {
			getContext().unbindService(mRecordConn);
			// Clearing the flag lets the next onStart bind again.
			mBound = false;
		}
	}
	
	/**
	 * 语音文件不存在,直接提交用户选择内容(全部拼装)
	 * @param params 请求参数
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
		builder.addFormDataPart("questionId", wa.gettId());
		//回答消息的类型
		builder.addFormDataPart("type", String.valueOf(type));
		//提问用户名
		builder.addFormDataPart("answerUserName", wa.getAppUser().getUsername());
		//消息内容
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
