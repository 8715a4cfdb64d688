/*
 * Backs a grid of languages: a caller hands in a list through notifyDataSetChanged(List), and
 * getView binds each Language to a row holding a square flag image and the name. A new row is
 * inflated once, its two views are looked up and kept in a Holder set as the row's tag, so a
 * recycled row skips the lookups and is only rebound.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of languages: the flag, one fifth of the screen wide, with the name below it.
 */
public class GridAdapter extends BaseAdapter {
    private List<Language> datas = new ArrayList<>();
    private Context context;

    public GridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Language getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_language, null, false);
            holder.flagView = (ImageView) convertView.findViewById(R.id.item_grid_language_flag);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_grid_language_name);
            // Sized only when a row is first made, since a recycled row keeps its params: on a
            // 1080-pixel-wide screen each flag becomes 216 by 216.
            int imgWidth = Constants.getScreenWidth(context) / 5;
            holder.flagView.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Language language = datas.get(position);
        // Runs on every bind, not just on inflate, so a recycled row shows this language's flag
        // rather than the one it showed before.
        ImageLoader.getInstance().displayImage(language.getFlag(), holder.flagView);
        holder.nameView.setText(language.getName());
        return convertView;
    }

    /**
     * Keeps the given list itself.
     */
    public void notifyDataSetChanged(List<Language> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    static class Holder {
        ImageView flagView;
        TextView nameView;
    }
}
