/*
 * Feeds a list view with rows that show either CourseUnit or CoursePlan objects in one shared
 * layout. Both types are kept together in a single Object list. getView recycles rows through the
 * Holder and picks which getters to call by testing each item's runtime type. The add methods
 * append to the list and the notify methods replace its contents. Each of them then calls
 * notifyDataSetChanged so the view redraws.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.CoursePlan;
import com.pelbelor.shuo.domain.CourseUnit;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds CourseUnit and CoursePlan items mixed in insertion order; each list view position is
     * an index into it.
     */
    private List<Object> datas = new ArrayList<>();	

	public CourseListAdapter(Context context) {
		this.context = context;	
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever items are inserted or the list is
		// cleared.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A row is inflated only when the list view offers no recycled view; the Holder stored as
		// its tag means the findViewById lookups run once per inflated row.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.second_item_course_list, null, false);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.second_item_course_list_icon_img);
			holder.imgStar = (ImageView) convertView.findViewById(R.id.second_item_course_list_star_img);
			holder.tvUnitName = (TextView) convertView.findViewById(R.id.second_item_course_list_unit_title_tv);
			holder.tvIntroduce = (TextView) convertView.findViewById(R.id.second_item_course_list_introduce_tv);
			holder.tvTheme = (TextView) convertView.findViewById(R.id.second_item_course_list_theme_tv);
			holder.tvDiff = (TextView) convertView.findViewById(R.id.second_item_course_list_diff_tv);
			holder.viewSplit = convertView.findViewById(R.id.second_item_course_list_split_view);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Runs on new and recycled rows alike, after the holder has been obtained.
		AutoUtils.autoSize(convertView);
		
		Object object = datas.get(position);
		
		// Both branches fill the same widgets through the same getters; an item of any other type
		// leaves the row's widgets as they were.
		if (object instanceof CourseUnit) {
		CourseUnit courseUnit=(CourseUnit)object;	
		ImageLoader.getInstance().displayImage(courseUnit.getIcon(), holder.imgIcon);
		ImageLoader.getInstance().displayImage(courseUnit.getDifficultyIcon(), holder.imgStar);
		holder.tvUnitName.setText(courseUnit.getTitle());
		holder.tvTheme.setText(courseUnit.getTheme());
		holder.tvDiff.setText(courseUnit.getDifficulty());
		holder.tvIntroduce.setText(courseUnit.getIntroduce());} else if (object instanceof CoursePlan) {
			CoursePlan coursePlan =(CoursePlan)object;	
			ImageLoader.getInstance().displayImage(coursePlan.getIcon(), holder.imgIcon);
			ImageLoader.getInstance().displayImage(coursePlan.getDifficultyIcon(), holder.imgStar);
			holder.tvUnitName.setText(coursePlan.getTitle());
			holder.tvTheme.setText(coursePlan.getTheme());
			holder.tvDiff.setText(coursePlan.getDifficulty());
			holder.tvIntroduce.setText(coursePlan.getIntroduce());
		}
		
		
		
		return convertView;
	}
	
	public void addDatasCourseUnit(List<CourseUnit> data) {
		// Appends without clearing, so mixing calls builds a mixed list, e.g. two plans followed
		// by three units gives five rows.
		this.datas.addAll(data);
		this.notifyDataSetChanged();
	}
	public void addDatasCoursePlan(List<CoursePlan> data) {
		this.datas.addAll(data);
		this.notifyDataSetChanged();
	}
	
	public void notifyDatasetChangedCourseUnit(List<CourseUnit> objects) {
		// A null list is ignored and the current rows stay; an empty list clears them.
		if (objects == null)
			return;
		
		datas.clear();
		datas.addAll(objects);
		notifyDataSetChanged();
	}
	
	public void notifyDatasetChangedCoursePlan(List<CoursePlan> objects) {
		if (objects == null)
			return;
		
		datas.clear();
		datas.addAll(objects);
		notifyDataSetChanged();
	}
	
	
	public void clearDatas() {
		datas.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Caches the child views of one inflated row so later binds skip the lookups.
	 */
	static class Holder {
		ImageView imgIcon,imgStar;
		TextView tvUnitName, tvTheme, tvIntroduce, tvDiff;
		View viewSplit;
	}
}
