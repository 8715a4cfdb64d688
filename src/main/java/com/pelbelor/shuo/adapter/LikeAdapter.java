/*
 * Binds a list of LikePlan entries to ListView rows, reusing the course row layout. getView builds
 * or recycles a row, caching its child views in a Holder stored as the view tag, then fills icon,
 * title and a theme-plus-difficulty line from the entry at that position. The list is either
 * replaced wholesale by notifyDataSetChanged(List) or extended by addDatas, and both refresh the
 * view.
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
import com.pelbelor.shuo.domain.LikePlan;

import java.util.ArrayList;
import java.util.List;

public class LikeAdapter extends BaseAdapter {
    private List<LikePlan> datas = new ArrayList<>();
    private Context context;

    public LikeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Guards against a null list, which notifyDataSetChanged(List) can install when handed
        // null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public LikePlan getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_course, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.diffIconView = (ImageView) convertView.findViewById(R.id.diff_icon);
            holder.diffView = (TextView) convertView.findViewById(R.id.diff);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        // The course layout has a difficulty icon this list never uses, so it is hidden on every
        // bind, recycled rows included.
        holder.diffIconView.setVisibility(View.GONE);
        LikePlan like = datas.get(position);
        if (!TextUtils.isEmpty(like.getIcon()))
            ImageLoader.getInstance().displayImage(like.getIcon(), holder.iconView);
        else
            holder.iconView.setImageResource(R.drawable.ic_launcher);
        holder.titleView.setText(like.getTitle());
        // Theme and difficulty are joined with a single space into one line of text.
        holder.diffView.setText(like.getTheme() + " " + like.getDifficulty());
        return convertView;
    }

    public void notifyDataSetChanged(List<LikePlan> datas) {
        // Keeps the caller's list by reference rather than copying it, so later addDatas calls
        // append to that same list.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<LikePlan> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView iconView, diffIconView;
        TextView titleView, diffView;
    }
}
