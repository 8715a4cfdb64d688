/*
 * Drives an ExpandableListView of course units as groups, each holding its lessons as children,
 * with one lesson highlighted. notifyDataSetChanged(List) installs and sorts the groups,
 * notifyDataSetChanged(int, List) attaches a group's lessons later, and notifyDataSetChanged(int,
 * int) sets the highlighted lesson; each redraws the list. Group rows draw a connector line
 * segment chosen by position and show a 1-based index against the group count. Expanding a group
 * runs onGroupExpanded, which collapses other groups through the listView given to the
 * constructor.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.CourseUnit;
import com.pelbelor.shuo.domain.Lesson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExpandAdapter extends BaseExpandableListAdapter {
	
	private Context context;
	private List<CourseUnit> courseList = new ArrayList<>();
	/**
	 * Both start at 0, so the first lesson of the first group is highlighted until
	 * notifyDataSetChanged(int, int) is called.
	 */
	private int selectedGroupPosition, selectedChildPosition;
	/**
	 * Held only so onGroupExpanded can query and collapse groups on the view this adapter serves.
	 */
	private ExpandableListView listView;
	
	public ExpandAdapter(Context context, ExpandableListView listView){
		this.context = context;
		this.listView = listView;
	}

	@Override
	public Lesson getChild(int groupPosition, int childPosition) {
		List<Lesson> datas = courseList.get(groupPosition).getLessonList();
		// A missing or empty lesson list, or an out-of-range child position, gives null instead of
		// throwing; with 2 lessons, child 2 returns null.
		if(datas == null || datas.size() == 0){
			return null;
		}
		return datas.size() < childPosition + 1 ? null : datas.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder = null;
		if(convertView == null){
			holder = new ChildHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expand_child, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			
			convertView.setTag(holder);
		}else {
			holder = (ChildHolder) convertView.getTag();
		}
		
		// Reads the lesson list directly. The view only asks for the children that
		// getChildrenCount reported, which is 0 while a group's lessons are still null.
		Lesson item = courseList.get(groupPosition).getLessonList().get(childPosition);
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}else{
			holder.iconView.setImageResource(R.drawable.ic_launcher);
		}
		
		// Name and introduction are joined on one line by a full-width space.
		holder.titleView.setText(item.getLessonName()+"　"+item.getIntroduce());
		holder.timeView.setText(item.getTime()+context.getString(R.string.minute));
		if(item.getTime() == 0){
			holder.timeView.setVisibility(View.INVISIBLE);
		}else{
			holder.timeView.setVisibility(View.VISIBLE);
		}
		
		// A row is highlighted only when both indexes match. Both branches set all colors, so
		// recycled rows lose any stale highlight.
		if(groupPosition == selectedGroupPosition && childPosition == selectedChildPosition){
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

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Lesson> datas = courseList.get(groupPosition).getLessonList();
		// Groups whose lessons have not been attached yet report no children.
		return (datas == null) ? 0 : datas.size();
	}

	@Override
	public CourseUnit getGroup(int groupPosition) {
		return courseList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return courseList == null ? 0 : courseList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_expand, null, false);
			holder.indexView = (TextView) convertView.findViewById(R.id.index);
			holder.sizeView = (TextView) convertView.findViewById(R.id.size);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.arrowView = (ImageView) convertView.findViewById(R.id.arrow);
			holder.topView = convertView.findViewById(R.id.line_top);
			holder.fullView = convertView.findViewById(R.id.line_full);
			holder.bottomView = convertView.findViewById(R.id.line_bottom);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		// Picks which connector segment shows: top for the first group, bottom for the last, full
		// in between. With a single group, index 0 takes the first branch and shows the top
		// segment.
		if(groupPosition == 0){
			holder.topView.setVisibility(View.VISIBLE);
			holder.fullView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.GONE);
		}else if(groupPosition == courseList.size() - 1){
			holder.topView.setVisibility(View.GONE);
			holder.fullView.setVisibility(View.GONE);
			holder.bottomView.setVisibility(View.VISIBLE);
		}else{
			holder.topView.setVisibility(View.GONE);
			holder.fullView.setVisibility(View.VISIBLE);
			holder.bottomView.setVisibility(View.GONE);
		}
		
		CourseUnit item = courseList.get(groupPosition);
		// The index is 1-based and paired with the group count; group 2 of 7 shows "3" and "/7"
		// followed by the day string.
		holder.indexView.setText(String.valueOf(groupPosition+1));
		holder.sizeView.setText("/"+courseList.size()+context.getString(R.string.day));
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}
		holder.titleView.setText(item.getTitle());
		// lessonCount 4 and time 30 give 4, the lesson string, a full-width space, 30 and the
		// minute string.
		holder.timeView.setText(item.getLessonCount()+context.getString(R.string.lesson)+"　"+item.getTime()+context.getString(R.string.minute));
		if(isExpanded){
			holder.arrowView.setImageResource(R.drawable.arrow_up);
		}else{
			holder.arrowView.setImageResource(R.drawable.arrow_down);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when lists are re-sorted or replaced.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void notifyDataSetChanged(List<CourseUnit> courseList){
		this.courseList = courseList;
		// Sorts in place by CourseUnit's natural order, so the caller's list is reordered and
		// positions follow the sorted order.
		Collections.sort(this.courseList);
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(int groupPosition, List<Lesson> lessonList){
		// Lessons are sorted before being stored on the group, and groupPosition must refer to the
		// already sorted course list.
		Collections.sort(lessonList);
		this.courseList.get(groupPosition).setLessonList(lessonList);
		notifyDataSetChanged();
	}
	
	public void notifyDataSetChanged(int groupPosition, int childPosition){
		this.selectedGroupPosition = groupPosition;
		this.selectedChildPosition = childPosition;
		notifyDataSetChanged();
	}
	
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
		
		// keep only the newly expanded group open
		for(int i=0; i < getGroupCount(); i++){
            if(groupPosition != i){
            	if(listView.isGroupExpanded(groupPosition)){
            		listView.collapseGroup(i);
            	}
            }
		}
	}

	static class Holder{
		public TextView indexView, sizeView, titleView, timeView;
		public ImageView iconView, arrowView;
		public View topView, fullView, bottomView;
	}
	
	static class ChildHolder{
		public TextView titleView, timeView;
		public ImageView iconView;
	}
}
