/*
 * Shows the word list of one lesson. onCreate reads lessonId and isCustom from the intent, binds
 * the views and posts the lesson to the word-list endpoint. On code 1 the parsed words are handed
 * to WordAdapter as a new list; any other reply or failure shows a toast. Back, by button or by
 * key, brings Home forward when isCustom is set and always finishes the screen. Analytics record
 * page start and end around resume and pause.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;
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
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.WordAdapter;
import com.pelbelor.shuo.domain.Word;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class WordList extends com.pelbelor.shuo.BaseActivity {
	@Bind(R.id.list)
	ListView listView;
	@Bind(R.id.title)
	TextView titleView;

	private WordAdapter adapter;
	private String lessonId;
	private boolean isCustom;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_word_list);
		ButterKnife.bind(this);
		lessonId = getIntent().getStringExtra("lessonId");
		isCustom = getIntent().getBooleanExtra("isCustom", false);
		titleView.setText(R.string.word_list_title);
		// The adapter starts empty, and the list fills only after the request succeeds.
		adapter = new WordAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		loadWords();
	}

	private void loadWords() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
		params.addFormDataPart("lessonId", lessonId);
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("http://api.lessons.example/shuoshuo/lesson/WordList", params, new JsonHttpRequestCallback() {

			@Override
			protected void onSuccess(Headers headers, JSONObject response) {
				super.onSuccess(headers, response);
				int code = response.getIntValue("code");
				if (code == 1) {
					List<Word> wordList = JSON.parseArray(response.getString("object"), Word.class);
					ArrayList<Word> datas = new ArrayList<>();
					// The parsed words are copied into a new ArrayList before they go to the
					// adapter.
					datas.addAll(wordList);
					adapter.notifyDataSetChanged(datas);
				} else {
					// Any other code shows the server's message.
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

	@OnClick(R.id.back)
	public void back() {
		// For a custom course, Home is brought to the front with the activities above it cleared;
		// the screen then finishes either way.
		if (isCustom) {
			Intent intents = new Intent(this, Home.class);
			intents.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intents);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats back() and consumes the event.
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
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the simple class name and is paired with onPageEnd in onPause.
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
