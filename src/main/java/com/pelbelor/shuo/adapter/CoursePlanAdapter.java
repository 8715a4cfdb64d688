/*
 * Lists CoursePlan entries in item_course_plan rows: icon, title, introduction, and a difficulty
 * label with its icon. Data enters through notifyDataSetChanged(List), which replaces the list, or
 * addDatas, which appends, and either call redraws the list. getView binds by position using a
 * Holder cached in each row's tag.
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
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.CoursePlan;

import java.util.ArrayList;
import java.util.List;

public class CoursePlanAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Replaced by reference in notifyDataSetChanged(List), so later addDatas calls append into the
	 * caller's list.
	 */
	private List<CoursePlan> datas = new ArrayList<>();
	
	public CoursePlanAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public CoursePlan getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_plan, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.introView = (TextView) convertView.findViewById(R.id.introduce);
			holder.hotView = convertView.findViewById(R.id.hot);
			holder.diffIconView = (ImageView) convertView.findViewById(R.id.diff_icon);
			holder.diffView = (TextView) convertView.findViewById(R.id.diff);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		CoursePlan item = datas.get(position);
		// An empty icon URL falls back to the launcher drawable, which also clears an image left
		// on a recycled row.
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}else{
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		// Unlike the main icon, the difficulty icon has no empty-URL check and is always passed to
		// ImageLoader.
		ImageLoader.getInstance().displayImage(item.getDifficultyIcon(), holder.diffIconView);
		
		holder.titleView.setText(item.getTitle());
		holder.diffView.setText(item.getDifficulty());
		holder.introView.setText(item.getIntroduce());
		
		return convertView;
	}
    
	public void notifyDataSetChanged(List<CoursePlan> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void addDatas(List<CoursePlan> datas){
		// Appending then redrawing keeps existing rows in place; for example, 10 rows plus a page
		// of 10 gives 20.
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	static class Holder{
		public ImageView iconView;
		public TextView titleView, introView, diffView;
		public ImageView diffIconView;
		public View hotView;
	}

}
