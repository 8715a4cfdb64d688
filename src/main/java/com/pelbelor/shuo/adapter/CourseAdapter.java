/*
 * Feeds a ListView with one row per CourseUnit from an in-memory list, reusing inflated
 * item_course rows through a Holder kept in each row's tag. notifyDataSetChanged(List) replaces
 * the list and addDatas extends it, and both ask the list view to redraw. getView then reads the
 * current list by position on each call.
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
import com.pelbelor.shuo.domain.CourseUnit;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so addDatas works before any replace. After notifyDataSetChanged(List) it is
	 * the caller's own list object, so addDatas appends into that object.
	 */
	private List<CourseUnit> datas = new ArrayList<>();
	
	public CourseAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null list, as set by notifyDataSetChanged(null), reports zero rows.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public CourseUnit getItem(int position) {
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
		// The row is inflated only when no recycled row is offered. Caching the child views in the
		// tag avoids repeated findViewById calls while scrolling.
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.diffIconView = (ImageView) convertView.findViewById(R.id.diff_icon);
			holder.diffView = (TextView) convertView.findViewById(R.id.diff);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		CourseUnit item = datas.get(position);
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}else{
			// Setting the launcher icon here also replaces any image left on a recycled row by an
			// earlier item.
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		ImageLoader.getInstance().displayImage(item.getDifficultyIcon(), holder.diffIconView);
		
		holder.titleView.setText(item.getTitle());
		holder.diffView.setText(item.getDifficulty());
		
		return convertView;
	}
    
	public void notifyDataSetChanged(List<CourseUnit> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void addDatas(List<CourseUnit> datas){
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}
	
	static class Holder{
		public ImageView iconView;
		public TextView titleView, diffView;
		public ImageView diffIconView;
	}

}
