/*
 * Backs a list of questions or writings (type 1 or 2). Each row can play an attached voice
 * recording, be followed or unfollowed by the logged-in user, and open a reply dialog.
 * Construction starts and binds RecordPlayService, and playback state comes back through a
 * StateHandler that sets playingIndex and redraws the rows. Follow actions post form requests
 * tagged with this adapter's HTTP task key and, on a success code, update the item in place.
 * cancelRequst drops pending requests under that key and unbinds the service.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.HttpTaskHandler;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Headers;

public class WritingAdapter extends BaseAdapter implements MyHttpCycleContext {
	/**
	 * hashCode makes the key distinct for each adapter instance, so cancelRequst removes only this
	 * adapter's tasks.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
	private List<WritingAndQA> datas = new ArrayList<>();
	private Context context;
	private int type; // 1提问   2写作
	private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
	/**
	 * Set once the service connection delivers the binder. It stays null until then, and voice
	 * taps are ignored while it is.
	 */
	private RecordPlayService playService;
	/**
	 * Position of the row whose recording is playing, or -1 when none is; getView uses it to
	 * choose the pause or play icon.
	 */
	private int playingIndex = -1;

	public WritingAdapter(Context context, int type){
		this.context = context;
		this.type = type;
		
		// The service is started as well as bound, so it keeps running apart from this binding;
		// cancelRequst only unbinds.
		Intent playIntent = new Intent(context, RecordPlayService.class);
		context.startService(playIntent);
		context.bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qa, null, false);
			holder.subTypeView = (TextView) convertView.findViewById(R.id.sub_type);
			holder.titleView = (TextView) convertView.findViewById(R.id.title);
			holder.contentView = (TextView)convertView.findViewById(R.id.content);
			holder.nameView = (TextView)convertView.findViewById(R.id.name);
			holder.timeView = (TextView)convertView.findViewById(R.id.time);
			holder.msgView = (ImageView)convertView.findViewById(R.id.msg);
			holder.bestView = (ImageView)convertView.findViewById(R.id.best);
			holder.voiceView = (ImageView)convertView.findViewById(R.id.voice);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		final WritingAndQA wa = datas.get(position);
		holder.titleView.setText("　　"+Html.fromHtml(wa.getTitle()));
		holder.contentView.setText(wa.getContent());
		holder.timeView.setText("　　"+Constants.getCommentTime(wa.getCreateTime()));
		holder.nameView.setText("　　"+wa.getAppUser().getUsername());
		// A new listener is attached on every bind, so a recycled row always acts on the item now
		// at its position.
		holder.msgView.setOnClickListener(new MsgClickListener(wa));
		if(type == 1)
			holder.subTypeView.setText(R.string.bsw_question);
		else if(type == 2)
			holder.subTypeView.setText(R.string.bsw_write);
		
		// Rows without a voice hide the button. The icon is still chosen below, so a recycled row
		// shows pause only when its position is the one playing.
		String voice = wa.getVoice();
		if(TextUtils.isEmpty(voice))
			holder.voiceView.setVisibility(View.GONE);
		else{
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setOnClickListener(new VoiceClickListener(voice,position));
		}
		if(playingIndex == position)
			holder.voiceView.setImageResource(R.drawable.record_pause);
		else
			holder.voiceView.setImageResource(R.drawable.record_play);
			
		
		// An isAttention of 0 shows the gray icon wired to follow; any other value shows the
		// filled icon wired to unfollow.
		if(wa.getIsAttention() == 0){
			holder.bestView.setImageResource(R.drawable.best_icon_gray);
			holder.bestView.setOnClickListener(new AttentionClickListener(wa));
		}
		else{
			holder.bestView.setImageResource(R.drawable.best_icon);
			holder.bestView.setOnClickListener(new DelAttentionClickListener(wa));
		}
		return convertView;
	}
	
	/**
	 * Unfollows an item. Without a login it opens Login instead; otherwise it posts the user's
	 * tId, the question's tId and language version 1 to the cancel endpoint.
	 */
	class DelAttentionClickListener implements View.OnClickListener{

		private WritingAndQA wa;
		public DelAttentionClickListener(WritingAndQA wa){
			this.wa = wa;
		}
		
		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
				return;
			}
			RequestParams params = new RequestParams(WritingAdapter.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(context));
			params.addFormDataPart("questionId", wa.gettId());
			params.addFormDataPart("languageVersion", 1);
			
			HttpRequest.post("https://api.app.example/shuoshuo/question/cancelAttentionQuestion", params, new JsonHttpRequestCallback(){

				@Override
				protected void onSuccess(Headers headers, JSONObject t) {
					super.onSuccess(headers, t);
					int code = t.getIntValue("code");
					// Only code 1 changes state: the flag goes to 0, the count drops by one and
					// the rows redraw. Other codes leave everything as it was.
					if(1 == code){
						wa.setIsAttention(0);
						wa.setAttentionCount(wa.getAttentionCount() - 1);
						notifyDataSetChanged();
						Util.showToast(context, context.getString(R.string.bsw_unattent_success));
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Works like DelAttentionClickListener but follows the item. On code 1 it sets the flag to 1
	 * and raises the count by one.
	 */
	class AttentionClickListener implements View.OnClickListener{

		private WritingAndQA wa;
		public AttentionClickListener(WritingAndQA wa){
			this.wa = wa;
		}
		
		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
				return;
			}
			RequestParams params = new RequestParams(WritingAdapter.this);
			params.addFormDataPart("tId", LocalDataManager.getTid(context));
			params.addFormDataPart("questionId", wa.gettId());
			params.addFormDataPart("languageVersion", 1);
			
			HttpRequest.post("https://api.app.example/shuoshuo/question/attentionQuestion", params, new JsonHttpRequestCallback(){

				@Override
				protected void onSuccess(Headers headers, JSONObject t) {
					super.onSuccess(headers, t);
					int code = t.getIntValue("code");
					if(1 == code){
						wa.setIsAttention(1);
						wa.setAttentionCount(wa.getAttentionCount() + 1);
						notifyDataSetChanged();
						Util.showToast(context, context.getString(R.string.bsw_attent_success));
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					super.onFailure(errorCode, msg);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	class VoiceClickListener implements View.OnClickListener{
		private String voice;
		private int position;
		public VoiceClickListener(String voice, int position){
			this.voice = voice;
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			// A tap on the row already playing returns early. Any other tap starts that recording
			// and gives the service a handler bound to this position.
			if(playService == null || playingIndex == position)
				return;
			playService.playRecord(voice);
			playService.setHandler(new StateHandler(position));
		}
	}
	
	/**
	 * Receives playback states from the service for one row. Only what 1 and 4 are acted on; each
	 * moves playingIndex and redraws.
	 */
	class StateHandler extends Handler{
		
		int position;
		public StateHandler(int position){
			this.position = position;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 开始播放
				playingIndex = position;
				notifyDataSetChanged();
				break;
			case 4: // 播放结束
				playingIndex = -1;
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Stores the given list. When sort is 1, it orders the list in place by the strings
	 * getCommentTime produces, compared as text, so the order follows that format rather than the
	 * raw times. Other sort values keep the caller's order.
	 */
	public void notifyDataSetChanged(List<WritingAndQA> datas,int sort) {
		this.datas = datas;
		if(sort == 1){
			Collections.sort(this.datas, new Comparator<WritingAndQA>() {
				@Override
				public int compare(WritingAndQA lhs, WritingAndQA rhs) {
					return Constants.getCommentTime(lhs.getCreateTime()).compareTo(Constants.getCommentTime(rhs.getCreateTime()));
				}
			});
		}
		notifyDataSetChanged();
	}
	
	@Override
	public String getHttpTaskKey() {
		return HTTP_TASK_KEY;
	}
	
	@Override
	public Context getContext() {
		return context;
	}
	
	static class Holder{
		TextView subTypeView;
		TextView titleView;
		TextView contentView;
		TextView nameView;
		TextView timeView;
		ImageView msgView;
		ImageView bestView;
		ImageView voiceView;
	}
	
	/**
	 * Pairs with the constructor: it removes this adapter's pending HTTP tasks and unbinds the
	 * service bound there.
	 */
	public void cancelRequst(){
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
		context.unbindService(mConn);
	}
	
	class RecordPlayServiceConnection implements ServiceConnection
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// The binder is cast to RecordPlayControl to reach the service, and any playback still
			// running is stopped when the connection is made.
			RecordPlayService.RecordPlayControl playControl = (RecordPlayService.RecordPlayControl)service;
			playService = playControl.getService();
			playService.stop();
		}
		@Override
		public void onServiceDisconnected(final ComponentName name)
		{
			
		}
	}
	/**
	 * Opens the reply dialog for the item with this adapter's type. Users who are not logged in
	 * are sent to Login instead.
	 */
	private class MsgClickListener implements View.OnClickListener{

		WritingAndQA wa;
		public MsgClickListener(WritingAndQA wa) {
			this.wa = wa;
		}
		
		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
				return;
			}
			DialogReply dialog = new DialogReply(context, wa,type);
			dialog.show();
		}
	}
}
