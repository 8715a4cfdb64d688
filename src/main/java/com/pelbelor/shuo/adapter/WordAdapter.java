/*
 * Shows a list of words with their meanings. Both are rendered from HTML, so markup in the data
 * appears as styled text. Data is swapped through notifyDataSetChanged(ArrayList), and getDatas
 * hands back the list the adapter currently holds.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Word;

import java.util.ArrayList;

public class WordAdapter extends BaseAdapter {
	private ArrayList<Word> datas  = new ArrayList<>();
	private Context context;

	public WordAdapter(Context applicationContext) {
		this.context = applicationContext;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Word getItem(int position) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_word, null, false);
			holder.wordView = (TextView) convertView.findViewById(R.id.word);
			holder.meaningView = (TextView) convertView.findViewById(R.id.meaning);
			holder.voiceView = (ImageView)convertView.findViewById(R.id.voice);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		Word item = datas.get(position);		
		// Html.fromHtml turns tags in the word and meaning into styled spans and turns entities
		// into their characters.
		holder.wordView.setText(Html.fromHtml(item.getWord()));	
		holder.meaningView.setText(Html.fromHtml(item.getMeaning()));	
		return convertView;
	}
	public void notifyDataSetChanged(ArrayList<Word> wordList) {
		// The reference is stored, not copied, so later changes to wordList show up on the next
		// refresh.
		this.datas = wordList;
		notifyDataSetChanged();
	}
	public ArrayList<Word> getDatas() {
		// Returns the held list itself, not a copy, so changes made through it reach the adapter.
		return datas;
	}
	
	static class Holder{
		TextView wordView;
		TextView meaningView;
		ImageView voiceView;
	}
	
}
