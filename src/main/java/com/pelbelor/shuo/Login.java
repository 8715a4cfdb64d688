/*
 * Sign-in screen with two paths: a mobile-or-email plus password form, and OAuth through
 * UMShareAPI for SHARE_MEDIA.WEIXIN, QQ and SINA. Both paths send a form POST, and the JSON reply
 * counts as success only when "code" is 1. On success the parsed LoginInfo is stored through
 * LocalDataManager and DataApplication, Splash is started and this activity finishes; on any other
 * reply the "message" text is shown as a toast. The OAuth path runs umAuthListener, then
 * getPlatformInfo, then thirdPartyLogin. The fields otherId and otherType carry the platform
 * identity from building the request into its success callback.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.Map;

import okhttp3.Headers;

public class Login extends BaseActivity {

	@Bind(R.id.title)
	TextView titleView;
	@Bind(R.id.username)
	EditText userView;
	@Bind(R.id.pwd)
	EditText pwdView;

	/**
	 * Created in onCreate and used by the three social-login handlers and onActivityResult, so
	 * none of them may run before onCreate.
	 */
	private UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		mShareAPI = UMShareAPI.get(getApplicationContext());
		titleView.setText(getString(R.string.login));
		// Pre-fills the account field with the mobile saved by the last successful login, so a
		// returning user only types the password.
		String username = LocalDataManager.getMobile(this);
		if(!TextUtils.isEmpty(username)) {
			userView.setText(username);
		}
	}

	@OnClick(R.id.back)
	public void back() {
		finish();
	}

	@OnClick(R.id.register)
	public void goRegister() {
		startActivityForResult(new Intent(this, Register.class), 200);
	}

	@OnClick(R.id.pwd_forgot)
	public void forgotPassword() {
		startActivity(new Intent(this, ForgetPwd.class));
	}

	@OnClick(R.id.login_btn)
	public void login() {
		if (validateInput()) {
			RequestParams params = new RequestParams(this);
			params.addFormDataPart("mobile", userView.getText().toString().trim());
			params.addFormDataPart("password", pwdView.getText().toString().trim());
			params.addFormDataPart("languageVersion", 1);
			// The push registration id is sent as the device id, so the server can tie this login
			// to a push target.
			params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));

			HttpRequest.post("https://api.server.example/shuoshuo/appuser/login", params, new JsonHttpRequestCallback() {
				@Override
				protected void onSuccess(Headers headers, JSONObject t) {
					super.onSuccess(headers, t);
					int code = t.getIntValue("code");
					// Any code other than 1 is treated as a rejection, including a reply that has
					// no "code" key, because getIntValue then yields 0.
					if (code == 1) {
						LoginInfo info = JSON.parseObject(t.getString("object"), LoginInfo.class);
						LocalDataManager.setLogin(getApplicationContext(), true);
						LocalDataManager.setTid(getApplicationContext(), info.gettId());
						// Saves the same trimmed values that were sent, so the next onCreate
						// pre-fills the account field from this login.
						LocalDataManager.setMobile(getApplicationContext(), userView.getText().toString().trim());
						LocalDataManager.setPassword(getApplicationContext(), pwdView.getText().toString().trim());

						DataApplication dataApp = (DataApplication) getApplication();
						dataApp.setLoginInfo(info);

						// Finishing after starting Splash removes the login screen from the back
						// stack, so Back from the next screen does not return here.
						startActivity(new Intent(Login.this, Splash.class));
						Login.this.finish();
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
	 * Returns true only when the trimmed account passes the phone or the email check and the
	 * trimmed password is non-empty. For example, a valid phone number with a password of only
	 * spaces trims to "", which shows the input_pwd_tip toast and returns false.
	 */
	private boolean validateInput() {
		boolean flag = false;
		String username = userView.getText().toString().trim();
		if (!Constants.isPhoneValid(username) && !Constants.isEmailValid(username)) {
			Util.showToast(getContext(), getString(R.string.bindphone_phone_hint));
		} else {
			String pwd = pwdView.getText().toString().trim();
			if (TextUtils.isEmpty(pwd))
				Util.showToast(getContext(), getString(R.string.input_pwd_tip));
			else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to UMShareAPI first, so the OAuth replies started by doOauthVerify
		// reach umAuthListener.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
		// Runs after any result, including the return from Register (request 200). If the login
		// flag is already saved, this screen goes straight to Splash instead of asking for
		// credentials again.
		if (LocalDataManager.isLogin(getApplicationContext())) {
			startActivity(new Intent(this, Splash.class));
			Login.this.finish();
		}
	}

	/**
	 * Signs in to the EMClient chat service only when getIsOnline() is 1 and no earlier session
	 * exists; every other case only writes a log line. The outcome arrives asynchronously and is
	 * only logged, so callers never learn whether it failed.
	 */
	static void loginEasemob(LoginInfo loginInfo) {
		if(loginInfo.getIsOnline() == 1) {
			if(!EMClient.getInstance().isLoggedInBefore()) {
				EMClient.getInstance().login(loginInfo.gettId(), loginInfo.getEasymobPassword(), new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.i("shuo", "环信登录成功");
					}

					@Override
					public void onProgress(int i, String s) {
						Log.i("shuo", "progress:"+i+","+s);
					}

					@Override
					public void onError(int i, String s) {
						Log.i("shuo", "环信登录失败:"+i+","+s);
					}
				});
			} else {
				Log.i("shuo", "Login:之前登录过了"+EMClient.getInstance().isConnected());
			}
		} else {
			Log.i("shuo", "不在线则不登录环信");
		}
	}

	@OnClick(R.id.weixin)
	public void weixinLogin() {
		// Starts OAuth only when the platform app is installed; otherwise a platform-specific
		// toast is shown and no request is made.
		if(mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_wx_tips));
		}
	}

	@OnClick(R.id.qq)
	public void qqLogin() {
		if(mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_qq_tips));
		}
	}

	@OnClick(R.id.weibo)
	public void weiboLogin() {
		if(mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_sina_tips));
		}
	}

	/**
	 * Shared by all three platform buttons. A completed authorization triggers a second call,
	 * getPlatformInfo, whose profile map is what thirdPartyLogin reads.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			// Only for SHARE_MEDIA.SINA is the access token from the authorization result saved
			// locally; the other platforms keep nothing from this step.
			if(platform == SHARE_MEDIA.SINA) {
				String token = data.get("access_token");
				LocalDataManager.setSinaToken(getContext(), token);
			}
			// Profile fetch errors and cancellations are only logged, so the user sees no toast
			// when this second step fails.
			mShareAPI.getPlatformInfo(Login.this, platform, new UMAuthListener() {
				@Override
				public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
					Log.i("shuo", "获取信息失败:"+i+","+throwable);
				}

				@Override
				public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
					thirdPartyLogin(share_media, map);
				}

				@Override
				public void onCancel(SHARE_MEDIA share_media, int i) {
					Log.i("shuo", "获取信息取消");
				}
			});
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Util.showToast(getContext(), getString(R.string.auth_failure));
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Util.showToast(getContext(), getString(R.string.auth_cancel));
		}
	};

	/**
	 * Written by thirdPartyLogin and read in its success callback to persist the platform
	 * identity. If the platform matches none of the three branches, both keep their earlier values
	 * (null and 0 at first).
	 */
	String otherId = null;
	int otherType;

	/**
	 * Builds one set of form fields from platform-specific profile keys. The type is set to 1, 2
	 * or 3 for WEIXIN, QQ and SINA, and "wxId" carries the display name for every platform.
	 */
	private void thirdPartyLogin(SHARE_MEDIA platform, Map<String, String> data) {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("languageVersion", 1);
		params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));
		if (platform == SHARE_MEDIA.WEIXIN) {
			otherId = data.get("unionid");
			otherType = 1;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", data.get("openid"));
			params.addFormDataPart("wxId", data.get("nickname"));
			params.addFormDataPart("icon", data.get("headimgurl"));
			params.addFormDataPart("type", otherType);
			// The "sex" value must parse as an integer: 1 maps to the first fixed gender string
			// and any other number to the second.
			params.addFormDataPart("gender", Integer.valueOf(data.get("sex"))==1?"男":"女");
		} else if (platform == SHARE_MEDIA.QQ) {
			otherId = data.get("openid");
			otherType = 2;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", otherId);
			params.addFormDataPart("wxId", data.get("screen_name"));
			params.addFormDataPart("icon", data.get("profile_image_url"));
			params.addFormDataPart("type", otherType);
			params.addFormDataPart("gender", data.get("gender"));
		} else if (platform == SHARE_MEDIA.SINA) {
			// The SINA profile arrives as a JSON string under "result", so its fields are read
			// from the parsed object rather than from the map.
			JSONObject result = JSON.parseObject(data.get("result"));
			otherId = result.getString("idstr");
			otherType = 3;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", otherId);
			params.addFormDataPart("wxId", result.getString("screen_name"));
			params.addFormDataPart("icon", result.getString("profile_image_url"));
			params.addFormDataPart("type", otherType);
			// A gender of "m" maps to the first string and any other value to the second.
			params.addFormDataPart("gender", result.getString("gender").equals("m")?"男":"女");
		}
		Log.i("shuo", "第三方登录:" + params.toString());
		HttpRequest.post("https://api.server.example/shuoshuo/appuser/otherLogin", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject t) {
				super.onSuccess(headers, t);
				int code = t.getIntValue("code");
				if (code == 1) {
					LoginInfo info = JSON.parseObject(t.getString("object"), LoginInfo.class);
					LocalDataManager.setLogin(getApplicationContext(), true);
					LocalDataManager.setTid(getApplicationContext(), info.gettId());
					// Stores whatever text the two form fields hold at this moment, which may be
					// empty on this path.
					LocalDataManager.setMobile(getApplicationContext(), userView.getText().toString().trim());
					LocalDataManager.setPassword(getApplicationContext(), pwdView.getText().toString().trim());
					LocalDataManager.setOtherId(getApplicationContext(), otherId);
					LocalDataManager.setOtherType(getApplicationContext(), otherType);

					DataApplication dataApp = (DataApplication) getApplication();
					dataApp.setLoginInfo(info);
					// Unlike the password path in login(), a successful third-party login also
					// starts the chat sign-in before moving to Splash.
					loginEasemob(info);
					startActivity(new Intent(Login.this, Splash.class));
					Login.this.finish();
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
	public void onResume() {
		super.onResume();
		// Page start and end use the class simple name, so analytics records this screen as
		// "Login".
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
