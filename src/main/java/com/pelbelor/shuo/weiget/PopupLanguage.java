/*
 * A drop-down list of languages, built once in the constructor and shown under an anchor view.
 * Tapping an entry dismisses the popup, writes the entry's name into the anchor when the anchor is
 * a TextView, stores the Language as its tag, and then notifies the listener. The list field holds
 * the caller's own list object, so the click handler indexes the same list the caller later
 * changes.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.adapter.StringAdapter;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.utils.Constants;

import java.util.List;

public class PopupLanguage {
	
	private List<Language> datas;
	private int xOffset;
	private PopupWindow popup;
	private Context context;
	private OnSelectedListener listener;
	private View anchor;
	
	public PopupLanguage(Context context, List<Language> datas) {
		this.context = context;
		this.datas = datas;
		
		// Horizontal shift of 10dp applied when the popup is shown.
		xOffset = Constants.dip2px(context, 10);
		
		initPop();
	}

	@SuppressLint("InflateParams") 
	private void initPop() {
		popup = new PopupWindow(context);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ListView listview = (ListView) inflater.inflate(R.layout.list_pop, null);
		
		listview.setOnItemClickListener(new ListItemClickListener());
		
		StringAdapter adapter = new StringAdapter(context, datas);
		listview.setAdapter(adapter);
		
		popup.setContentView(listview);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setTouchable(true);
		popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pop_bg));
	}
	
	public void showInBottom(View anchor) {
		this.anchor = anchor;
		// The popup matches the anchor's current width; this is 0 if the anchor has not been laid
		// out yet.
		int width = anchor.getWidth();
		popup.setWidth(width);
		popup.showAsDropDown(anchor, xOffset, 0);
	}
	
	public void setOnSelectListener(OnSelectedListener listener) {
		this.listener = listener;
	}
	
	private class ListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position indexes datas directly, so the adapter's rows must be in the same order
			// as datas.
			String seletedString = datas.get(position).getName();
			popup.dismiss();
			
			// If the anchor is not a TextView, the popup only closes and the listener is not
			// called.
			if(anchor instanceof TextView) {
				TextView tv = (TextView) anchor;
				tv.setText(seletedString);
				tv.setTag(datas.get(position));
				
				if(listener != null)
					listener.OnSelected(datas.get(position));
			}
		}
	}
	
	public interface OnSelectedListener {
		/**
		 * item当前选中项
		 */
		void OnSelected(Language item);
	}
}
