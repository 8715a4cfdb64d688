/*
 * Shows the course home screen. Each lazy resume posts the user's tId and language to the
 * home-page endpoint and builds a CourseHome from the reply. It stores that on DataApplication,
 * then redraws from the stored copy in fillUI. fillUI switches between an empty panel and a list
 * of plans and courses, and shows VIP state, study stats and the top two avatars of a study-time
 * ranking. A broadcast receiver that lives from view creation to view destruction triggers the
 * same reload, and taps on the list and header icons open other activities.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.CourseAddActivity;
import com.pelbelor.shuo.CourseDetailActivity;
import com.pelbelor.shuo.CoursePlanActivity;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.LanguageStudy;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.StudySort;
import com.pelbelor.shuo.ThemeActivity;
import com.pelbelor.shuo.VipActivity;
import com.pelbelor.shuo.adapter.ListViewAdapter;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.weiget.CircleImageView;

import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class CourseFragment  extends BaseFragment implements AdapterView.OnItemClickListener
{
	@Bind(R.id.empty_course)
	View emptyView;
	@Bind(R.id.has_course)
	View hasCourseView;
	@Bind(R.id.language_icon)
	ImageView languageView;
	@Bind(R.id.vip_icon)
	ImageView vipView;
	@Bind(R.id.study_time)
	TextView timeView;//学习总时长
	@Bind(R.id.lesson_count)
	TextView lessonCountView;//课程总数
	@Bind(R.id.day)
	TextView dayView;//已连续几天
	@Bind(R.id.word_base)
	TextView wordBaseView;//词汇量
	@Bind(R.id.study_sort)
	LinearLayout studySortView;
	@Bind(R.id.list)
	ListView listView;
	/**
	 * Snapshot read back from DataApplication in fillUI; it stays null until the first successful
	 * load, and isEmpty treats null as empty.
	 */
	private CourseHome courseHome;
	/**
	 * Created on the first non-empty fillUI and reused after that, so later loads only push new
	 * data into it.
	 */
	private ListViewAdapter adapter;
	private DeleteCourseReceiver receiver;
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_course, null, false);
		setContentView(view);
		ButterKnife.bind(this,view);
		// Registered on the context here and unregistered in onDestroyViewLazy, so a reload can be
		// triggered from elsewhere while the view exists.
		receiver = new DeleteCourseReceiver();
		IntentFilter filter = new IntentFilter("com.pelbelor.shuo.refresh_ui");
		getContext().registerReceiver(receiver, filter);
	}
	
	/**
	 * Reads CourseHome from the application rather than from a parameter, so it must run after
	 * loadCourseHome has stored the new value.
	 */
	private void fillUI(){
		DataApplication app = (DataApplication) getActivity().getApplication();
		courseHome = app.getCourseHome();
		if(isEmpty()){
			emptyView.setVisibility(View.VISIBLE);
			hasCourseView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			hasCourseView.setVisibility(View.VISIBLE);
			if(adapter == null){
				adapter = new ListViewAdapter(getActivity(),courseHome);
				listView.setAdapter(adapter);
			}else{
				adapter.notifyDatasetChanged(courseHome);
			}
			listView.setOnItemClickListener(this);
		}
		if(courseHome != null){
			LoginInfo userInfo = courseHome.getUserInfo();
			if(userInfo != null){
				// Any nonzero vip value shows the VIP icon.
				int vip = userInfo.getVip();
				if(vip == 0){//不是贵宾
					vipView.setImageResource(R.drawable.not_vip_icon);
				}else{
					vipView.setImageResource(R.drawable.vip_icon);
				}
				timeView.setText(String.valueOf(userInfo.getStudyTime()));
				lessonCountView.setText(String.valueOf(userInfo.getLessonCount()));
				dayView.setText(String.valueOf(userInfo.getDays()));
				wordBaseView.setText(String.valueOf(userInfo.getWordBase()));
				
			}
			List<LoginInfo> studySort = courseHome.getStudyTimeSort();
			if(studySort != null && studySort.size() > 0){
				// The current user is added to the ranking list itself before sorting, so the user
				// competes for the two displayed slots; the order comes from LoginInfo's own
				// comparison.
				if(userInfo != null)
					studySort.add(userInfo);
				Collections.sort(studySort);
				// Old avatars are removed first so repeated loads do not stack new ones behind
				// them.
				studySortView.removeAllViews();
				// Avatar size is 24 dp converted to pixels for this device.
				int width = Constants.dip2px(getApplicationContext(), 24);
				// i <= 1 caps the row at two avatars: with three ranked users plus the current
				// user, four entries are sorted and only indices 0 and 1 are drawn.
				for(int i = 0; i < studySort.size() && i <= 1;i++){
					LoginInfo info = studySort.get(i);
					CircleImageView img = new CircleImageView(getApplicationContext());
					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
					img.setLayoutParams(params);
					ImageLoader.getInstance().displayImage(info.getIcon(), img);
					studySortView.addView(img);
				}
			}
		}
		// The language icon is refreshed even when courseHome is null, using locally saved data.
		ImageLoader.getInstance().displayImage(LocalDataManager.getLanguageIcon(getContext()), languageView);
	}

	/**
	 * Returns false as soon as either list has an entry, checking plans before courses; a null
	 * CourseHome, or two null or empty lists, count as empty.
	 */
	private boolean isEmpty(){
		boolean isEmpty = true;
		if(courseHome != null ){
			if(courseHome.getPlanRecord() != null && courseHome.getPlanRecord().size() > 0){
				isEmpty = false;
			}else{
				if(courseHome.getCourseRecord() != null && courseHome.getCourseRecord().size() > 0){
					isEmpty = false;
				}
			}
		}
		return isEmpty;
	}
	
	@OnClick(R.id.plan)
	public void startPlan(){
		Intent intent = new Intent(getApplicationContext(), ThemeActivity.class);
		startActivity(intent);
	}
	
	@OnClick(R.id.plus)
	public void addCourse(){
		startActivity(new Intent(getApplicationContext(),CourseAddActivity.class));
	}
	
	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		// Page start pairs with the page end sent in onPauseLazy; the reload that follows
		// refetches the screen every time it becomes visible.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		loadCourseHome();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// The adapter mixes plan and course items. The runtime type chooses which screen opens and
		// which extra key carries the item, and items of any other type are ignored.
		Object object = adapter.getItem(position);
		if(object instanceof CoursePlan){
			CoursePlan plan = (CoursePlan) object;
			Intent intent = new Intent(getApplicationContext(), CoursePlanActivity.class);
			intent.putExtra("plan", plan);
			startActivity(intent);
		}else if(object instanceof CourseUnit){
			CourseUnit courseUnit = (CourseUnit) object;
			Intent intent = new Intent(getApplicationContext(), CourseDetailActivity.class);
			intent.putExtra("course", courseUnit);
			startActivity(intent);
		}
	}

	
	@OnClick(R.id.language_icon)
	public void language(){
		startActivity(new Intent(getApplicationContext(),LanguageStudy.class));
	}
	
	@OnClick(R.id.vip_icon)
	public void joinVIP(){
		// Logged-out users are sent to the login screen instead of the VIP page.
		if(LocalDataManager.isLogin(getContext())){
			startActivity(new Intent(getContext(),VipActivity.class));
		}else{
			startActivity(new Intent(getContext(),Login.class));
		}
	}

	private void loadCourseHome() {
		RequestParams params = new RequestParams(this);
		params.addFormDataPart("tId", LocalDataManager.getTid(getApplicationContext()));
		params.addFormDataPart("languageId", LocalDataManager.getLanguageId(getApplicationContext()));
		params.addFormDataPart("languageVersion", 1);
		HttpRequest.post("https://api.service.example/shuoshuo/appuser/homePage", params, new JsonHttpRequestCallback(){

			@Override
			protected void onSuccess(Headers headers, JSONObject json) {
				super.onSuccess(headers, json);
				// Only code 1 is handled; any other code leaves the stored CourseHome and the UI
				// unchanged, with no message.
				int code = json.getIntValue("code");
				if(code == 1){
					CourseHome courseHome = new CourseHome();
					JSONObject obj = json.getJSONObject("object");
					LoginInfo userInfo = JSON.parseObject(obj.getString("userInfo"), LoginInfo.class);
					List<CoursePlan> planRecord = JSON.parseArray(obj.getString("planRecord"), CoursePlan.class);
					List<CourseUnit> courseRecord = JSON.parseArray(obj.getString("courseRecord"), CourseUnit.class);
					courseHome.setUserInfo(userInfo);
					courseHome.setPlanRecord(planRecord);
					courseHome.setCourseRecord(courseRecord);
					JSONObject sortObj = obj.getJSONObject("studyTimeSort");
					// The ranking has its own nested code, and unless it is 1, studyTimeSort is
					// left unset on the new CourseHome.
					if(sortObj != null && sortObj.getIntValue("code") == 1){
						List<LoginInfo> studyTimeSort = JSON.parseArray(sortObj.getString("object"), LoginInfo.class);
						courseHome.setStudyTimeSort(studyTimeSort);
					}
					// Storing comes before fillUI because fillUI reads the value back from the
					// application.
					DataApplication app = (DataApplication) getActivity().getApplication();
					app.setCourseHome(courseHome);
					fillUI();
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				super.onFailure(errorCode, msg);
				// Request failures show the library's message as a short toast.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		// The adapter exists only if a non-empty load happened, hence the null check before
		// cancelling its requests.
		if(adapter != null)
			adapter.cancelRequst();
		getContext().unregisterReceiver(receiver);
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}
	
	/**
	 * Any broadcast with the refresh action reloads the whole home page, the same path
	 * onResumeLazy takes.
	 */
	class DeleteCourseReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			loadCourseHome();
		}
	}
	
	@OnClick(R.id.study_sort_parent)
	public void showStudySort(){
		startActivity(new Intent(getContext(),StudySort.class));
	}
}
