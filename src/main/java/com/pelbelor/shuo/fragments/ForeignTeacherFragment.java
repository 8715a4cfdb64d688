/*
 * Lists teachers through BaseTeacherFragment, always calling loadTeachers with the argument 2, and
 * supplies the Repeat list it was constructed with. Pull-to-refresh and a broadcast on the refresh
 * action both clear the list and restart from page 0, while load-more keeps the current page. The
 * receiver lives from view creation to view destruction.
 */
package com.pelbelor.shuo.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.pelbelor.shuo.domain.Repeat;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ForeignTeacherFragment extends BaseTeacherFragment{
	
	ArrayList<Repeat> datas;
	private BroadcastReceiver receiver;

	/**
	 * Leaves datas null, so getRepeatDatas returns null for instances made this way.
	 */
	public ForeignTeacherFragment(){
		
	}
	
	public ForeignTeacherFragment(ArrayList<Repeat> datas){
		this.datas = datas;
	}
	
	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		loadTeachers(2);
		receiver = new RefreshReceiver();
		getActivity().registerReceiver(receiver, new IntentFilter("action_refresh_ui"));
	}
	
	@Override
	public void onRefresh() {
		teacherList.clear();
		currentPage = 0;
		loadTeachers(2);
	}
	
	@Override
	public void onLoadMore() {
		loadTeachers(2);
	}

	@Override
	protected ArrayList<Repeat> getRepeatDatas() {
		return datas;
	}

	@Override
	protected void onPauseLazy() {
		super.onPauseLazy();
		// Page end pairs with the page start sent in onResumeLazy.
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}
	
	@Override
	protected void onDestroyViewLazy() {
		super.onDestroyViewLazy();
		getActivity().unregisterReceiver(receiver);
	}
	
	class RefreshReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			teacherList.clear();
			currentPage = 0;
			loadTeachers(2);
		}
	}

}
