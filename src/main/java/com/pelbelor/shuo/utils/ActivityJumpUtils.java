/*
 * Helpers that start activities and apply paired enter/exit animation resources through
 * overridePendingTransition. The two jump methods set the target class on an intent, start it,
 * then apply the push_left pair. The two anim methods apply only a transition, to be called right
 * after the caller's own start or finish.
 */
package com.pelbelor.shuo.utils;

import android.app.Activity;
import android.content.Intent;

import com.talrirex.shuo.R;

public class ActivityJumpUtils {

	/**
	 * 制造从左边滑入的效果
	 * 
	 * @param activity
	 */
	public static void pageBackAnim(Activity activity) {
		// overridePendingTransition only affects a transition requested just before it, so call
		// this directly after finish() or startActivity().
		activity.overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * 制造从右边滑入的效果
	 * 
	 * @param activity
	 */
	public static void pageForwardAnim(Activity activity) {
		activity.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * 从右边滑动效果跳转activity
	 * 
	 * @param activity
	 * @param cls
	 */
	public static void jumpToActivity(Activity activity,
			Class<?> cls) {
		Intent intent = new Intent();
		// setClass replaces the component only, so in the overload below any extras already on the
		// caller's intent are kept.
		intent.setClass(activity, cls);
		activity.startActivity(intent);
		// Must follow startActivity; applied before it, the pending transition would not attach to
		// this launch.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 从右边滑动效果跳转activity
	 * 
	 * @param intent
	 * @param activity
	 * @param cls
	 */
	public static void jumpToActivity(Intent intent, Activity activity,
			Class<?> cls) {
		intent.setClass(activity, cls);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	

}
