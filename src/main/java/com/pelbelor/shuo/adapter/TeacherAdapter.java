/*
 * Supplies one row per Teacher to a list view: avatar or a default image, name, country, a score
 * image, a per-minute price and an offline cover. Data is replaced wholesale through
 * notifyDataSetChanged(List), and rows are recycled through the Holder kept in each view's tag.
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
import com.pelbelor.shuo.domain.Teacher;
import com.pelbelor.shuo.utils.Constants;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TeacherAdapter extends BaseAdapter {
	private List<Teacher> datas = new ArrayList<>();
	private Context context;
	/**
	 * Gives at least one integer digit and exactly two decimals: 1.5 prints as 1.50 and 0.5 as
	 * 0.50.
	 */
	DecimalFormat df = new DecimalFormat("##0.00");
	
	public TeacherAdapter(Context context){
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Teacher getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_teacher, null, false);
			holder.headView = (ImageView)convertView.findViewById(R.id.head);
			holder.headCoverView = (ImageView)convertView.findViewById(R.id.head_cover);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.countryView = (TextView)convertView.findViewById(R.id.country);
			holder.scoreView = (ImageView)convertView.findViewById(R.id.score);
			holder.priceView = (TextView)convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		Teacher teacher = datas.get(position);
		if(!TextUtils.isEmpty(teacher.getIcon()))
			ImageLoader.getInstance().displayImage(teacher.getIcon(),holder. headView);
		else
			holder.headView.setImageResource(R.drawable.icon_avatars);
		holder.nameView.setText(teacher.getUsername());
		holder.countryView.setText(teacher.getCountry());
		
		// The score picks an entry of Constants.scoreImgRes. Values at or past its length are
		// clamped to the last image; with 6 images, a score of 9 shows index 5.
		int index = 0;
		if(Constants.scoreImgRes.length <= teacher.getScore())
			index = Constants.scoreImgRes.length-1;
		else
			index = teacher.getScore();
		holder.scoreView.setImageResource(Constants.scoreImgRes[index]);
		
		String priceStr = df.format(teacher.getPrice());
		// The text is the formatted price, then the cash unit, a slash and the minute string.
		holder.priceView.setText(priceStr+context.getString(R.string.cash_unit)+"/"+context.getString(R.string.minute));
		// The cover sits over the avatar only when isOnline is 0.
		if(teacher.getIsOnline() == 0)
			holder.headCoverView.setVisibility(View.VISIBLE);
		else
			holder.headCoverView.setVisibility(View.GONE);
		return convertView;
	}
	
	public void notifyDataSetChanged(List<Teacher> teacherList) {
		// The given list is kept as it is; passing null leaves getCount at 0 and empties the view.
		this.datas = teacherList;
		notifyDataSetChanged();
	}
	
	static class Holder{
		ImageView headView;
		ImageView headCoverView;
		TextView nameView;
		TextView countryView;
		ImageView scoreView;
		TextView priceView;
	}
}
