/*
 * Lists every language the server returns, split into the ones being learned (flag tiles in a flow
 * row) and the rest (a grid), and lets the user add, switch or remove a language. onCreate binds
 * the views and starts the list request. Its callback fills learnList and remainList, and the tile
 * row and grid adapter are rebuilt from those lists. A grid tap records the language for a
 * logged-in user, or for a guest stores it locally and closes the screen. Tapping a tile switches
 * to that language and closes; long-pressing one starts a drag, and dropping it on the container
 * deletes the record. dragLanguage carries the pressed language from drag start to drop, and
 * successful changes are also copied into the application-wide person info and language list.
 */
package com.pelbelor.shuo;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.GridAdapter;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.domain.Learn;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.FlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

/**
 * 切换用户学习的语言
 */
public class LanguageStudy extends BaseActivity implements AdapterView.OnItemClickListener {

	@Bind(R.id.vip_icon)
	ImageView vipView;
	@Bind(R.id.title)
	TextView titleView;
	@Bind(R.id.selected_language_parent)
	FlowLayout parentView;
	@Bind(R.id.grid)
	GridView gridView;
	@Bind(R.id.language_container)
	LinearLayout containerView;
	@Bind(R.id.learning_layout)
	View learningLayout;
	/**
	 * Adapter for the grid of remaining languages; it is set on the grid only after the list
	 * request succeeds.
	 */
	private GridAdapter adapter;
	/**
	 * 正在正在学习的语言
	 */
	private List<Language> learnList = new ArrayList<>();
	/**
	 * 其余语言
	 */
	private List<Language> remainList = new ArrayList<>();
	/**
	 * 正在被拖动的语言
	 */
	private Language dragLanguage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_study);
		// Must run before any bound field is touched, since vipView, titleView and the rest stay
		// null until then.
		ButterKnife.bind(this);
		adapter = new GridAdapter(getApplicationContext());
		gridView.setOnItemClickListener(this);
		// The whole language container accepts drops, so releasing a dragged flag anywhere inside
		// it triggers a delete request.
		containerView.setOnDragListener(new DragListener());
		DataApplication application = (DataApplication) getApplication();
		LoginInfo loginInfo = application.getLoginInfo();
		if (loginInfo == null) {
			titleView.setText(R.string.hi_customer);
		} else {
			// For a user named "ana" this shows the localized greeting followed by ",ana!".
			titleView.setText(getString(R.string.hi) + "," + loginInfo.getUsername() + "!");
		}
		// The request is asynchronous, so both lists are still empty when onCreate returns.
		loadAllLanguage();
		if (LocalDataManager.isLogin(this)) {

			CourseHome courseHome = application.getCourseHome();
			if (courseHome != null) {
				LoginInfo userInfo = courseHome.getUserInfo();
				if (userInfo != null) {

					// A vip value of 0 shows the non-VIP icon; any other value shows the VIP icon.
					if (userInfo.getVip() == 0) {
						vipView.setImageResource(R.drawable.not_vip_icon);
					} else {
						vipView.setImageResource(R.drawable.vip_icon);
					}
				}
			}
		} else {
			// Guests never see the learning section, although the loaded list still puts their
			// chosen language into learnList.
			learningLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击按钮进入开通VIP页面
	 */
	@OnClick(R.id.vip_icon)
	public void joinVIP() {
		// Guests are sent to the login screen instead of the VIP page.
		if (LocalDataManager.isLogin(this)) {
			startActivity(new Intent(getContext(), VipActivity.class));
		} else {
			startActivity(new Intent(getContext(), Login.class));
		}
	}

	/**
	 * 加载所有语言
	 */
	private void loadAllLanguage() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(this));
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("http://api.langapp.example/shuoshuo/language/listAllLanguage", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject jsonObject) {
				super.onSuccess(headers, jsonObject);
				// Only code 1 counts as success; any other code shows the server's message.
				int code = jsonObject.getIntValue("code");
				if (code == 1) {
					List<Language> languageList = JSON.parseObject(jsonObject.getString("object"), new TypeReference<List<Language>>() {
					});
					// Sorted by Language's natural order before it is stored, so the app-wide list
					// and both derived lists keep that order.
					Collections.sort(languageList);
					DataApplication application = (DataApplication) getApplication();
					application.setLanguageList(languageList);

					// Logged-in users are split by the server's isLearning flag (1 means
					// learning). For guests, only the language whose tId matches the locally
					// stored language id goes to learnList.
					if (LocalDataManager.isLogin(getContext())) {
						for (Language language : languageList) {
							if (language.getIsLearning() == 1) {
								learnList.add(language);
							} else {
								remainList.add(language);
							}
						}
					} else {
						for (Language language : languageList) {
							if (language.gettId().equals(LocalDataManager.getLanguageId(getContext()))) {
								learnList.add(language);
							} else {
								remainList.add(language);
							}
						}
					}
					// Tiles are built first, then the adapter is attached and handed remainList.
					fillLearning();
					gridView.setAdapter(adapter);
					adapter.notifyDataSetChanged(remainList);
				} else {
					Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
	 * 填充正在学习的语言
	 */
	private void fillLearning() {
		// Clears old tiles so each call rebuilds the row from learnList alone.
		parentView.removeAllViews();
		// On a 1080 px wide screen each tile is 360 px wide and each flag is a 216 px square.
		final int layoutWidth = Constants.getScreenWidth(this) / 3;
		final int imgWidth = Constants.getScreenWidth(this) / 5;
		// 5 dp converted to pixels, used as vertical padding on the tile and as the gap above the
		// name.
		int margin = Constants.dip2px(this, 5);
		for (final Language language : learnList) {
			LinearLayout linearLayout = new LinearLayout(this);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.setPadding(0, margin, 0, margin);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.width = layoutWidth;
			linearLayout.setLayoutParams(layoutParams);

			ImageView imageView = new ImageView(getApplicationContext());
			linearLayout.addView(imageView);
			LinearLayout.LayoutParams imageParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// The explicit width and height replace the MATCH_PARENT values given to the
			// constructor.
			imageParam.width = imgWidth;
			imageParam.height = imgWidth;
			imageView.setLayoutParams(imageParam);
			ImageLoader.getInstance().displayImage(language.getFlag(), imageView);

			TextView textView = new TextView(this);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayout.addView(textView);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(Color.parseColor("#323232"));
			textView.setPadding(0, margin, 0, 0);
			textView.setText(language.getName());
			parentView.addView(linearLayout);
			// Tapping a flag records that language on the server; only on success is it saved
			// locally as the current language and icon, after which the screen closes.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					RequestParams params = new RequestParams(LanguageStudy.this);
					params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
					params.addFormDataPart("languageId", language.gettId());
					params.addFormDataPart("languageVersion", 1);
					HttpRequest.post("http://api.langapp.example/shuoshuo/language/languageRecord", params, new JsonHttpRequestCallback() {
						@Override
						public void onFailure(int errorCode, String msg) {
							super.onFailure(errorCode, msg);
							Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						}

						@Override
						protected void onSuccess(Headers headers, JSONObject jsonObject) {
							super.onSuccess(headers, jsonObject);
							int code = jsonObject.getIntValue("code");
							if (code == 1) {
								LocalDataManager.setLanguageId(getApplicationContext(), language.gettId());
								LocalDataManager.setLanguageIcon(getApplicationContext(), language.getFlag());
								// Announces the language change with the action_refresh_ui
								// broadcast before the screen closes.
								sendBroadcast(new Intent("action_refresh_ui"));
								finish();
							} else {
								Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});
			imageView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The current language cannot be dragged out; only the other learned languages
					// start a drag.
					if (language.gettId().equals(LocalDataManager.getLanguageId(getContext()))) {
						Util.showToast(getContext(), "不能取消正在学习的语言");
					} else {
						ClipData dragData = ClipData.newPlainText("", "");
						View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
						// The pressed flag view travels as the drag's local state so the drop
						// handler can locate its tile, and dragLanguage records which language the
						// drop will delete.
						v.startDrag(dragData, shadowBuilder, v, 0);
						dragLanguage = language;
					}
					// Returning true consumes the long press, so the tap listener does not also
					// fire.
					return true;
				}
			});
		}
	}

	@OnClick(R.id.back)
	public void back() {
		finish();
	}

	/**
	 * 选择语言，替换之前选择的语言
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final Language language = adapter.getItem(position);
		// Guests need no server call. Picking the language already stored just closes the screen;
		// picking another stores it, broadcasts the refresh and closes.
		if (!LocalDataManager.isLogin(this)) {
			if (language.gettId().equals(LocalDataManager.getLanguageId(this))) {
				finish();
			} else {
				LocalDataManager.setLanguageId(this, language.gettId());
				LocalDataManager.setLanguageIcon(this, language.getFlag());
				sendBroadcast(new Intent("action_refresh_ui"));
				finish();
			}
		} else {
			RequestParams params = new RequestParams(LanguageStudy.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("languageId", language.gettId());
			params.addFormDataPart("languageVersion", 1);
			// A logged-in user's choice is recorded on the server, and the screen stays open so
			// more languages can be added.
			HttpRequest.post("http://api.langapp.example/shuoshuo/language/languageRecord", params, new JsonHttpRequestCallback() {
				@Override
				protected void onSuccess(Headers headers, JSONObject jsonObject) {
					super.onSuccess(headers, jsonObject);
					int code = jsonObject.getIntValue("code");
					if (code == 1) {
						// Moves the language out of the grid and onto the front of the tile row,
						// then rebuilds both views.
						remainList.remove(language);
						learnList.add(0, language);
						fillLearning();
						adapter.notifyDataSetChanged(remainList);

						DataApplication application = (DataApplication) getApplication();
						PersonInfo personInfo = application.getPersonInfo();
						// Adds a Learn entry to the cached person info unless one with the same
						// tId exists; when the learn list is null, a one-item list is created
						// instead.
						if (personInfo != null) {
							if (personInfo.getLearn() != null) {
								if (!hasThisLanguage(personInfo.getLearn(), language)) {
									Learn learn = new Learn();
									learn.setUserId(LocalDataManager.getTid(getApplicationContext()));
									learn.setLanguage(language);
									personInfo.getLearn().add(learn);
								}
							} else {
								List<Learn> learnList = new ArrayList<Learn>();
								final Learn learn = new Learn();
								learn.setUserId(LocalDataManager.getTid(getApplicationContext()));
								learn.setLanguage(language);
								learnList.add(learn);
								personInfo.setLearn(learnList);
							}
						}
						// Sets isLearning to 1 on the matching entry of the application-wide
						// language list, by tId, so that copy agrees with the server.
						List<Language> languageList = application.getLanguageList();
						for (Language lan : languageList) {
							if (lan.gettId().equals(language.gettId())) {
								lan.setIsLearning(1);
							}
						}
					} else {
						Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
	 * 是否有此语言
	 */
	private boolean hasThisLanguage(List<Learn> learnList, Language language) {
		// Matches by tId rather than object identity, so a different Language object with the same
		// id counts as present; an empty list gives false.
		for (Learn learn : learnList) {
			if (learn.getLanguage().gettId().equals(language.gettId())) {
				return true;
			}
		}
		return false;
	}

	class DragListener implements View.OnDragListener {

		@Override
		public boolean onDrag(View v, DragEvent event) {

			// Only a drop acts; the local state is the flag ImageView passed to startDrag.
			switch (event.getAction()) {
				case DragEvent.ACTION_DROP:
					View view = (View) event.getLocalState();
					requestDelete(view);
					break;
				default:
					break;
			}
			// Returning true for every event, including the drag start, keeps the container
			// receiving events until the drop.
			return true;
		}

	}

	/**
	 * 发送请求删除语言
	 */
	private void requestDelete(final View view) {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
		// The language id comes from dragLanguage, set by the long press that began this drag.
		params.addFormDataPart("languageId", dragLanguage.gettId());
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("http://api.langapp.example/shuoshuo/language/delLanguageRecord", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject jsonObject) {
				super.onSuccess(headers, jsonObject);
				int code = jsonObject.getIntValue("code");
				if (code == 1) {
					// The dropped view is the flag image, so its parent is the tile LinearLayout,
					// which is what gets removed from the row.
					ViewGroup parent = (ViewGroup) view.getParent();
					parentView.removeView(parent);

					// Removes the same Language object the tile was built from and puts it back
					// among the grid choices.
					learnList.remove(dragLanguage);
					remainList.add(dragLanguage);
					adapter.notifyDataSetChanged(remainList);

					DataApplication application = (DataApplication) getApplication();
					PersonInfo personInfo = application.getPersonInfo();
					if (personInfo != null) {
						if (personInfo.getLearn() != null) {
							if (hasThisLanguage(personInfo.getLearn(), dragLanguage)) {
								// The break after removing is needed because the for-each iterator
								// would throw ConcurrentModificationException if it continued past
								// a removal.
								for (Learn learn : personInfo.getLearn()) {
									if (learn.getLanguage().gettId().equals(dragLanguage.gettId())) {
										personInfo.getLearn().remove(learn);
										break;
									}
								}
							}
						}
					}

				} else {
					Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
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
		// Analytics page tracking is paired: page start and resume here, page end and pause in
		// onPause, both keyed by the simple class name.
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
