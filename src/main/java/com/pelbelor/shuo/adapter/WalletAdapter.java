/*
 * Lists wallet records, each with a label, a formatted creation time and a signed amount. The
 * adapter-wide type sets the default label and the sign for every row. A known per-record type
 * then replaces that label.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.WalletRecord;
import com.pelbelor.shuo.utils.Constants;

import java.util.List;

public class WalletAdapter extends BaseAdapter {
	private Context context;
	private List<WalletRecord> datas;
	private int type; // 1收入 2消费
	public WalletAdapter(Context context, int type){
		this.context = context;
		this.type = type;
	}
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public WalletRecord getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder ;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet, null, false);
			holder.typeView = (TextView)convertView.findViewById(R.id.type);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.amountView = (TextView)convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// Only types 1 and 2 set a sign and a label. For any other type the amount is shown
		// unsigned, and the label keeps whatever text the view held before.
		String pre = "";
		if(type == 1){
			holder.typeView.setText(R.string.wallet_adapter_income);
			pre = "+";
		}else if(type == 2){
			holder.typeView.setText(R.string.wallet_adapter_cost);
			pre = "-";
		}
		WalletRecord item = datas.get(position);
		// Record types 1 to 5 override the default label, so a recharge shown in the income list
		// reads as a recharge rather than as income.
		if(!TextUtils.isEmpty(getRecordType(item.getType()))){
			holder.typeView.setText(getRecordType(item.getType()));
		}
		holder.timeView.setText(Constants.getWalletTime(item.getCreateTime()));
		// The sign is put before the amount's text: an amount of 20 in the cost list shows as -20.
		holder.amountView.setText(pre + item.getAmount());
		return convertView;
	}

	// 记录类型对应的文字，未知类型返回null
	private String getRecordType(int type) {
		String string = null;
		switch (type) {
		case 1:
			string = context.getString(R.string.wallet_adapter_recharge);
			break;
		case 2:
			string = context.getString(R.string.wallet_adapter_call);
			break;
		case 3:
			string = context.getString(R.string.wallet_adapter_cash);
			break;
		case 4:
			string = context.getString(R.string.wallet_adapter_call_cost);
			break;
		case 5:
			string = context.getString(R.string.wallet_adapter_buy_vip);
			break;
		default:
			break;
		}
		return string;
	}
	
	public void notifyDataSetChanged(List<WalletRecord> datas) {
		// The list is kept as passed; null empties the view through getCount.
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	static class Holder{
		TextView typeView;
		TextView timeView;
		TextView amountView;
	}
}
