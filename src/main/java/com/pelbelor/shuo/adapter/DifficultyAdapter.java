/*
 * Feeds a list view with difficulty levels: a list arrives through notifyDataSetChanged(List),
 * getCount and getItem read it, and getView shows each level's name as one TextView row, reusing a
 * recycled row when one is given.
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
import com.pelbelor.shuo.domain.Difficulty;

import java.util.ArrayList;
import java.util.List;

/**
 * List of difficulty levels, one name per row.
 */
public class DifficultyAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 until a list is supplied; a null list passed in later
     * also counts as empty.
     */
    private List<Difficulty> datas = new ArrayList<>();
    private Context context;

    public DifficultyAdapter(Context context, int type) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Difficulty getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView nameView;
        if (convertView == null) {
            // The layout's root must be a TextView, since the inflated view is cast to one and
            // reused as the whole row.
            nameView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_difficulty, null, false);
        } else {
            nameView = (TextView) convertView;
        }
        nameView.setText(datas.get(position).getName());
        return nameView;
    }

    public void notifyDataSetChanged(List<Difficulty> list) {
        this.datas = list;
        notifyDataSetChanged();
    }
}
