/*
 * Runs the first-launch guide: a four-page image pager with indicator dots, plus entry points to
 * login, register, skip and third-party login. The page-change callback keeps the dots and the
 * bottom bar in step with the visible page. A third-party login first runs the Umeng OAuth flow
 * for the chosen platform and then fetches the user's profile from that platform. It maps the
 * profile fields into a form post to the backend. On a success code it stores the session locally
 * and on the application object, tries the Easemob chat login, and moves to Splash.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.pelbelor.shuo.adapter.ViewPagerAdapter;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Headers;

/**
 * Listens for its own page changes and for clicks on the plain login, register and skip buttons.
 * ButterKnife wires the social buttons separately.
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

	/**
	 * The guide page views, one per drawable. onPageSelected uses its size to find the last page.
	 */
	private ArrayList<View> viewList;
	/**
	 * Holds one dot per page, in page order, so a page position is also the index of its dot.
	 */
	private LinearLayout mDotsLayout;
	/**
	 * Shared by the OAuth calls and onActivityResult. It must be set in onCreate before any button
	 * can be clicked.
	 */
	private UMShareAPI mShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ButterKnife.bind(this);
		mShareAPI = UMShareAPI.get(getApplicationContext());

		mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);

		// Builds the pages before the click listeners are set. It fills viewList and the dots that
		// onPageSelected relies on.
		initPager();

		findViewById(R.id.guide_login).setOnClickListener(this);
		findViewById(R.id.guide_register).setOnClickListener(this);
		findViewById(R.id.skip).setOnClickListener(this);
	}

	private void initPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setOnPageChangeListener(this);
		viewList = new ArrayList<View>();
		int[] images = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3, R.drawable.guide_4 };
		for (int i = 0; i < images.length; i++) {
			viewList.add(initView(images[i]));
		}
		// The dots are created with the same count as the pages, so every position passed to
		// onPageSelected has a dot.
		initDots(viewList.size());
		viewPager.setAdapter(new ViewPagerAdapter(viewList));
	}

	/**
	 * Marks dot 0 as selected because the pager opens on its first page and onPageSelected is not
	 * called for that start.
	 */
	private void initDots(int count) {
		for (int j = 0; j < count; j++) {
			mDotsLayout.addView(initDot());
		}
		mDotsLayout.getChildAt(0).setSelected(true);
	}

	private View initDot() {
		ImageView dotView = new ImageView(this);
		dotView.setImageResource(R.drawable.dot);
		// The padding is in raw pixels, not dp, so the dot spacing changes with screen density.
		dotView.setPadding(10, 0, 10, 0);
		return dotView;
	}

	private ImageView initView(int imgRes) {
		ImageView imgView = new ImageView(this);
		// Both -1 values mean MATCH_PARENT, so each image fills the whole page.
		imgView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		// CENTER_CROP scales the image to cover the page and trims whatever overflows, rather than
		// letterboxing it.
		imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgView.setImageResource(imgRes);
		return imgView;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Selects only the dot for the current page and clears the rest. With 4 pages and position
		// 2, only dot 2 is selected.
		for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
			mDotsLayout.getChildAt(i).setSelected(i == position ? true : false);
		}
		// the login/register bar is only shown on the last page
		if (position == viewList.size() - 1) {
			findViewById(R.id.bottom).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bottom).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids that are not listed fall through without starting anything. The activity still
		// finishes below.
		switch (v.getId()) {
		case R.id.guide_login:
			startActivity(new Intent(this, Login.class));
			break;
		case R.id.guide_register:
			startActivity(new Intent(this, Register.class));
			break;
		case R.id.skip:
			startActivity(new Intent(this, Splash.class));
			break;
		}
		// Each click closes the guide, so pressing back from the next screen does not return here.
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Records the page view and session under the simple class name. onPause closes both with
		// the matching end calls.
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	@OnClick(R.id.weixin)
	public void weixinLogin() {
		// Shows an install tip instead of starting OAuth when the WeChat app is missing. The QQ
		// and Weibo handlers below follow the same pattern.
		if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.WEIXIN, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_wx_tips));
		}
	}

	@OnClick(R.id.qq)
	public void qqLogin() {
		if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.QQ, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_qq_tips));
		}
	}

	@OnClick(R.id.weibo)
	public void weiboLogin() {
		if (mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
			mShareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, umAuthListener);
		} else {
			Util.showToast(getContext(), getString(R.string.install_sina_tips));
		}
	}

	/**
	 * Handles the first step of the login, authorization. A completed authorization then requests
	 * the platform's user profile, and only that second callback calls thirdPartyLogin. Errors or
	 * cancellation in that second step are only logged.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if(platform == SHARE_MEDIA.SINA) {
				// Only Weibo stores its access token locally. For the other platforms, the
				// authorization data is not kept.
				String sinaToken = data.get("access_token");
				LocalDataManager.setSinaToken(getContext(), sinaToken);
			}
			mShareAPI.getPlatformInfo(GuideActivity.this, platform, new UMAuthListener() {
				@Override
				public void onError(SHARE_MEDIA infoPlatform, int infoAction, Throwable error) {
					Log.i("shuo", "获取信息失败:" + infoAction + "," + error);
				}

				@Override
				public void onComplete(SHARE_MEDIA infoPlatform, int infoAction, Map<String, String> info) {
					thirdPartyLogin(infoPlatform, info);
				}

				@Override
				public void onCancel(SHARE_MEDIA infoPlatform, int infoAction) {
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
	 * Set in thirdPartyLogin and read later in the HTTP success callback, which saves them
	 * locally. They are kept as fields so the callback sees the values of the latest request.
	 */
	int otherType;
	String otherId = null;

	private void thirdPartyLogin(SHARE_MEDIA platform, Map<String, String> data) {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("languageVersion", 1);

		params.addFormDataPart("deviceId", JPushInterface.getRegistrationID(this));
		// The fields are mapped per platform. WeChat uses type 1 and sends unionid as otherId with
		// a separate openid. QQ uses type 2 and sends openid for both. Weibo uses type 3 and reads
		// everything from the JSON string under "result", with idstr used for both ids. For any
		// other platform, only languageVersion and deviceId are sent.
		if (platform == SHARE_MEDIA.WEIXIN) {
			otherId = data.get("unionid");
			otherType = 1;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", data.get("openid"));
			params.addFormDataPart("wxId", data.get("nickname"));
			params.addFormDataPart("icon", data.get("headimgurl"));
			params.addFormDataPart("type", otherType);
			// WeChat's sex value is parsed as a number. The value 1 becomes 男, and any other
			// number becomes 女.
			params.addFormDataPart("gender", Integer.valueOf(data.get("sex")) == 1 ? "男" : "女");
		} else if (platform == SHARE_MEDIA.QQ) {
			otherId = data.get("openid");
			otherType = 2;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", otherId);
			params.addFormDataPart("wxId", data.get("screen_name"));
			params.addFormDataPart("icon", data.get("profile_image_url"));
			params.addFormDataPart("type", otherType);
			// QQ's gender string is forwarded unchanged, with no mapping.
			params.addFormDataPart("gender", data.get("gender"));
		} else if (platform == SHARE_MEDIA.SINA) {
			com.alibaba.fastjson.JSONObject object = JSON.parseObject(data.get("result"));
			otherId = object.getString("idstr");
			otherType = 3;
			params.addFormDataPart("otherId", otherId);
			params.addFormDataPart("openId", otherId);
			params.addFormDataPart("wxId", object.getString("screen_name"));
			params.addFormDataPart("icon", object.getString("profile_image_url"));
			params.addFormDataPart("type", otherType);
			// Weibo gender "m" becomes 男, and every other value becomes 女.
			params.addFormDataPart("gender", object.getString("gender").equals("m") ? "男" : "女");
		}

		HttpRequest.post("https://api.backend.example/shuoshuo/appuser/otherLogin", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, com.alibaba.fastjson.JSONObject t) {
				super.onSuccess(headers, t);
				// The backend signals success with code 1. Any other code shows the server's
				// message and leaves the user on this screen.
				int code = t.getIntValue("code");
				if (code == 1) {
					LoginInfo loginInfo = JSON.parseObject(t.getString("object"), LoginInfo.class);
					//不用密码登录的相关信息
					LocalDataManager.setLogin(getApplicationContext(), true);
					// The tId, otherId and otherType are saved so later requests can use tId and
					// the session can be restored without a password.
					LocalDataManager.setTid(getApplicationContext(), loginInfo.gettId());
					LocalDataManager.setOtherId(getApplicationContext(), otherId);
					LocalDataManager.setOtherType(getApplicationContext(), otherType);

					DataApplication app = (DataApplication) getApplication();
					app.setLoginInfo(loginInfo);
					// Called after the login data is stored. The chat login runs asynchronously
					// and does not hold up the move to Splash.
					loginEasemob(loginInfo);
					startActivity(new Intent(GuideActivity.this, Splash.class));
					finish();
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

	/**
	 * Logs into Easemob only when the user is marked online (isOnline == 1) and no earlier session
	 * exists. tId is the user name and the server-provided password is used. The outcome is only
	 * logged.
	 */
	private void loginEasemob(LoginInfo info) {
		if (info.getIsOnline() == 1) {
			if (!EMClient.getInstance().isLoggedInBefore()) {
				EMClient.getInstance().login(info.gettId(), info.getEasymobPassword(), new EMCallBack() {
					@Override
					public void onSuccess() {
						Log.i("shuo", "环信登录成功");
					}

					@Override
					public void onProgress(int progress, String status) {
						Log.i("shuo", "progress:" + progress + "," + status);
					}

					@Override
					public void onError(int code, String message) {
						Log.i("shuo", "环信登录失败:" + code + "," + message);
					}
				});
			}

		} else {
			Log.i("shuo", "不在线则不登录环信");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The platform's authorization result comes back through this method. It must be passed to
		// UMShareAPI, or the umAuthListener callbacks never run.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
}
