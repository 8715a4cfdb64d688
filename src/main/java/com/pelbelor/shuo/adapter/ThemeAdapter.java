/*
 * Binds course themes to rows of icon and name from a list given through
 * notifyDataSetChanged(List). A new row is inflated once and its two views are kept in a Holder
 * set as the tag; a recycled row reuses the Holder and only gets new content, the icon loaded by
 * ImageLoader from the theme's icon string and the name from getThemeName.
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

/**
 * List of course themes, each with its icon and name.
 */
public class ThemeAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first list arrives; a null list later also
     * counts as empty.
     */
    private List<Theme> datas = new ArrayList<>();
    private Context context;

    public ThemeAdapter(Context context, int isRecommend) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_theme, null, false);
            holder.iconView = (ImageView) convertView.findViewById(R.id.item_theme_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_theme_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Theme theme = datas.get(position);
        // Called on every bind so a recycled row shows this theme's icon, not the one it showed
        // before.
        ImageLoader.getInstance().displayImage(theme.getIcon(), holder.iconView);
        holder.nameView.setText(theme.getThemeName());
        return convertView;
    }

    public void notifyDataSetChanged(List<Theme> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView iconView;
        TextView nameView;
    }
}
