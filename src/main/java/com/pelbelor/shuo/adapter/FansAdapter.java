/*
 * Lists users in item_fans rows showing avatar, online cover, VIP badge, name and introduction,
 * plus a follow toggle when isMe is set. Tapping the toggle posts a follow or unfollow request. On
 * a success code, the row's item flips its attention flag, the application's PersonInfo attention
 * count moves by one, and the list redraws. The adapter implements MyHttpCycleContext, so its
 * requests are registered under a per-instance task key that cancelRequst removes.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.domain.PersonInfo;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.utils.Util;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class FansAdapter extends BaseAdapter implements MyHttpCycleContext{

	private Context context;
	private DataApplication app;
	private List<LoginInfo> datas = new ArrayList<>();
	private boolean isMe;
	private int type;
	/**
	 * Derived from this instance's hashCode, giving each adapter its own task key.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
	
	public FansAdapter(DataApplication app, int type, boolean isMe){
		this.app = app;
		// Rows are inflated and toasts shown with the application context taken from app, not an
		// activity context.
		this.context = app.getApplicationContext();
		this.type = type;
		this.isMe = isMe;
	}
	
	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_fans, null, false);
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.iconCoverView = (ImageView) convertView.findViewById(R.id.icon_cover);
			holder.vipView = (ImageView) convertView.findViewById(R.id.vip);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.scoreView = (RatingBar) convertView.findViewById(R.id.score);
			holder.introView = (TextView) convertView.findViewById(R.id.intro);
			holder.changeView = (ImageView) convertView.findViewById(R.id.change);
			
			convertView.setTag(holder);
		}else {
			holder = (Holder) convertView.getTag();
		}
		
		LoginInfo item = datas.get(position);
		// There is no fallback image, so a recycled row is cleared when this item has no icon.
		if(!TextUtils.isEmpty(item.getIcon())){
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}else{
			ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
			holder.iconView.setImageDrawable(null);
		}
		// Only a value of 1 shows the VIP badge, and INVISIBLE keeps the badge's space in the row.
		if(item.getVip() == 1){
			holder.vipView.setVisibility(View.VISIBLE);
		}else{
			holder.vipView.setVisibility(View.INVISIBLE);
		}
		holder.nameView.setText(item.getUsername());
		holder.introView.setText(item.getIntroduce());
		
		// The toggle and its listener are set only when isMe is set. A new listener on each bind
		// ties the click to the item now shown, not to whatever a recycled row displayed before.
		if(isMe){
			holder.changeView.setVisibility(View.VISIBLE);
			if(item.getIsAttention() == 1){
				holder.changeView.setImageResource(R.drawable.fans);
			}else{
				holder.changeView.setImageResource(R.drawable.fans_gray);
			}
			holder.changeView.setOnClickListener(new ChangeClickListener(item));
		}else{
			holder.changeView.setVisibility(View.INVISIBLE);
		}
		
		// An offline user (0) gets the cover over the avatar; any other value removes it from the
		// layout with GONE.
		if(item.getIsOnline() == 0){
			holder.iconCoverView.setVisibility(View.VISIBLE);
		}else{
			holder.iconCoverView.setVisibility(View.GONE);
		}
		
		return convertView;
	}
    
	public void notifyDataSetChanged(List<LoginInfo> datas){
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	class ChangeClickListener implements android.view.View.OnClickListener{
		
		LoginInfo item;
		
		public ChangeClickListener(LoginInfo item) {
			this.item = item;
		}

		@Override
		public void onClick(View v){
			String url = "";
			// The endpoint is chosen from the flag at click time: 1 means currently followed, so
			// the request unfollows.
			if(item.getIsAttention() == 1){
				url = "https://api.app.example/shuoshuo/appuser/cancelAttentionUser";
			}else{
				url = "https://api.app.example/shuoshuo/appuser/attentionUser";
			}
			// Passing the adapter as the request context ties the call to HTTP_TASK_KEY, so
			// cancelRequst can drop it.
			RequestParams params = new RequestParams(FansAdapter.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(context));
			params.addFormDataPart("attentionUserId", item.gettId());
			params.addFormDataPart("languageVersion", 1);
			HttpRequest.post(url, params, new JsonHttpRequestCallback(){
				@Override
				protected void onSuccess(Headers headers, JSONObject t){
					super.onSuccess(headers, t);
					// The server message is shown whatever the code; only code 1 changes local
					// state.
					Util.showToast(context, t.getString("message"));
					int code = t.getIntValue("code");
					if (code == 1) {
						// Flipping the flag locally mirrors the server change without reloading
						// the list, and the next click will pick the opposite endpoint.
						int isAttention = item.getIsAttention();
						if(isAttention == 1){
							item.setIsAttention(0);
						}else{
							item.setIsAttention(1);
						}
						// Keeps the profile's follow count in step; 5 becomes 4 after an unfollow,
						// or 6 after a follow.
						if(app.getPersonInfo() != null){
							PersonInfo personInfo = app.getPersonInfo();
							if(personInfo != null){
								//取消关注
								if(item.getIsAttention() == 0){
									personInfo.setAttentionCount(personInfo.getAttentionCount() - 1);
								}else{
									personInfo.setAttentionCount(personInfo.getAttentionCount() + 1);
								}
							}
						}
						// Redraws so the toggle icon reflects the flipped flag.
						FansAdapter.this.notifyDataSetChanged();
					}
				}

				@Override
				public void onFailure(int errorCode, String msg){
					super.onFailure(errorCode, msg);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	static class Holder{
		public ImageView iconView, iconCoverView, vipView;
		public TextView nameView, introView;
		public RatingBar scoreView;
		public ImageView changeView;
	}

	@Override
	public String getHttpTaskKey() {
		return HTTP_TASK_KEY;
	}

	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * Removes every request registered under this adapter's task key from HttpTaskHandler.
	 */
	public void cancelRequst() {
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
	}
}
