/*
 * Lets the user identified by the stored tId bind an email or wx account. The "type" intent extra
 * chooses the labels in onCreate and, in submit, the form fields and endpoint; a response with
 * code 1 sets result 200 and closes the screen.
 */
package com.pelbelor.shuo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;

import okhttp3.Headers;

public class BindActivity extends BaseActivity {

	@Bind(R.id.account)
	EditText accountView;
	@Bind(R.id.password)
	EditText pwdView;
	@Bind(R.id.title)
	TextView titleView;
	/**
	 * 类型1:bind email;2:bind wx
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind);
		ButterKnife.bind(this);
		// A missing extra gives 0, which leaves the layout's default texts and makes submit send
		// nothing once the account is filled in.
		type=getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			titleView.setText(R.string.bind_email);
			accountView.setHint(R.string.bind_email_hint);
			pwdView.setHint(R.string.bind_email_pwd_hint);
			// With the password field hidden for email, emailPassword is sent as an empty string
			// unless the field kept text.
			pwdView.setVisibility(View.GONE);
			break;
		case 2:
			titleView.setText(R.string.bind_wx);
			accountView.setHint(R.string.bind_wx_hint);
			pwdView.setHint(R.string.bind_wx_pwd_hint);
			break;
		default:
			break;
		}
		
	}
	
	@OnClick(R.id.back) public void back(){
		finish();
	}
	
	/**
	 * An empty account shows the field's hint as the error; an invalid email stops before any
	 * request is sent.
	 */
	@OnClick(R.id.submit) public void submit(){
		String account = accountView.getText().toString().trim();
		String password = pwdView.getText().toString().trim();
		if(TextUtils.isEmpty(account)){
			Toast.makeText(getApplicationContext(), accountView.getHint(), Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("languageVersion",1);
			String post_url = null;
			switch (type) {
			case 1:
				if (!Constants.isEmailValid(account)) {
					Toast.makeText(getApplicationContext(),R.string.bind_email_error, Toast.LENGTH_SHORT).show();
					return;
				}
				params.addFormDataPart("email",account);
				params.addFormDataPart("emailPassword",password);
				post_url = "https://api.lessons.example/shuoshuo/appuser/bindEmail";
				break;
			case 2:
				params.addFormDataPart("wx", account);
				params.addFormDataPart("wxPassword", password);
				post_url = "https://api.lessons.example/shuoshuo/appuser/bindWx";
				break;
			default:
				break;
			}
			
			// post_url stays null for any type other than 1 or 2, so no request is made.
			if(post_url!=null){
				HttpRequest.post(post_url, params,new JsonHttpRequestCallback() {
					@Override
					protected void onSuccess(Headers headers, JSONObject jsonObject) {
						super.onSuccess(headers, jsonObject);
						// The server message is shown for every response, but only code 1 returns
						// result 200 to the calling screen.
						Toast.makeText(getApplicationContext(), jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
						if(jsonObject.getIntValue("code")==1){
							setResult(200);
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
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are paired with onPause so the Umeng analytics track the time spent
		// on this screen.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
}
