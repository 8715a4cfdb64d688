/*
 * Shows countries as rows of flag, name and check box, reading each row's checked state from its
 * Country model. showCheckBox decides whether the box is visible or only keeps its space. The
 * whole list is replaced through notifyDataSetChanged(List).
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private Context context;
    private List<Country> countryList = new ArrayList<>();
    /**
     * Stays true when the one-argument constructor is used.
     */
    private boolean showCheckBox = true;

    public CountryAdapter(Context context) {
        this.context = context;
    }

    public CountryAdapter(Context context, boolean showCheckBox) {
        this.context = context;
        this.showCheckBox = showCheckBox;
    }

    @Override
    public int getCount() {
        // Null-guarded, so a null list passed in gives no rows.
        return countryList == null ? 0 : countryList.size();
    }

    @Override
    public Country getItem(int position) {
        return countryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are looked up once per inflated row and kept in its tag for reuse.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country, null, false);

            holder.imgView = (ImageView) convertView.findViewById(R.id.item_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            holder.checkView = (CheckBox) convertView.findViewById(R.id.item_check);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        Country country = countryList.get(position);

        // The flag image is requested only when the flag string is not empty.
        if(!TextUtils.isEmpty(country.getFlag())){
            ImageLoader.getInstance().displayImage(country.getFlag(), holder.imgView);
        }
        holder.nameView.setText(country.getCountryName());

        // The checked state is set from the model on every bind, so a recycled row never keeps
        // another country's tick.
        holder.checkView.setChecked(country.isSelected());
        if(showCheckBox) {
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.checkView.setVisibility(View.INVISIBLE);// 只是为了占位
        }

        return convertView;
    }

    static class Holder{
        public ImageView imgView;
        public TextView nameView;
        public CheckBox checkView;
    }

    public void notifyDataSetChanged(List<Country> countryList){
        // Stores the caller's list itself, then redraws.
        this.countryList = countryList;
        this.notifyDataSetChanged();
    }
}
