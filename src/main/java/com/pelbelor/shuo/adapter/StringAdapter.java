/*
 * Shows languages by name in a one-TextView row, reading the list handed to the constructor;
 * getCount, getItem and getView all read that same list.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Language;

import java.util.List;

/**
 * One line of text per language, showing its name. Displays the caller's list itself rather
 * than a copy.
 */
public class StringAdapter extends BaseAdapter {
    private Context context;
    /**
     * There is no method to replace this list, so changes must go through the caller's reference
     * and be followed by notifyDataSetChanged(); a null list counts as empty.
     */
    private List<Language> datas;

    public StringAdapter(Context context, List<Language> datas) {
        this.context = context;
        this.datas = datas;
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
        TextView textView;
        if (convertView == null) {
            // The layout root must be a TextView, as it is cast to one and reused as the row.
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_string, null, false);
        } else {
            textView = (TextView) convertView;
        }
        textView.setText(datas.get(position).getName());
        return textView;
    }
}
