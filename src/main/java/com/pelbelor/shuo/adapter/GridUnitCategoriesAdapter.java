/*
 * Fills a grid with Theme categories followed by two fixed entries. Every position except the last
 * two shows its Theme's name and loaded icon. The second-to-last and last positions ignore their
 * Theme and show resource strings and mipmap pictures instead. As a result, the list given to
 * notifyDataSetChanged(List) supplies two trailing items that serve only as slots.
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
import com.pelbelor.shuo.domain.Theme;

import java.util.ArrayList;
import java.util.List;

public class GridUnitCategoriesAdapter extends BaseAdapter{
	private List<Theme> datas = new ArrayList<>();
	private Context context;
	
	public GridUnitCategoriesAdapter(Context context) {
		this.context= context;
	}
	
	@Override
	public int getCount() {
		return  datas==null  ? 0  :  datas.size();
	}

	@Override
	public Theme getItem(int position) {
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
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_theme_categries, null, false);
			holder.tvTheme=(TextView) convertView.findViewById(R.id.item_course_theme_categries_theme_tv);
			holder.imgIcon=(ImageView) convertView.findViewById(R.id.item_course_theme_categries_icon_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Fetched for every position, though the two fixed entries do not read it.
		Theme theme = datas.get(position);
	
		// With six items, positions 0 to 3 show themes, 4 takes this branch and 5 the next; a
		// one-item list gets only the last fixed entry, since position 0 equals size minus one.
		if (position == datas.size() - 2) {
			holder.tvTheme.setText(context.getString(R.string.course_unit)); 
			holder.imgIcon.setImageResource(R.mipmap.activity_second_course_add_unit);
		} else if (position == datas.size() - 1) {
			holder.tvTheme.setText(context.getString(R.string.courseadd_title)); 
			holder.imgIcon.setImageResource(R.mipmap.activity_second_course_add_all_units);
		} else {
			holder.tvTheme.setText(theme.getThemeName());
			ImageLoader.getInstance().displayImage(theme.getIcon(), holder.imgIcon);}
		
		
		return convertView;
	}
	
	
	public void notifyDataSetChanged(List<Theme> data) {
		// Stores the caller's list without copying; a null list yields an empty grid through
		// getCount.
		this.datas=data;
		this.notifyDataSetChanged();
	}

	
	static class Holder{
		TextView tvTheme;
		ImageView imgIcon;
	}

}
