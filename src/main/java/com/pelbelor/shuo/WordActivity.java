/*
 * Runs one lesson as a pager of question pages. Once the play service is bound, it posts the
 * lesson id, sorts the returned words, and for every third word and for the last word requests
 * extra test questions, which are inserted right after that word. Each finished request sends
 * message 293 to LoadCountHandler. When the handler's count equals totalRequestCount, it enables
 * scrolling and rebuilds the pages from datas. MyAdapter picks a fragment type for each word, the
 * pages call next() to move on, and the score screen's result code decides whether to close, go on
 * to the next lesson or reload.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Word;
import com.pelbelor.shuo.fragments.ChooseChinese;
import com.pelbelor.shuo.fragments.ChooseWord;
import com.pelbelor.shuo.fragments.WordFragment;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.KCacheUtils;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class WordActivity extends BaseActivity {
	@Bind(R.id.viewPager)
	SViewPager viewPager;
	@Bind(R.id.indicator)
	FixedIndicatorView indicator;
	/**
	 * Words of the lesson in page order. It is null until the first request succeeds, and it grows
	 * as inserted test questions arrive.
	 */
	private List<Word> datas;
	private LayoutInflater inflate;
	private IndicatorViewPager indicatorViewPager;
	private MyAdapter adapter;
	/**
	 * The connection objects are created with the activity so that onDestroy unbinds the same
	 * instances that onCreate bound.
	 */
	private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
	private RecordPlayService playService;
	private RecordService recordService;
	private RecordServiceConnection mRecordConn = new RecordServiceConnection();
	private boolean isCustom;// 是否是自选课程
	/**
	 * Every fragment that MyAdapter creates is appended here, in creation order.
	 */
	List<Fragment> allFragments = new ArrayList<>();

	private String lessonId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Not from the saved state: its page fragments hold only what their constructors were given,
		// so the pages are built anew.
		super.onCreate(null);
		setContentView(R.layout.activity_word);
		ButterKnife.bind(this);
		KCacheUtils.init(this);
		DataApplication app = (DataApplication) getApplication();
		// The application-wide word score map is emptied at the start of each lesson.
		app.getWordScoreMap().clear();
		// Tabs cannot be tapped, so the page changes only by swiping while the pager allows it or
		// by next().
		indicator.setCanClick(false);
		lessonId = getIntent().getStringExtra("lessonId");
		isCustom = getIntent().getBooleanExtra("isCustom", false);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());

		adapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(adapter);
		Intent intent = new Intent(getApplicationContext(), RecordPlayService.class);
		// The service is started as well as bound, so under Android's service rules it keeps
		// running even if this binding ends.
		startService(intent);
		bindService(intent, mConn, BIND_AUTO_CREATE);

		Intent recordIntent = new Intent(getApplicationContext(), RecordService.class);
		startService(recordIntent);
		bindService(recordIntent, mRecordConn, BIND_AUTO_CREATE);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Any page change sets the flag back to true; the pages can read or reset it
				// through isSwitch() and setSwitch().
				isSwitch = true;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	public boolean isSwitch() {
		return isSwitch;
	}

	public void setSwitch(boolean aSwitch) {
		isSwitch = aSwitch;
	}

	/**
	 * Starts true, which is the same value onPageSelected sets.
	 */
	private boolean isSwitch = true;


	@OnClick(R.id.close)
	public void close(){
		// For a custom course, Home is brought to the front and the activities above it are
		// cleared; in every case this screen then finishes.
		if (isCustom) {
			Intent intents = new Intent(this, Home.class);
			intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intents);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats close(), with the same Home handling, and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isCustom) {
				Intent intents = new Intent(this, Home.class);
				intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intents);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The pages are built with playService, so the words are requested only once this connection
	 * delivers it.
	 */
	class RecordPlayServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			RecordPlayService.RecordPlayControl control = (RecordPlayService.RecordPlayControl) service;
			playService = control.getService();
			loadWords();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * recordService stays null until this connection is made; the value is passed to WordFragment
	 * pages.
	 */
	class RecordServiceConnection implements ServiceConnection {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			RecordService.RecordControl control = (RecordService.RecordControl) service;
			recordService = control.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			// There are no pages until datas has been loaded.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			if (convertView == null) {
				// The tab view is inflated only when there is no recycled view to reuse.
				convertView = inflate.inflate(R.layout.tab_guide, container, false);
			}
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// The page type comes from the word: no options gives a WordFragment, options with a
			// question give a ChooseWord, and options without a question give a ChooseChinese.
			// Only the two choice pages receive the pager.
			Word word = datas.get(position);
			String[] options = word.getOptions();
			Fragment fragment;
			if (options == null || options.length == 0) {// 没有选项 显示单词课文
				fragment = new WordFragment(word, playService, recordService);
				allFragments.add(fragment);
			} else {
				if (!TextUtils.isEmpty(word.getQuestion())) {
					fragment = new ChooseWord(word, playService, viewPager);
					allFragments.add(fragment);
				} else {
					fragment = new ChooseChinese(word, playService, viewPager);
					allFragments.add(fragment);
				}

			}
			return fragment;
		}

	}

	/**
	 * The number of 293 messages that LoadCountHandler must see. A LoadType adds 1; a LoadType3
	 * adds 2 because it can chain a second request.
	 */
	private int totalRequestCount;

	private void loadWords() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(this));
		params.addFormDataPart("lessonId", lessonId);
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/lessionWord", params, new JsonHttpRequestCallback() {

			@Override
			protected void onSuccess(Headers headers, JSONObject response) {
				super.onSuccess(headers, response);
				int code = response.getIntValue("code");
				if (code == 1) {
					datas = JSON.parseArray(response.getString("object"), Word.class);
					if (datas != null) {
						Collections.sort(datas);
					}
					// An empty or unparsable list stops here with a toast and leaves the pager
					// empty.
					if (datas == null || datas.size() == 0) {
						Util.showToast(getContext(), getString(R.string.no_data));
						return;
					}
					int remainCount = datas.size() % 3;
					// 每次加载三个题目
					for (int i = 0; i < datas.size() - remainCount - 3; i++) {
						Word word = datas.get(i);
						if ((i + 1) % 3 == 0) {
							word.setLoad(true);
						}
					}
					datas.get(datas.size() - 1).setLoad(true);

					// Each marked word asks for test questions according to its type: types 1 and
					// 2 make one request, and type 3 makes two.
					for (int i = 0; i < datas.size(); i++) {
						Word word = datas.get(i);
						if (word.isLoad()) {
							if (word.getTestType() == 1) {
								String url = "http://api.lessons.example/shuoshuo/lesson/chooseLetterByVoice";
								new LoadType(i, url).load();
								totalRequestCount++;
							} else if (word.getTestType() == 2) {
								String url = "http://api.lessons.example/shuoshuo/lesson/lisenVoiceChoose";
								new LoadType(i, url).load();
								totalRequestCount++;
							} else if (word.getTestType() == 3) {
								String url = "http://api.lessons.example/shuoshuo/lesson/lisenVoiceChoose";
								new LoadType3(i, url).load();
								totalRequestCount += 2;
							} else {
								// If no request was counted, no message ever reaches the handler,
								// so this is where the pages are shown when the last word has
								// another type.
								if (i == datas.size() - 1) {
									viewPager.setCanScroll(true);
									adapter.notifyDataSetChanged();
									indicatorViewPager.setPageOffscreenLimit(datas.size());
								}
							}
						}
					}
					// The progress dialog appears only when ten or more messages are expected; the
					// handler dismisses it once the count is reached.
					if (totalRequestCount >= 10) {
						pDialog = new SweetAlertDialog(WordActivity.this, SweetAlertDialog.PROGRESS_TYPE);
						pDialog.getProgressHelper().setBarColor(Color.parseColor("#00c896"));
						pDialog.setTitleText(getString(R.string.is_loading));
						pDialog.setCancelable(true);
						pDialog.show();
					}
				} else {
					Toast.makeText(getApplicationContext(), response.getString("message"), Toast.LENGTH_SHORT).show();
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
	protected void onDestroy() {
		super.onDestroy();
		// The service is stopped only if the connection delivered it, but both bindings are always
		// undone.
		if (playService != null) {
			playService.stop();
			playService.setHandler(null);
		}
		unbindService(mConn);
		if (recordService != null) {
			recordService.stop();
		}
		unbindService(mRecordConn);
	}

	/**
	 * Requests one test question for the word at index i and inserts the result directly after
	 * that word.
	 */
	class LoadType {
		private Word word;
		private String url;
		StringBuilder ids = new StringBuilder();

		public LoadType(int i, String url) {
			word = datas.get(i);
			this.url = url;
			// tIds lists the word's id and then the ids of up to two words before it. For example,
			// i = 5 gives the ids at 5, 4 and 3, while i = 0 gives only its own id.
			ids.append(word.gettId());
			if (i > 0) {
				ids.append("," + datas.get(i - 1).gettId());
			}
			if (i > 1) {
				ids.append("," + datas.get(i - 2).gettId());
			}
		}

		public void load() {
			RequestParams params = new RequestParams(WordActivity.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("lessonId", word.getLessonId());
			params.addFormDataPart("tIds", ids.toString());
			params.addFormDataPart("languageVersion", 1);
			ids.delete(0, ids.length() - 1);
			Log.i("shuo", "params=" + params.toString());
			HttpRequest.post(url, params, new JsonHttpRequestCallback() {

				@Override
				protected void onSuccess(Headers headers, JSONObject response) {
					super.onSuccess(headers, response);
					int code = response.getIntValue("code");
					if (code == 1) {
						Word testData = JSON.parseObject(response.getString("object"), Word.class);
						// The word is found again by tId instead of reusing i, because earlier
						// inserts may have shifted its index.
						int position = getPosition(word);
						datas.add(position + 1, testData);

					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Sent whether or not the request succeeded, so the handler's count can still
					// reach totalRequestCount.
					handler.sendEmptyMessage(293);
				}

			});

		}

	}

	/**
	 * Like LoadType, but after a first question from the listen-and-choose URL it requests a
	 * second one from the letter URL with the same params. That second result goes two places
	 * after the word.
	 */
	class LoadType3 {
		private Word word;
		private String url;
		private boolean chained;
		StringBuilder ids = new StringBuilder();

		public LoadType3(int i, String url) {
			word = datas.get(i);
			this.url = url;
			ids.append(word.gettId());
			if (i > 0) {
				ids.append("," + datas.get(i - 1).gettId());
			}
			if (i > 1) {
				ids.append("," + datas.get(i - 2).gettId());
			}
		}

		public void load() {
			final RequestParams params = new RequestParams(WordActivity.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("lessonId", word.getLessonId());
			params.addFormDataPart("tIds", ids.toString());
			params.addFormDataPart("languageVersion", 1);
			ids.delete(0, ids.length() - 1);
			HttpRequest.post(url, params, new JsonHttpRequestCallback() {

				@Override
				protected void onSuccess(Headers headers, JSONObject response) {
					super.onSuccess(headers, response);
					int code = response.getIntValue("code");
					if (code == 1) {
						Word testData = JSON.parseObject(response.getString("object"), Word.class);
						int position = getPosition(word);
						datas.add(position + 1, testData);
						// Records that a second request was made; that request's own onFinish then
						// sends its message.
						chained = true;
						// second question of this group, requested with the same params
						url = "http://api.lessons.example/shuoshuo/lesson/chooseLetterByVoice";
						HttpRequest.post(url, params, new JsonHttpRequestCallback() {

							@Override
							protected void onSuccess(Headers headers, JSONObject response) {
								super.onSuccess(headers, response);
								int code = response.getIntValue("code");
								if (code == 1) {
									Word testData = JSON.parseObject(response.getString("object"), Word.class);
									int position = getPosition(word);
									// position + 2 puts this question after the one inserted by
									// the first request.
									datas.add(position + 2, testData);
								}
							}

							@Override
							public void onFinish() {
								super.onFinish();
								handler.sendEmptyMessage(293);
							}
						});
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					handler.sendEmptyMessage(293);
					// The outer finish sends one message, plus a second one when nothing was
					// chained, so each group comes to the two messages counted in loadWords.
					if (!chained) {
						handler.sendEmptyMessage(293);
					}
				}

			});

		}

	}

	/**
	 * Linear search by tId. It returns 0 when no word matches, so an insert then lands after the
	 * first page.
	 */
	private int getPosition(Word word) {
		for (int i = 0; i < datas.size(); i++) {
			Word w = datas.get(i);
			if (w.gettId().equals(word.gettId())) {
				return i;
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result codes from the score screen: 291 closes, 292 broadcasts the lesson-next action
		// and then closes, and 293 restarts this screen for the same lesson.
		if (resultCode == 291) {
			finish();
		} else if (resultCode == 292) {// 进入下一节点
			sendBroadcast(new Intent("com.shuo.lesson.next"));
			finish();
		} else if (resultCode == 293) {// 重新加载
			finish();
			Intent intent = new Intent(this, WordActivity.class);
			// Only lessonId is passed on, so the new instance reads isCustom as false.
			intent.putExtra("lessonId", lessonId);
			startActivityForResult(intent, 100);
		}
	}

	public void next() {
		// On the last page this opens the score screen, whose result is handled in
		// onActivityResult; on any other page it unlocks scrolling and moves one page forward.
		if (indicatorViewPager.getCurrentItem() == datas.size() - 1) {
			Intent intent = new Intent(getApplicationContext(), ScoreActivity.class);
			intent.putExtra("from", 1);
			startActivityForResult(intent, 100);
		} else {
			viewPager.setCanScroll(true);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics session for this screen; onPause ends it.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	LoadCountHandler handler = new LoadCountHandler();
	private SweetAlertDialog pDialog;

	@SuppressLint("HandlerLeak")
	class LoadCountHandler extends Handler {

		/**
		 * Counts 293 messages for the life of the activity and is never reset.
		 */
		int count;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 293) {
				count++;
				Log.i("shuo", "total=" + totalRequestCount + ",count=" + count);
				// Only exact equality triggers the refresh. The offscreen limit is set to the page
				// count so that every page is kept around the current one.
				if (totalRequestCount == count) {
					if (pDialog != null && pDialog.isShowing()) {
						pDialog.dismiss();
					}
					viewPager.setCanScroll(true);
					adapter.notifyDataSetChanged();
					indicatorViewPager.setPageOffscreenLimit(datas.size());
					Log.i("shuo", "全部加载完毕..." + datas.size());
				}
			}
		}
	}

	/**
	 * The index of the page now shown.
	 */
	public int getCurrentPosition() {
		return viewPager.getCurrentItem();
	}

}
