/*
 * Shows help entries as rows that expand: the title is always visible, the content only for
 * positions in openPositions. A tap toggles the row's position in that set and asks the list to
 * redraw, so getView runs again and reads the set; a new list through notifyDataSetChanged(List)
 * empties it.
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
import com.pelbelor.shuo.domain.Help;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Help entries: each row shows its title, and a tap on the row shows or hides its content.
 */
public class HelpAdapter extends BaseAdapter {
    private List<Help> datas = new ArrayList<>();
    private Context context;
    /**
     * Positions whose content is shown.
     */
    private Set<Integer> openPositions = new HashSet<>();

    public HelpAdapter(Context context, int type) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Help getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help, null, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_help_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.item_help_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Help help = datas.get(position);
        holder.titleView.setText(help.getTitle());
        holder.contentView.setText(help.getContent());
        // Set on every bind, both ways, because a recycled row may still have the visibility of
        // the entry it showed before.
        holder.contentView.setVisibility(openPositions.contains(position) ? View.VISIBLE : View.GONE);
        // A new listener replaces the old one each time the row is bound, so the captured position
        // is always the one the row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns true when the row was open, which closes it; otherwise the
                // position is added and the row opens.
                if (!openPositions.remove(position)) {
                    openPositions.add(position);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Keeps the given list itself, which may be null, and closes every row.
     */
    public void notifyDataSetChanged(List<Help> list) {
        this.datas = list;
        // Positions refer to the old list, so keeping them would open the wrong rows of the new
        // one.
        openPositions.clear();
        notifyDataSetChanged();
    }

    static class Holder {
        TextView titleView;
        TextView contentView;
    }
}
