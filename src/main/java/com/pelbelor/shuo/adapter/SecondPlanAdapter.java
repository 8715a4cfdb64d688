/*
 * Shows the user's course plans as swipeable list rows and lets a row be deleted on the server.
 * The plans are copied from a CourseHome's plan record into datas, either by the constructor or by
 * notifyDatasetChanged(CourseHome). The view is built once in generateView and filled in
 * fillValues. Tapping a row's delete icon posts a form request whose callbacks show a toast, or
 * post a refresh event on success. Every request names this adapter as its cycle context, so
 * cancelRequst can drop all of them by HTTP_TASK_KEY.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

import org.greenrobot.eventbus.EventBus;

public class SecondPlanAdapter extends BaseSwipeAdapter implements MyHttpCycleContext {
	/**
	 * The key is built from this instance's hash code, so requests started by different adapters
	 * stay apart when cancelRequst removes tasks by key.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();

	/**
	 * Starts empty, so getCount is 0 until a CourseHome with plans arrives; it is cleared and
	 * refilled as a whole, never edited row by row.
	 */
	private List<CoursePlan> datas = new ArrayList<>();

	private Context mContext;

	/**
	 * The context and plans are stored only when courseHome is non-null; plans are copied only
	 * when the plan record is non-null and non-empty.
	 */
	public SecondPlanAdapter(Context context, CourseHome courseHome) {
		if (null != courseHome) {
			mContext = context;
			datas.clear();
			if (null != courseHome.getPlanRecord()
					&& courseHome.getPlanRecord().size() > 0) {
				datas.addAll(courseHome.getPlanRecord());
			}
		}
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.second_plan_swipe;
	}

	/**
	 * Holds the position of the plan the row currently shows, so the plan it deletes is the one
	 * displayed when tapped.
	 */
	class DeleteListener implements View.OnClickListener {
		SwipeLayout swipeLayout;
		int position;

		public DeleteListener(SwipeLayout swipeLayout, int position) {
			this.swipeLayout = swipeLayout;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The adapter is passed as the cycle context; it supplies the task key and the context
			// the request works with.
			RequestParams params = new RequestParams(SecondPlanAdapter.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(mContext));
			params.addFormDataPart("languageVersion",
					mContext.getString(R.string.languageVersion));
			// The position comes from when the listener was made; getItem maps a position equal to
			// or past the end onto the entry one before it.
			CoursePlan coursePlan = (CoursePlan) getItem(position);
			String url = "https://api.app.example/shuoshuo/coursePlan/delMyPlanRecord";
			// The server identifies the plan to delete by the plan's tId, sent as the coursePlanId
			// field.
			params.addFormDataPart("coursePlanId", coursePlan.gettId());
			if (!TextUtils.isEmpty(url)) {
				HttpRequest.post(url, params, new JsonHttpRequestCallback() {
					@Override
					protected void onSuccess(Headers headers, JSONObject t) {
						super.onSuccess(headers, t);
						int code = t.getIntValue("code");
						// Code 1 means deleted; the UI is then refreshed through the
						// "com.pelbelor.shuo.refresh_ui" event rather than by editing datas here.
						if (1 == code) {
						    // A user who is not logged in is marked as a logged-in tourist before
						    // the refresh event is posted.
						    if (!LocalDataManager.isLogin(mContext)) {
	                            DataApplication.isTouristLogined = true;
	                        }
							EventBus.getDefault().post("com.pelbelor.shuo.refresh_ui");
						} else {
							// Any code other than 1 leaves the list as it is and shows the
							// server's message.
							Toast.makeText(mContext,
									t.getString("message"), Toast.LENGTH_SHORT)
									.show();
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						Toast.makeText(mContext, msg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Closing the row here, rather than in onSuccess, resets it after a
						// failure as well as after a success.
						swipeLayout.close(true);

					}
				});
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@SuppressLint("InflateParams")
	@Override
	public View generateView(int position, ViewGroup parent) {
		// The view is inflated without a parent, hence the lint suppression; AutoUtils then
		// rescales its sizes for the screen.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.second_item_plan, null, false);
		AutoUtils.autoSize(v);
		SwipeLayout swipeLayout = (SwipeLayout) v
				.findViewById(getSwipeLayoutResourceId(position));
		// Each time the row opens, the delete icon plays a 500 ms Tada shake after a 100 ms delay.
		swipeLayout.addSwipeListener(new SimpleSwipeListener() {
			@Override
			public void onOpen(SwipeLayout layout) {
				YoYo.with(Techniques.Tada).duration(500).delay(100)
						.playOn(layout.findViewById(R.id.item_recycler_delete_img));
			}
		});
		// This listener holds the position the view was first made for; fillValues replaces it
		// each time the view is filled, so a reused view deletes its current plan.
		v.findViewById(R.id.item_recycler_delete_img).setOnClickListener(
				new DeleteListener(swipeLayout, position));
		return v;
	}

	@Override
	public void fillValues(int position, View convertView) {
		final CoursePlan plan = datas.get(position);
		// 分别对应 计划背景，title，theme，难度等级文字，难度等级星星，百分比，进度条
		final RoundedImageView mImgBg = (RoundedImageView) convertView
				.findViewById(R.id.item_plan_recycler_background_img);
		final TextView mTvTitle = (TextView) convertView
				.findViewById(R.id.item_plan_recycler_title_tv);
		final TextView mTvTheme = (TextView) convertView
				.findViewById(R.id.item_plan_recycler_theme_tv);
		final TextView mTvDiff = (TextView) convertView
				.findViewById(R.id.item_plan_recycler_diff_level_tv);
		final ImageView imgStar = (ImageView) convertView
				.findViewById(R.id.item_plan_recycler_star_img);
		final TextView tvPercent = (TextView) convertView
				.findViewById(R.id.item_plan_recycler_percent_tv);
		final ProgressBar progressBar = (ProgressBar) convertView
				.findViewById(R.id.item_plan_recycler_progressbar);
		final FrameLayout layout = (FrameLayout) convertView
				.findViewById(R.id.item_recycler_delete_container);
		final ImageView delete_img = (ImageView) convertView
				.findViewById(R.id.item_recycler_delete_img);
		delete_img
				.setBackgroundResource(R.drawable.homepage_plan_delete_selector);
		delete_img.setOnClickListener(new DeleteListener((SwipeLayout) convertView
				.findViewById(getSwipeLayoutResourceId(position)), position));

		// The pattern gives exactly two decimals: 37.5 becomes "37.50" and 0 becomes "0.00".
		DecimalFormat fnum = new DecimalFormat("##0.00");
		ImageLoader.getInstance().displayImage(plan.getIcon(), mImgBg);
		mTvTitle.setText(plan.getTitle());
		mTvTheme.setText(plan.getTheme());
		mTvDiff.setText(plan.getDifficulty());
		ImageLoader.getInstance().displayImage(plan.getDifficultyIcon(),
				imgStar);
		tvPercent.setText(fnum.format(plan.getProgress()) + "%");
		// The progress bar takes an int, so the fraction is dropped; 37.5 becomes 37.
		progressBar.setProgress((int) plan.getProgress());
	}

	@Override
	public int getCount() {
		// The count comes straight from datas, so it is 0 for an empty plan record.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns the entry before it; with 3 plans, position 3
		// gives index 2. Otherwise the entry at the position is returned, null or not.
		return position >= datas.size() ? datas.get(position - 1)
				: datas.get(position) == null ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list is reloaded.
		return position;
	}

	@Override
	public String getHttpTaskKey() {
		return HTTP_TASK_KEY;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	/**
	 * This removes every request registered under this adapter's key, including any pending
	 * delete.
	 */
	public void cancelRequst() {
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
	}

	/**
	 * A null courseHome leaves datas unchanged and sends no notification; an empty plan record
	 * clears the list and notifies.
	 */
	public void notifyDatasetChanged(CourseHome courseHome) {

		if (null != courseHome) {
			datas.clear();
			if (null != courseHome.getPlanRecord()
					&& courseHome.getPlanRecord().size() > 0) {
				datas.addAll(courseHome.getPlanRecord());
			}
			notifyDatasetChanged();
		}

	}

}
