/*
 * Paged list of courses filtered by the theme and difficulty passed in the launching Intent. Each
 * page is fetched by loadMorePlan and appended to CourseAdapter, and currentPage is then
 * incremented to become the next request's "nextPage". Pull-to-refresh is switched off, so only
 * the load-more gesture asks for further pages. Tapping a row opens CourseDetailActivity with that
 * CourseUnit and the isCustom flag passed through unchanged.
 */
package com.pelbelor.shuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.alibaba.fastjson.TypeReference;
import com.canyinghao.canrefresh.CanRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.CourseAdapter;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.utils.LocalDataManager;

import java.util.List;

import okhttp3.Headers;

public class MoreCourse extends BaseActivity implements AdapterView.OnItemClickListener, CanRefreshLayout.OnLoadMoreListener {

	@Bind(R.id.title)
	TextView titleView;
	@Bind(R.id.can_content_view)
	ListView listView;
	@Bind(R.id.refresh)
	CanRefreshLayout refresh;
	private CourseAdapter adapter;
	private String themeId;
	private String difficultyId;
	private boolean isCustom;
	/**
	 * Number of items asked for per request; it is sent as "pageSize" and never changes.
	 */
	private int pageSize = 10;
	/**
	 * Starts at 0 and rises by one only after a page is accepted with code 1, so a failed page is
	 * asked for again on the next load-more.
	 */
	private int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more_plan);
		ButterKnife.bind(this);
		Intent intent = getIntent();
		themeId = intent.getStringExtra("themeId");
		String title = intent.getStringExtra("themeName");
		difficultyId = intent.getStringExtra("difficultyId");
		isCustom = intent.getBooleanExtra("isCustom", false);
		titleView.setText(title);
		adapter = new CourseAdapter(getApplicationContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first page is requested right away; later pages come only from onLoadMore.
		loadMorePlan();
		refresh.setRefreshEnabled(false);
		refresh.setOnLoadMoreListener(this);
	}

	private void loadMorePlan() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId",LocalDataManager.getTid(getApplicationContext()));
		params.addFormDataPart("languageId",LocalDataManager.getLanguageId(getApplicationContext()));
		params.addFormDataPart("themeId",themeId);
		params.addFormDataPart("difficultyId",difficultyId);
		params.addFormDataPart("pageSize",pageSize);
		// For example, the first call sends nextPage=0; if it succeeds, the following load-more
		// sends nextPage=1.
		params.addFormDataPart("nextPage",currentPage);
		params.addFormDataPart("languageVersion", 1);

		HttpRequest.post("http://api.server.example/shuoshuo/course/findCourseByConditions", params, new JsonHttpRequestCallback() {
			@Override
			protected void onSuccess(Headers headers, JSONObject t) {
				super.onSuccess(headers, t);
				int code = t.getIntValue("code");
				if (code == 1) {
					List<CourseUnit> units = JSON.parseObject(t.getString("object"), new TypeReference<List<CourseUnit>>(){});
					// The new units are appended, not swapped in, so the list grows with each
					// accepted page.
					adapter.addDatas(units);
					currentPage++;
				} else {
					Toast.makeText(getApplicationContext(), t.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the load-more indicator once the request finishes, so the next load-more
				// gesture can start another request.
				refresh.loadMoreComplete();
			}
		});
	}

	@OnClick(R.id.back)
	public void back() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The row position is used directly as the adapter index.
		CourseUnit unit = adapter.getItem(i);
		Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
		intent.putExtra("course", unit);
		intent.putExtra("isCustom", isCustom);
		startActivity(intent);
	}

	@Override
	public void onLoadMore() {
		loadMorePlan();
	}

	@Override
	public void onResume() {
		super.onResume();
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
