/*
 * Screen that lists five tasks the server tracks as types 1 to 5: binding a phone or email, rating
 * in the app market, sharing a recommendation, following a Weibo account, and inviting friends.
 * Every `onResume` calls `loadState`, which asks the server which tasks are done and marks those
 * rows as checked and disabled. Rating, sharing and following report completion through
 * `tellServer`. On a reply code of 1, `changeState` marks the row the same way. Binding and
 * inviting hand off to other activities, and their state is picked up by the next `loadState` when
 * this screen resumes. Rows are only ever switched to done here, never back.
 */
package com.pelbelor.shuo;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogShare;
import com.pelbelor.shuo.weiget.DialogVipFree;

import java.util.Map;

import okhttp3.Headers;

/**
 * VIP免费页面
 */
public class VipFree extends BaseActivity {

	@Bind(R.id.title)		TextView titleView;
	/**
	 * Each task has three fields: a clickable row, an "unchecked" indicator and a "checked"
	 * indicator; marking a task done hides the first indicator, shows the second and disables the
	 * row.
	 */
	@Bind(R.id.add_phone)		View phoneView;
	@Bind(R.id.mobile_uncheck)	View mobileUnCheckView;
	@Bind(R.id.mobile_check)	View mobileCheckView;
	@Bind(R.id.appstore)		View evaluateView;
	@Bind(R.id.evalua_uncheck)	View evaluateUnCheckView;
	@Bind(R.id.evalua_check)	View evaluateCheckView;
	@Bind(R.id.recommend)		View recommendView;
	@Bind(R.id.recommend_uncheck)	View recommendUnCheckView;
	@Bind(R.id.recommend_check)	View recommendCheckView;
	@Bind(R.id.attention)		View attentionView;
	@Bind(R.id.attention_uncheck)	View attentionUnCheckView;
	@Bind(R.id.attention_check)	View attentionCheckView;
	@Bind(R.id.invite_friend)	View inviteView;
	@Bind(R.id.invite_uncheck)	View inviteUnCheckView;
	@Bind(R.id.invite_check)	View inviteCheckView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vip_free);
		// Must follow `setContentView` so the ids resolve, and must precede any use of the bound
		// fields such as `titleView` below.
		ButterKnife.bind(this);
		titleView.setText(R.string.vip_free_title);
	}

	/**
	 * 获取VIP服务当前完成情况
	 */
	private void loadState() {
		// Sends the locally stored `tId` and a fixed `languageVersion` of 1.
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(this));
		params.addFormDataPart("languageVersion", 1);

		HttpRequest.post("http://api.app.example/shuoshuo/appuser/checkTask", params, new JsonHttpRequestCallback(){
			@Override
			protected void onSuccess(Headers headers, JSONObject t) {
				super.onSuccess(headers, t);
				// fastjson's `getIntValue` yields 0 for a missing key, so a missing code or task
				// flag counts as "not done" and leaves the layout's default state.
				int code = t.getIntValue("code");
				if (code == 1) {
					JSONObject obj = t.getJSONObject("object");
					int mobileTask = obj.getIntValue("mobileTask");
					int evaluateTask = obj.getIntValue("evaluateTask");
					int recommendTask = obj.getIntValue("recommendTask");
					int attentionTask = obj.getIntValue("attentionTask");
					int inviteTask = obj.getIntValue("inviteTask");
					
					// Same row mapping as `changeState` types 1 to 5, and only a flag of exactly 1
					// acts. For example, `{"mobileTask":1,"inviteTask":0}` marks only the phone
					// row.
					if (mobileTask == 1) {
						mobileUnCheckView.setVisibility(View.GONE);
						mobileCheckView.setVisibility(View.VISIBLE);
						phoneView.setEnabled(false);
					}
					if (evaluateTask == 1) {
						evaluateUnCheckView.setVisibility(View.GONE);
						evaluateCheckView.setVisibility(View.VISIBLE);
						evaluateView.setEnabled(false);
					}
					if (recommendTask == 1) {
						recommendUnCheckView.setVisibility(View.GONE);
						recommendCheckView.setVisibility(View.VISIBLE);
						recommendView.setEnabled(false);
					}
					if (attentionTask == 1) {
						attentionUnCheckView.setVisibility(View.GONE);
						attentionCheckView.setVisibility(View.VISIBLE);
						attentionView.setEnabled(false);
					}
					if (inviteTask == 1) {
						inviteUnCheckView.setVisibility(View.GONE);
						inviteCheckView.setVisibility(View.VISIBLE);
						inviteView.setEnabled(false);
					}
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// Shows the failure message from the HTTP layer as-is.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 返回
	 */
	@OnClick(R.id.back)
	public void back() {
		finish();
	}

	/**
	 * 添加邮箱或电话
	 */
	@OnClick(R.id.add_phone)
	public void addPhone() {
		// Index 1 opens `BindActivity` with extra type 1 and index 2 opens `BindPhone`; any other
		// index does nothing. Completion is not reported here, so the row updates only through
		// `loadState` on resume.
		DialogVipFree dialog = new DialogVipFree(this, getString(R.string.add_email), getString(R.string.add_phone), new DialogVipFree.OnItemClickListener() {
			@Override
			public void onItemClicked(int index) {
				if (index == 1) {
					Intent intent = new Intent(getApplicationContext(), BindActivity.class);// 绑定邮箱
					intent.putExtra("type", 1);
					startActivity(intent);
				} else if (index == 2) {
					Intent bindPhone = new Intent(getApplicationContext(), BindPhone.class);
					startActivity(bindPhone);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 五星好评
	 */
	@OnClick(R.id.appstore)
	public void appStore() {
		// Market URI for this app's own package.
		Uri uri = Uri.parse("market://details?id=" + getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
			// Reported as type 2 right after the market screen opens, not after a rating is given.
			// The call is skipped when no market app exists and `ActivityNotFoundException` is
			// thrown.
			tellServer(2);
		} catch (ActivityNotFoundException e) {
			Util.showToast(getContext(), getString(R.string.no_market));
		}
	}

	@OnClick(R.id.recommend)
	public void recommend() {
		String title = getString(R.string.recommend_title);// 分享标题
		String text = getString(R.string.recommend_content);// 分享文本
		// The share link carries the user's `tId` as `appUserId`.
		String url = "http://www.app.example/share/inviteUse.html?appUserId=" + LocalDataManager.getTid(this);
		UMImage imag = new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
		DialogShare share = new DialogShare(this, title, text, url, imag);
		share.show();
		// `ShareListener` reports type 3 only when the share platform returns a result, not on
		// cancel or error.
		share.setShareCallBack(new ShareListener());
	}

	/**
	 * 关注
	 */
	@OnClick(R.id.attention)
	public void attention() {
		// Requires the Weibo client to be installed. Whichever answer `isAuthorize` gives, the
		// next step depends only on the stored token: with one, follow directly; without one, run
		// OAuth first.
		UMShareAPI shareAPI = UMShareAPI.get(getApplicationContext());
		if (shareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
			String token = LocalDataManager.getSinaToken(this);
			if (shareAPI.isAuthorize(this, SHARE_MEDIA.SINA)) {
				if (TextUtils.isEmpty(token)) {
					oauthVerify(shareAPI);
				} else {
					attentionSina(token);
				}
			} else {
				if (TextUtils.isEmpty(token)) {
					oauthVerify(shareAPI);
				} else {
					attentionSina(token);
				}
			}

		} else {
			Util.showToast(getContext(), getString(R.string.install_sina_tips));
		}
	}

	/**
	 * On success, the `access_token` from the auth result goes straight to `attentionSina`; it is
	 * not stored here. Error and cancel do nothing, so the row stays unchecked.
	 */
	private void oauthVerify(UMShareAPI shareAPI) {
		shareAPI.doOauthVerify(this, SHARE_MEDIA.SINA, new UMAuthListener() {
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				String token = map.get("access_token");
				attentionSina(token);
			}
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
			}
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
			}
		});
	}

	/**
	 * 关注新浪任务
	 */
	private void attentionSina(String token) {
		// Fixed identifiers of the account to be followed.
		String uid = "1000000000";
		String screen_name = "示例用户0";

		RequestParams params = new RequestParams(this);
		params.addFormDataPart("access_token", token);
		params.addFormDataPart("uid", uid);
		params.addFormDataPart("screen_name", screen_name);
		params.addFormDataPart("rip", "192.168.1.1");
		// Any response delivered to `onSuccess` reports type 4, without checking the body's
		// contents.
		HttpRequest.post("https://api.weibo.com/2/friendships/create.json", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject jsonObject) {
				super.onSuccess(headers, jsonObject);
				Log.i("shuo", "关注:" + jsonObject.toString());
				tellServer(4);
			}
			@Override
			public void onFailure(int errorCode, String msg) {
				// Logs the error code and message and shows a fixed failure toast; nothing is
				// reported to the server.
				super.onFailure(errorCode, msg);
				Log.i("shuo", "关注失败原因:" + errorCode + "||" + msg);
				Util.showToast(getContext(), "关注失败");
			}
		});
	}

	/**
	 * 邀请好友任务
	 */
	@OnClick(R.id.invite_friend)
	public void inviteFriend() {
		// Completion is not reported here; it shows up through `loadState` when this screen
		// resumes.
		Intent intent = new Intent(this, InviteFriendActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
		// Runs on every resume, so returning from the bind or invite screens refreshes the
		// checkmarks.
		loadState();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Forwards results to the share SDK so the OAuth flow started in `oauthVerify` can deliver
		// its callbacks.
		UMShareAPI.get(this).onActivityResult(arg0, arg1, arg2);
	}

	/**
	 * 告诉服务器VIP任务完成情况
	 */
	private void tellServer(final int vipType) {
		// This class calls it with 2 (rating), 3 (sharing) and 4 (following). Only a reply code of
		// 1 updates the row; failures use the default callback behaviour with no message.
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(this));
		params.addFormDataPart("type", vipType);
		params.addFormDataPart("languageVersion", 1);

		HttpRequest.post("http://api.app.example/shuoshuo/appuser/recieveVip", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject t) {
				super.onSuccess(headers, t);
				int code = t.getIntValue("code");
				if (code == 1) {
					changeState(vipType);
				}
			}
		});
	}

	/**
	 * 完成状态改变
	 */
	private void changeState(int type) {
		// The checks are independent and any type outside 1 to 5 changes nothing. Example:
		// `tellServer(3)` returns code 1, so the recommend row shows its checked view and its
		// clicks stop.
		if (type == 1) {
			mobileUnCheckView.setVisibility(View.GONE);
			mobileCheckView.setVisibility(View.VISIBLE);
			phoneView.setEnabled(false);
		}
		if (type == 2) {
			evaluateUnCheckView.setVisibility(View.GONE);
			evaluateCheckView.setVisibility(View.VISIBLE);
			evaluateView.setEnabled(false);
		}
		if (type == 3) {
			recommendUnCheckView.setVisibility(View.GONE);
			recommendCheckView.setVisibility(View.VISIBLE);
			recommendView.setEnabled(false);
		}
		if (type == 4) {
			attentionUnCheckView.setVisibility(View.GONE);
			attentionCheckView.setVisibility(View.VISIBLE);
			attentionView.setEnabled(false);
		}
		if (type == 5) {
			inviteUnCheckView.setVisibility(View.GONE);
			inviteCheckView.setVisibility(View.VISIBLE);
			inviteView.setEnabled(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Ends the page that `onResume` started, under the same class name.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Toasts the share outcome. Only a successful result reports type 3 to the server.
	 */
	class ShareListener implements UMShareListener {
		@Override
		public void onCancel(SHARE_MEDIA arg0) {
			Util.showToast(getContext(), getString(R.string.cancel_share));
		}

		@Override
		public void onError(SHARE_MEDIA arg0, Throwable arg1) {
			Util.showToast(getContext(), getString(R.string.failure_share));
		}

		@Override
		public void onResult(SHARE_MEDIA arg0) {
			Util.showToast(getContext(), getString(R.string.success_share));
			tellServer(3);
		}
	}
}
