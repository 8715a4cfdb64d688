/*
 * Fills a grid with CoursePlan entries, each showing a title, theme, difficulty text, difficulty
 * star image and icon. Cells are recycled through a Holder. The data is replaced as a whole by
 * notifyDataSetChanged(List), which first sorts the list by CoursePlan's natural order.
 */
package com.pelbelor.shuo.adapter;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GridAddUnitdapter extends BaseAdapter {
	private List<CoursePlan> datas = new ArrayList<>();
	private Context context;

	public GridAddUnitdapter(Context context) {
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
		// Ids are positions, so they follow the sorted order rather than any id of the plan.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_courseunit_add, null, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_courseunit_add_title_tv);
			holder.tvTheme = (TextView) convertView.findViewById(R.id.item_courseunit_add_theme_tv);
			holder.tvDiff = (TextView) convertView.findViewById(R.id.item_courseunit_add_diff_tv);
			holder.imgIcon = (ImageView) convertView.findViewById(R.id.item_courseunit_add_icon_img);
			holder.imgStar = (ImageView) convertView.findViewById(R.id.item_courseunit_add_star_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CoursePlan courseUnit = datas.get(position);

		holder.tvTitle.setText(courseUnit.getTitle());
		holder.tvTheme.setText(courseUnit.getTheme());
		holder.tvDiff.setText(courseUnit.getDifficulty());
		ImageLoader.getInstance().displayImage(courseUnit.getDifficultyIcon(), holder.imgStar);
		ImageLoader.getInstance().displayImage(courseUnit.getIcon(), holder.imgIcon);
		return convertView;
	}

	public void notifyDataSetChanged(List<CoursePlan> list) {
		// Sorts the caller's list in place, so the caller sees the new order too. The adapter then
		// keeps that same list as its data.
		Collections.sort(list);
		datas = list;
		notifyDataSetChanged();
	}

	/**
	 * Caches the five child views found when a cell is first inflated, so recycled cells skip the
	 * lookups.
	 */
	static class Holder {
		TextView tvTitle, tvTheme, tvDiff;
		ImageView imgIcon, imgStar;
	}
}
