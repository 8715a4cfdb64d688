/*
 * Lists system notices from a list given through notifyDataSetChanged(List); getView fills a
 * three-field row per Notice with its title, its creation time as formatted by
 * Constants.getCommentTime, and its content. Each row's views are looked up once when it is
 * inflated and kept in a Holder stored as the row's tag, so a recycled row only has its text
 * replaced.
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
import com.pelbelor.shuo.domain.Notice;
import com.pelbelor.shuo.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * System notices: title, time and text.
 */
public class NoticeAdapter extends BaseAdapter {
    /**
     * Starts empty; getCount treats a null list passed later as empty too, so no row is asked for.
     */
    private List<Notice> datas = new ArrayList<>();
    private Context context;

    public NoticeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Notice getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_notice, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_notice_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.item_notice_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_notice_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Notice notice = datas.get(position);
        holder.titleView.setText(notice.getTitle());
        // The raw createTime is not shown; it goes through Constants.getCommentTime to get the
        // displayed text.
        holder.timeView.setText(Constants.getCommentTime(notice.getCreateTime()));
        holder.contentView.setText(notice.getContent());
        return convertView;
    }

    public void notifyDataSetChanged(List<Notice> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    static class Holder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }
}
