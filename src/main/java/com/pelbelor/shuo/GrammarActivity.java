/*
 * Shows one lesson's grammar points as pager pages, with exercise pages inserted after some of
 * them. onCreate installs an empty adapter and posts the grammar request. On success the sorted
 * grammars fill datas, some are marked, and each marked one starts one or two requests that splice
 * fill or sentence items into datas right after it. Every finished request sends message 293 to
 * LoadCountHandler, which refreshes the adapter once its count reaches totalRequestCount. next()
 * advances a page or, from the last page, opens the score screen, whose result code decides
 * whether to finish, broadcast or restart.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.viewpager.SViewPager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Grammar;
import com.pelbelor.shuo.domain.WordFill;
import com.pelbelor.shuo.domain.WordSentence;
import com.pelbelor.shuo.fragments.BaseFragment;
import com.pelbelor.shuo.fragments.GrammarFragment;
import com.pelbelor.shuo.fragments.WordFillFragment;
import com.pelbelor.shuo.fragments.WordSentenceFragment;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class GrammarActivity extends BaseActivity {

	private LayoutInflater inflate;
	/**
	 * Pages in display order, holding Grammar, WordFill and WordSentence objects; the adapter
	 * picks a fragment by each item's runtime type.
	 */
	private List<Object> datas = new ArrayList<>();
	private IndicatorViewPager indicatorViewPager;
	@Bind(R.id.viewPager)
	SViewPager viewPager;
	@Bind(R.id.indicator)
	FixedIndicatorView indicator;

	private MyAdapter adapter;

	private String lessonId;
	/**
	 * Read from the intent; when true, leaving through close or back first brings Home to the
	 * front.
	 */
	private boolean isCustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Not from the saved state: its page fragments hold only what their constructors were given,
		// so the pages are built anew.
		super.onCreate(null);
		setContentView(R.layout.activity_word);
		ButterKnife.bind(this);

		DataApplication app = (DataApplication) getApplication();
		// Empties the application-wide grammar score list so this session starts with no scores.
		app.getGrammerScoreList().clear();

		// Tabs cannot be tapped, so pages change only by swiping or through next().
		indicator.setCanClick(false);
		viewPager.setCanScroll(true);

		lessonId = getIntent().getStringExtra("lessonId");
		isCustom = getIntent().getBooleanExtra("isCustom", false);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		inflate = LayoutInflater.from(getApplicationContext());

		// The adapter is installed while datas is still empty, so the pager shows no pages until
		// the loads finish and the adapter is notified.
		adapter = new MyAdapter(getSupportFragmentManager());
		indicatorViewPager.setAdapter(adapter);
		loadGrammar();
	}

	/**
	 * 加载语法
	 */
	private void loadGrammar() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId",
				LocalDataManager.getTid(getApplicationContext()));
		params.addFormDataPart("lessonId", lessonId);
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("https://api.lessons.example/shuoshuo/lesson/grammar", params,
				new JsonHttpRequestCallback() {
					@Override
					protected void onSuccess(Headers headers, JSONObject response) {
						super.onSuccess(headers, response);
						// Only code 1 counts as success; any other code shows the server's message
						// and adds no pages.
						int code = response.getIntValue("code");
						if (code == 1) {
							List<Grammar> grammarList = JSON.parseArray(
									response.getString("object"), Grammar.class);
							if (grammarList != null
									&& grammarList.size() != 0) {
                                //排序
                                Collections.sort(grammarList);
								// Sorting uses Grammar's natural order, so datas starts as the
								// sorted grammars and exercise items are inserted among them
								// later.
								datas.addAll(grammarList);
                                // mark every third grammar, and the last one, as the ones that load exercises
                                int size = grammarList.size();
                                // With size 7, index is 1 and the loop runs for i below 3, marking
                                // only i = 2; the last grammar, i = 6, is marked after the loop.
                                // With size 9 the loop marks i = 2 and 5, then i = 8 is marked.
                                // For sizes 3 to 5 the bound is 2 or less, so the loop marks
                                // nothing and only the last grammar is marked.
                                int index = size%3;
                                for (int i = 0; i < size - index -3; i++) {
                                    Grammar grammar = grammarList.get(i);
                                    if ((i+1)%3==0){
                                        grammar.setLoad(true);
                                    }
                                }
                                grammarList.get(size-1).setLoad(true);

								// Each marked grammar starts loaders by test type: type 1 loads
								// sentences, type 2 fills, type 3 both, and the expected finish
								// count grows by one per request, two for type 3.
								for (int i = 0; i < grammarList.size(); i++) {
									Grammar grammar = grammarList.get(i);
									if (grammar.isLoad()){
										if (grammar.getTestType() == 1) {
											new LoadSentence(grammar).load();
											totalRequestCount++;
										} else if (grammar.getTestType() == 2) {
											new LoadFill(grammar).load();
											totalRequestCount++;
										} else if (grammar.getTestType() == 3) {
											new LoadAll(grammar).load();
											totalRequestCount += 2;
										}else{
											// A marked grammar with any other test type posts no
											// request, so the adapter is refreshed here directly.
											adapter.notifyDataSetChanged();
											indicatorViewPager.setPageOffscreenLimit(datas.size());
										}
									}
								}
							}else{
								// A null or empty list leaves datas empty and only shows a toast.
								Util.showToast(getContext(),getString(R.string.no_data));
							}
						} else {
							Toast.makeText(getApplicationContext(),
									response.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						// When this first request fails, only the message is shown; no exercise
						// loader starts, so the pager stays empty.
						Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

    @OnClick(R.id.close)
	public void close() {
		// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing Home instance before
		// this one finishes.
		if (isCustom){
			Intent intent = new Intent(this, Home.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled like close and consumed; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (isCustom){
				Intent intent = new Intent(this, Home.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.size();
		}

		@Override
		public View getViewForTab(int position, View convertView,
                                  ViewGroup container) {
			// Every tab uses the same layout with no per-position content, so a recycled view is
			// returned unchanged.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab_guide, container,
						false);
			}
			return convertView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Object obj = datas.get(position);
			BaseFragment fragment = null;
			if (obj instanceof Grammar) {
				Grammar grammar = (Grammar) obj;
				// The grammar page receives only its grammar, while the exercise pages also
				// receive the pager; any other item type yields null.
				fragment = new GrammarFragment(grammar);
			} else if (obj instanceof WordFill) {
				WordFill wordFill = (WordFill) obj;
				fragment = new WordFillFragment(wordFill, viewPager);
			} else if (obj instanceof WordSentence) {
				WordSentence wordSentence = (WordSentence) obj;
				fragment = new WordSentenceFragment(wordSentence, viewPager);
			}
			return fragment;
		}

	}

	/**
	 * Finds a grammar's current index by matching tId, because inserts from other loaders may have
	 * shifted it; returns 0 when nothing matches.
	 */
	private int getPosition(Grammar grammar) {
		for (int i = 0; i < datas.size(); i++) {
			Object obj = datas.get(i);
			if (obj instanceof Grammar) {
				Grammar g = (Grammar) obj;
				if (g.gettId().equals(grammar.gettId())) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, paired with the call in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Loads both exercise kinds for a type 3 grammar: fills first, then sentences with the same
	 * params, placed after the fills.
	 */
	private class LoadAll {
		private Grammar grammar;
		/**
		 * Set once the sentence request is posted; onFinish uses it to count that request itself
		 * when it was never started.
		 */
		private boolean chained;

		public LoadAll(Grammar grammar) {
			super();
			this.grammar = grammar;
		}

		public void load() {
			RequestParams params = new RequestParams(GrammarActivity.this);
			params.addFormDataPart("tId",
					LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("lessonId", grammar.getLessonId());
			params.addFormDataPart("grammarId", grammar.gettId());
			params.addFormDataPart("languageVersion", 1);
			Log.i("shuo", "语法ChooseFill:" + params.toString());
			HttpRequest.post("https://api.lessons.example/shuoshuo/lesson/ChooseFill", params,
					new JsonHttpRequestCallback() {
						@Override
						protected void onSuccess(Headers headers, JSONObject response) {
							super.onSuccess(headers, response);
							int code = response.getIntValue("code");
							if (code == 1) {
								List<WordFill> fillDatas = JSON.parseArray(
										response.getString("object"),
										WordFill.class);
								int position = getPosition(grammar);
								// Example: a grammar at index 2 with 3 fills puts the fills at
								// indices 3 to 5.
								datas.addAll(position + 1, fillDatas);
								chained = true;

								Log.i("shuo",
										"语法WordSentence:" + params.toString());
								HttpRequest.post(
										"https://api.lessons.example/shuoshuo/lesson/WordSentence", params,
										new JsonHttpRequestCallback() {
											@Override
											protected void onSuccess(
                                                                     Headers headers, JSONObject response) {
												super.onSuccess(headers, response);
												int code = response
														.getIntValue("code");
												if (code == 1) {
													List<WordSentence> sentenceList = JSON
															.parseArray(
																	response.getString("object"),
																	WordSentence.class);
													// The index is looked up again because other loaders
													// may have inserted items before this grammar in the
													// meantime; sentences go after this grammar's fills.
													int position = getPosition(grammar);
													datas.addAll(
															position + 1
																	+ fillDatas.size(),
															sentenceList);
												}
											}

											@Override
											public void onFinish() {
												super.onFinish();
												// Counts the second request once it ends.
												handler.sendEmptyMessage(293);
											}
										});
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// Counts the first request; a type 3 grammar expects two counts in
							// total, either one per request or two from here.
							handler.sendEmptyMessage(293);
							// No second request was posted, so its finish is counted here.
							if (!chained) {
								handler.sendEmptyMessage(293);
							}
						}
					});
		}
	}

	/**
	 * Loads fill exercises for a type 2 grammar and inserts them directly after it.
	 */
	private class LoadFill {
		private Grammar grammar;

		public LoadFill(Grammar grammar) {
			super();
			this.grammar = grammar;
		}

		public void load() {
			RequestParams params = new RequestParams(GrammarActivity.this);
			params.addFormDataPart("tId",
					LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("lessonId", grammar.getLessonId());
			params.addFormDataPart("grammarId", grammar.gettId());
			params.addFormDataPart("languageVersion", 1);
			Log.i("shuo", "语法ChooseFill:" + params.toString());
			HttpRequest.post("https://api.lessons.example/shuoshuo/lesson/ChooseFill", params,
					new JsonHttpRequestCallback() {
						@Override
						protected void onSuccess(Headers headers, JSONObject response) {
							super.onSuccess(headers, response);
							int code = response.getIntValue("code");
							if (code == 1) {
								List<WordFill> fillDatas = JSON.parseArray(
										response.getString("object"),
										WordFill.class);
								int position = getPosition(grammar);
								datas.addAll(position + 1, fillDatas);
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
							// onFinish runs once the request ends either way, so a failed request
							// still counts toward totalRequestCount.
							handler.sendEmptyMessage(293);
						}
					});
		}
	}

	/**
	 * Loads sentence exercises for a type 1 grammar and inserts them directly after it.
	 */
	private class LoadSentence {
		private Grammar grammar;

		public LoadSentence(Grammar grammar) {
			super();
			this.grammar = grammar;
		}

		public void load() {
			RequestParams params = new RequestParams(GrammarActivity.this);
			params.addFormDataPart("tId",
					LocalDataManager.getTid(getApplicationContext()));
			params.addFormDataPart("lessonId", grammar.getLessonId());
			params.addFormDataPart("grammarId", grammar.gettId());
			params.addFormDataPart("languageVersion", 1);
			Log.i("shuo", "语法WordSentence:" + params.toString());
			HttpRequest.post("https://api.lessons.example/shuoshuo/lesson/WordSentence", params,
					new JsonHttpRequestCallback() {
						@Override
						protected void onSuccess(Headers headers, JSONObject response) {
							super.onSuccess(headers, response);
							int code = response.getIntValue("code");
							if (code == 1) {
								List<WordSentence> sentenceList = JSON
										.parseArray(
												response.getString("object"),
												WordSentence.class);
								int position = getPosition(grammar);
								// Example: a grammar at index 5 with 2 sentences puts them at
								// indices 6 and 7, pushing later items back by two.
								datas.addAll(position + 1, sentenceList);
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

	/**
	 * Number of finish messages expected, raised as each loader starts.
	 */
	private int totalRequestCount;
	/**
	 * Created along with the activity, so its messages are handled on the main thread's looper.
	 */
	LoadCountHandler handler = new LoadCountHandler();

	@SuppressLint("HandlerLeak")
	class LoadCountHandler extends Handler {
		/**
		 * Finish messages received so far; when it equals totalRequestCount the pager is
		 * refreshed, and the offscreen limit is set to the page count so every page stays alive
		 * off screen.
		 */
		int count;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 293:
				count++;
				Log.i("shuo", "total=" + totalRequestCount + ",count=" + count);
				if (totalRequestCount == count) {
					adapter.notifyDataSetChanged();
					indicatorViewPager.setPageOffscreenLimit(datas.size());
					Log.i("shuo", "全部加载完毕..." + datas.size());
				}
				break;
			}
		}
	}

	public void next() {
		// On the last page the score screen opens with from set to 2 and request code 100;
		// otherwise scrolling is enabled and the pager moves one page on.
		if (indicatorViewPager.getCurrentItem() == datas.size() - 1) {
			Intent intent = new Intent(getApplicationContext(), ScoreActivity.class);
			intent.putExtra("from",2);
			startActivityForResult(intent,100);
		} else {
			viewPager.setCanScroll(true);
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 291){//继续学习
			finish();
		}else if (resultCode == 292){//完成课程
			finish();
			sendBroadcast(new Intent("com.shuo.lesson.next"));
		}else if (resultCode == 293){//重新练习
			finish();
			Intent intent = new Intent(this, GrammarActivity.class);
			intent.putExtra("lessonId",lessonId);
			startActivityForResult(intent,100);
		}
	}
}
