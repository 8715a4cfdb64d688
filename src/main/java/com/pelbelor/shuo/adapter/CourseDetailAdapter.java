/*
 * Shows a flat, ordered list of Lesson rows in item_expand_child views and highlights one chosen
 * row. notifyDataSetChanged(List) sorts and installs the lessons, and notifyDataSetChanged(int)
 * moves the highlight. Each triggers a redraw, so getView repaints the visible rows against the
 * current list and selectPosition. Rows reuse ExpandAdapter.Holder, whose icon, title and time
 * fields match this layout.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Lesson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {
	
	private Context context;
	private List<Lesson> datas = new ArrayList<>();
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectPosition = -1;
	
	public CourseDetailAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Lesson getItem(int position) {
		// Positions past the end give null instead of throwing; with 3 lessons, position 3 returns
		// null.
		return position > datas.size() - 1 ? null : datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpandAdapter.Holder holder = null;
		if(convertView == null){
			holder = new ExpandAdapter.Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		}else {
			holder = (ExpandAdapter.Holder) convertView.getTag();
		}
		
		Lesson item = datas.get(position);
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}
		
		// Name and introduction share one line, separated by a full-width space.
		holder.titleView.setText(item.getLessonName()+"　"+item.getIntroduce());
		holder.timeView.setText(item.getTime()+context.getString(R.string.minute));
		// A zero duration hides the time, and INVISIBLE keeps its space in the row layout.
		if(item.getTime() == 0){
			holder.timeView.setVisibility(View.INVISIBLE);
		}else{
			holder.timeView.setVisibility(View.VISIBLE);
		}
		// Both branches set the background and both text colors, so a recycled row never keeps the
		// highlight of the row it showed before.
		if(selectPosition == position){
			convertView.setBackgroundColor(Color.parseColor("#00c896"));
			holder.titleView.setTextColor(Color.WHITE);
			holder.timeView.setTextColor(Color.WHITE);
		}else{
			convertView.setBackgroundColor(Color.parseColor("#e6e6e6"));
			holder.titleView.setTextColor(Color.parseColor("#323232"));
			holder.timeView.setTextColor(Color.parseColor("#323232"));
		}
		return convertView;
	}

	public void notifyDataSetChanged(List<Lesson> datas){
		// Sorts the passed list in place by Lesson's natural order, so the caller's list is
		// reordered too.
		Collections.sort(datas);
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(int selectPosition){
		this.selectPosition = selectPosition;
		notifyDataSetChanged();
	}

}
