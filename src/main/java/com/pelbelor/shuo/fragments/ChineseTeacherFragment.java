/*
 * Teacher-list page that reloads its list whenever it is refreshed or receives the
 * "action_refresh_ui" broadcast. The broadcast receiver is registered when the lazy view is
 * created and unregistered when it is destroyed, so these two steps stay paired. Both refresh
 * paths clear teacherList and reset currentPage to 0 before calling loadTeachers(1). Page start
 * and end are reported to MobclickAgent under the class's simple name.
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
public class ChineseTeacherFragment extends BaseTeacherFragment {

    private BroadcastReceiver receiver;

    public ChineseTeacherFragment(){

    }

    /**
     * Keeps the caller's list by reference. If the system recreates the fragment through the
     * no-arg constructor, datas stays null and getRepeatDatas returns null.
     */
    public  ChineseTeacherFragment(ArrayList<Repeat> datas){

        this.datas = datas;

    }


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        loadTeachers(1);
        receiver = new RefreshReceiver();
        // The receiver must be registered here because onDestroyViewLazy unregisters it.
        // Unregistering a receiver that was never registered throws IllegalArgumentException.
        getActivity().registerReceiver(receiver,new IntentFilter("action_refresh_ui"));

    }

    @Override
    public void onRefresh() {
        teacherList.clear();
        currentPage = 0;
        loadTeachers(1);
    }

    @Override
    public void onLoadMore() {
        // Calls loadTeachers(1) without clearing the list or resetting currentPage, so it adds to
        // the entries already loaded.
        loadTeachers(1);
    }

    ArrayList<Repeat> datas;
    @Override
    protected ArrayList<Repeat> getRepeatDatas() {

        return datas;
    }

    @Override
    protected void onPauseLazy() {
        super.onPauseLazy();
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



    /**
     * Does the same reset and reload as onRefresh, but is triggered by the broadcast instead of a
     * refresh gesture.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            teacherList.clear();
            currentPage = 0;
            loadTeachers(1);
        }
    }
}
