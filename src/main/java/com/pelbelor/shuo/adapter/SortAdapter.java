/*
 * Feeds a ranking list of learners, one row per Sort, with rank number, avatar, name, minutes and
 * a progress bar scaled against the list's first entry. The type fixed at construction picks the
 * figure used everywhere: month time when it is 2, total study time otherwise. Callers pass new
 * data through notifyDataSetChanged(List), which sorts it, records the scale and refreshes the
 * list. In the monthly mode it first appends the logged-in user's own entry, taken from the
 * application's CourseHome.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.domain.CourseHome;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.Sort;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortAdapter extends BaseAdapter {
	private Context context;
	private List<Sort> datas;
	/**
	 * Minutes of the first row after sorting. Progress bars show each row as a percentage of it,
	 * and they are not touched while it is 0.
	 */
	private int maxProgress;
	private int type; // 类型 2月排行  其他总排行
	private DataApplication app;
	
	public SortAdapter(DataApplication app,int type){
		this.app = app;
		this.context = app.getApplicationContext();
		this.type = type;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 :datas.size();
	}

	@Override
	public Sort getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort, null, false);
			holder.numberView = (TextView)convertView.findViewById(R.id.number);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			holder.coverView = (ImageView)convertView.findViewById(R.id.icon_cover);
			holder.progressView = (ProgressBar)convertView.findViewById(R.id.progress);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		Sort item = datas.get(position);
		if(!TextUtils.isEmpty(item.getIcon()))
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		else
			holder.iconView.setImageResource(R.drawable.icon_avatars);
		if(type == 2){
			holder.timeView.setText(item.getMonthTime()+context.getString(R.string.minute));	
		}else{
			holder.timeView.setText(item.getStudyTime()+context.getString(R.string.minute));	
		}
		
		// Integer percentage of the top entry: with maxProgress 250 and a row at 100 minutes,
		// 100*100/250 gives 40. The check keeps a scale of 0 from being used as a divisor.
		if(maxProgress > 0){
			if(type == 2){
				holder.progressView.setProgress(item.getMonthTime() *100 / maxProgress);	
			}else{
				holder.progressView.setProgress(item.getStudyTime() *100 / maxProgress);
			}
		}
		holder.nameView.setText(item.getUsername());
		// An isOnline of 0 shows the cover over the avatar; any other value hides it.
		if(item.getIsOnline() == 0)
			holder.coverView.setVisibility(View.VISIBLE);
		else
			holder.coverView.setVisibility(View.GONE);
		// The rank shown is the one-based row index, so it follows the order set in
		// notifyDataSetChanged.
		holder.numberView.setText(String.valueOf(position+1));
		return convertView;
	}
	
	public void notifyDataSetChanged(List<Sort> datas) {
		if(type == 2){
			// addMe appends to the list the caller passed and returns that same list, so
			// this.datas and datas are one object and the scale below is read after sorting.
			this.datas = datas == null ? null : addMe(datas);
			if(this.datas != null)
				Collections.sort(this.datas);
			if(datas != null && datas.size() > 0)
				maxProgress = datas.get(0).getMonthTime();
		}else{
			this.datas = datas;
			if(this.datas != null)
			Collections.sort(this.datas, new Comparator<Sort>() {
				@Override
				public int compare(Sort lhs, Sort rhs) {
					return rhs.getStudyTime() - lhs.getStudyTime();
				}
			});
			if(datas != null && datas.size() > 0)
				maxProgress = datas.get(0).getStudyTime();
		}
		notifyDataSetChanged();
	}
	
	//加入自己
	private List<Sort> addMe(List<Sort> datas){
		CourseHome courseHome = app.getCourseHome();
		if(courseHome != null){
			LoginInfo info = courseHome.getUserInfo();
			if(info != null){
				Sort sort = new Sort();
				sort.setIsAttention(info.getIsAttention());
				sort.setLessonCount(info.getLessonCount());
				sort.setWordBase(info.getWordBase());
				sort.setIcon(info.getIcon());
				sort.settId(info.gettId());
				sort.setIntroduce(info.getIntroduce());
				sort.setIsOnline(info.getIsOnline());
				sort.setVip(info.getVip());
				sort.setUsername(info.getUsername());
				sort.setDays(info.getDays());
				sort.setVipStartTime(info.getVipStartTime());
				sort.setStudyTime((int)info.getStudyTime());
				sort.setMonthTime(info.getMonthTime());
				datas.add(sort);
			}
		}
		return datas;
	}
	
	static class Holder{
		TextView numberView;
		ImageView iconView;
		ImageView coverView;
		TextView nameView;
		ProgressBar progressView;
		TextView timeView;
	}
}
