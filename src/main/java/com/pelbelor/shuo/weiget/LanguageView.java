/*
 * A vertical form of language rows: each row, inflated from item_language, pairs a language label
 * with a price field, and the form starts with one row. initData supplies the language options as
 * a working list, datas. Picking a language through PopupLanguage records it in deletedLanguage,
 * and the next addItem takes it out of datas so later rows cannot offer it again. Deleting a row
 * through DialogUnbind puts a language of that name back into datas. getLanguageNames and
 * getLanguagePrice read only rows whose label carries a Language tag, and return comma-joined
 * strings in row order.
 */
package com.pelbelor.shuo.weiget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Language;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LanguageView extends LinearLayout {

	private boolean isNameFill;
	private boolean isPriceFill;
	private Language deletedLanguage;
	/**
	 * Shared by every row: wrap-content size with a 10dp top margin, applied when each row is
	 * added.
	 */
	private LinearLayout.LayoutParams lp;
	/**
	 * languageList and priceList run in parallel, so index i in each is the same row;
	 * getLanguagePrice relies on this.
	 */
	private List<TextView> languageList = new ArrayList<TextView>();
	private List<EditText> priceList = new ArrayList<EditText>();
	private List<Language> datas;
	
	/**
	 * Row indexes that have a picked language, refilled by each getLanguageNames call.
	 */
	private List<Integer> selectPositions = new ArrayList<Integer>();
	
	public LanguageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setOrientation(LinearLayout.VERTICAL);
		lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, Constants.dip2px(context, 10), 0, 0);
		
		// The first row is added here, before initData can run, so datas is still null and nothing
		// is removed from it.
		addItem();
	}
	
	public void initData(List<Language> datas) {
		// The caller's list is not changed: the working list is new and each option is cloned, so
		// later removals and additions stay local. datas must be non-null.
		List<Language> list = new ArrayList<Language>(datas.size());
		for(Language lan: datas)
			list.add(lan.clone());
		this.datas = list;
	}

	@SuppressLint("InflateParams")
	public void addItem() {
		// 把上次选中的语言从可选列表中移除
		if(datas != null && datas.contains(deletedLanguage))
			datas.remove(deletedLanguage);
		
		// Inflated with no parent; its layout params come from lp in addView.
		final View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_language, null, false);
		final TextView languageView = (TextView) itemView
				.findViewById(R.id.language_text);
		final EditText priceView = (EditText) itemView.findViewById(R.id.price);
		
		itemView.findViewById(R.id.language).setOnTouchListener(
				new LanguageTouchListener(languageView, priceView));
		
		languageList.add(languageView);
		priceList.add(priceView);
		addView(itemView, lp);
		
		// 表单非空判断
		isNameFill = false;
		isPriceFill = false;
		priceView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text made only of spaces counts as empty.
				isPriceFill = s.toString().trim().length() > 0;
			}
		});
		
		// Once a language is picked and a price entered, this consumes the press so the field
		// takes no edit, and the release opens the delete dialog. Until then it returns false and
		// the field edits normally.
		priceView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下时，已选语言且已填费用则拦截事件
					String language = languageView.getText().toString().trim();
					String price = priceView.getText().toString().trim();
					if(!getResources().getString(R.string.select_language).equals(language) && !TextUtils.isEmpty(price)) 
						result = true;
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起时，已选语言且已填费用才弹出确认删除
					String language = languageView.getText().toString().trim();
					String price = priceView.getText().toString().trim();
					if(!getResources().getString(R.string.select_language).equals(language) && !TextUtils.isEmpty(price)) {
						showDeleteDialog(itemView);
						result = true;
					}
				}
				
				return result;
			}
		});
		
		// On ACTION_UP the delete dialog opens without checking whether the row is filled.
		itemView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = false;
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下时，已选语言且已填费用则拦截事件
					String language = languageView.getText().toString().trim();
					String price = priceView.getText().toString().trim();
					if(!"选择授课语言".equals(language) && !TextUtils.isEmpty(price)) 
						result = true;
				} else if(event.getAction() == MotionEvent.ACTION_UP) {
					showDeleteDialog(itemView);
				}
				
				return result;
			}
		});
	}

	private void showDeleteDialog(final View itemView) {
		final TextView languageView = (TextView) itemView.findViewById(R.id.language_text);
		final TextView priceView = (TextView) itemView.findViewById(R.id.price);
		
		final DialogUnbind dialog = new DialogUnbind(getContext(), getContext().getString(R.string.delete));
		dialog.show();
		dialog.setOnSelectListener(new DialogUnbind.OnSelectListener() {
			
			@Override
			public void onSelected(int index) {
				// Only option 1 deletes; any other choice leaves the row as it is.
				if(1 == index) {
					// The views are matched by identity, so this removes exactly this row's
					// entries and keeps both lists aligned.
					languageList.remove(languageView);
					priceList.remove(priceView);
					removeView(itemView);
					
					// Only the name is set on the returned entry, and it goes to the end of datas
					// so the picker can offer it again.
					Language language = new Language();
					language.setName(languageView.getText().toString().trim());
					datas.add(language);
				}
			}
		});
	}
	
	public boolean isFill() {
		return isNameFill && isPriceFill;
	}
	
	public boolean hasRemain() {
		// The language just picked stays in datas until the next addItem removes it, so more than
		// one entry means at least one other language is still left to choose.
		return datas != null ? datas.size() > 1 : false;
	}

	/**
	 * The tag is set only by PopupLanguage on selection, so rows never picked are skipped.
	 * Example: rows tagged English, none, French give "English,French" and positions [0, 2].
	 */
	public String getLanguageNames() {
		selectPositions.clear();
		List<String> names = new ArrayList<String>();
		for(int i=0; i<languageList.size(); i++) {
			TextView view = languageList.get(i);
			Object tag = view.getTag();
			if(tag != null && tag instanceof Language) {
				Language l = (Language) tag;
				names.add(l.getName());
				
				if(!selectPositions.contains(i)) // 选过的位置
					selectPositions.add(i);
			}
		}
		
		return convert(names);
	}
	
	/**
	 * For ["English","French"] this gives "English,French"; null or empty gives "".
	 */
	private String convert(List<String> names) {
		if(names == null || names.size() == 0)
			return "";
		
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<names.size(); i++) {
			String name = names.get(i);
			if(i == 0)
				sb.append(name);
			else
				sb.append("," + name);
		}
		
		return sb.toString();
	}
	
	/**
	 * Calling getLanguageNames first refills selectPositions, so the prices match the languages
	 * returned by that call.
	 */
	public String getLanguagePrice() {
		// 按照授课语言的顺序取授课费用
		getLanguageNames();
		
		// 升序排序，比较容易构造结果串
		Collections.sort(selectPositions);
		
		List<Float> prices = new ArrayList<Float>();
		for(int selectPosition : selectPositions) {
			EditText view = priceList.get(selectPosition);
			String s = view.getText().toString().trim();
			// An empty price becomes 0. Text that is not a number makes Float.valueOf throw
			// NumberFormatException.
			if(TextUtils.isEmpty(s))
				prices.add(0f);
			else
				prices.add(Float.valueOf(s));
		}
		
		return convertPrice(prices);
	}
	
	/**
	 * Each Float is printed in Java's form: prices 12 and 0 become "12.0,0.0".
	 */
	private String convertPrice(List<Float> prices) {
		if(prices == null || prices.size() == 0)
			return "";
		
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<prices.size(); i++) {
			Float price = prices.get(i);
			if(i == 0)
				sb.append(price + "");
			else
				sb.append("," + price + "");
		}
		
		return sb.toString();
	}

	/**
	 * Click version of the picker opener; it shows the same popup as LanguageTouchListener and
	 * also sets deletedLanguage and isNameFill on selection.
	 */
	class LanguageListener implements OnClickListener {

		TextView languageView;

		public LanguageListener(TextView languageView) {
			this.languageView = languageView;
		}

		@Override
		public void onClick(View v) {
			showLanguagePop();
		}

		private void showLanguagePop() {
			// 检查是否存在数据，有数据才弹出
			if(datas == null || datas.size() == 0) {
				Util.showToast(getContext(), getContext().getString(R.string.no_language));
				return;
			}
			
			PopupLanguage popup = new PopupLanguage(getContext(), datas);
			popup.showInBottom(languageView);
			popup.setOnSelectListener(new PopupLanguage.OnSelectedListener() {

				@Override
				public void OnSelected(Language item) {
					deletedLanguage = item; // 已选中的项目
					isNameFill = true;
				}
			});
		}
	}
	
	/**
	 * Attached to the language area of each row. Its check is the reverse of the price field's:
	 * while the row lacks a language or a price, it consumes the press and opens the picker on
	 * release. Once both are filled it returns false and the touch is not consumed.
	 */
	private class LanguageTouchListener implements OnTouchListener {

		TextView languageView;
		TextView priceView;

		public LanguageTouchListener(TextView languageView, TextView priceView) {
			this.languageView = languageView;
			this.priceView = priceView;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				// 按下时，先检测当前项目是否有文字，没有则跳转至项目选择
				String language = languageView.getText().toString().trim();
				String price = priceView.getText().toString().trim();
				if(getResources().getString(R.string.select_language).equals(language) || TextUtils.isEmpty(price)) 
					result = true;
			} else if(event.getAction() == MotionEvent.ACTION_UP) {
				// 抬起时，先检测当前项目是否有文字，没有则跳转至项目选择
				String language = languageView.getText().toString().trim();
				String price = priceView.getText().toString().trim();
				if(getResources().getString(R.string.select_language).equals(language) || TextUtils.isEmpty(price)) {
					showLanguagePop();
					result = true;
				}
			}
			
			return result;
		}

		private void showLanguagePop() {
			// 检查是否存在数据，有数据才弹出
			if(datas == null || datas.size() == 0) {
				Util.showToast(getContext(), getContext().getString(R.string.no_language));
				return;
			}
			
			PopupLanguage popup = new PopupLanguage(getContext(), datas);
			// Anchoring on the label lets PopupLanguage write the chosen name and the Language tag
			// into it, which getLanguageNames then reads.
			popup.showInBottom(languageView);
			popup.setOnSelectListener(new PopupLanguage.OnSelectedListener() {

				@Override
				public void OnSelected(Language item) {
					// The stored language is taken out of datas at the next addItem.
					deletedLanguage = item; // 已选中的项目
					isNameFill = true;
				}
			});			
		}
	}
}
