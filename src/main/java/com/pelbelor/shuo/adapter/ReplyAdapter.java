/*
 * Shows replies as rows with the author's avatar, name, relative time, the user being answered,
 * the content, a like count and an optional voice clip. The adapter acts as its own
 * MyHttpCycleContext, so like and unlike requests carry a key built from its hashCode, and
 * cancelRequst removes tasks under that key. The list changes only through
 * notifyDataSetChanged(List). Like, message and profile taps send users who are not logged in to
 * the Login screen instead. Voice clips play through a shared RecordPlayService, and a per-click
 * StateHandler sets playingIndex when playback starts (what 1) and clears it when it finishes
 * (what 4).
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.PersonInfoActivity;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.domain.LoginInfo;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.weiget.ReplayView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class ReplyAdapter extends BaseAdapter implements MyHttpCycleContext{
	/**
	 * hashCode makes the key differ between adapter instances; getHttpTaskKey and cancelRequst
	 * both use it.
	 */
	protected final String HTTP_TASK_KEY = "HttpTaskKey_" + hashCode();
	
	private List<BestWritingAndQA> datas = new ArrayList<BestWritingAndQA>();
	private Context context;
	private RecordPlayService playService;
	private ReplayView replayView;
	/**
	 * Passed through unchanged to ReplayView.setData.
	 */
	private int type;
	
	/**
	 * -1 means no clip is playing.
	 */
	private int playingIndex = -1;
	
	public ReplyAdapter(Context context, RecordPlayService playService, ReplayView replayView, int type) {
		this.context = context;
		this.playService = playService;
		this.replayView = replayView;
		this.type = type;
	}

	@Override
	public int getCount() {
		return datas==null?0:datas.size();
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
		Holder holder;
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_qa_reply, null, false);
			holder.headView = (ImageView) convertView.findViewById(R.id.head);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.answerNameView = (TextView) convertView.findViewById(R.id.answer_name);
			holder.answerContentView = (TextView) convertView.findViewById(R.id.answer_content);
			holder.msgView = (ImageView) convertView.findViewById(R.id.msg);
			holder.likeView = (TextView) convertView.findViewById(R.id.like);
			holder.voiceView = (ImageView) convertView.findViewById(R.id.voice);
			holder.infoView = convertView.findViewById(R.id.person_info);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		BestWritingAndQA wa = datas.get(position);
		
		ImageLoader.getInstance().displayImage(wa.getAppUser().getIcon(), holder.headView);
		holder.nameView.setText(wa.getAppUser().getUsername());
		holder.timeView.setText(Constants.getCommentTime(wa.getCreateTime()));
		holder.answerNameView.setText("@"+wa.getAnswerUser());
		holder.answerContentView.setText(wa.getContent());
		// Concatenating with "" passes a String, so setText does not read the int as a resource
		// id.
		holder.likeView.setText(""+wa.getLikeCount());
		
		// A new listener on each bind captures the item now shown in this recycled row.
		holder.likeView.setOnClickListener(new LikeClickListener(wa));
		
		String voice = wa.getVoice();
		// The voice button only gets a click listener when the reply has a clip.
		if(TextUtils.isEmpty(voice)){
			holder.voiceView.setVisibility(View.GONE);
		}else{
			holder.voiceView.setVisibility(View.VISIBLE);
			holder.voiceView.setOnClickListener(new VoiceClickListener(voice, position));
		}
		if(playingIndex==position){
			holder.voiceView.setImageResource(R.drawable.record_pause);
		}else{
			holder.voiceView.setImageResource(R.drawable.record_play);
		}
		
		holder.msgView.setOnClickListener(new MsgClickListener(wa));
		
		holder.infoView.setOnClickListener(new PersonInfoClickListener(wa.getAppUser()));
		return convertView;
	}

	/**
	 * Sends userId and isAttention (true only when getIsAttention() is 1) to the profile screen.
	 */
	class PersonInfoClickListener implements View.OnClickListener{
		LoginInfo appUser;
		
		public PersonInfoClickListener(LoginInfo appUser) {
			this.appUser = appUser;
		}
		
		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
			}else{
				Intent intent = new Intent(getContext(), PersonInfoActivity.class);
				intent.putExtra("userId", appUser.gettId());
				intent.putExtra("isAttention", appUser.getIsAttention()==1?true:false);
				context.startActivity(intent);
			}
		}
		
	}
	
	/**
	 * The endpoint is fixed when the listener is built: like when getIsLike() is 0, cancel
	 * otherwise. Rows are rebuilt after each successful toggle, so a new listener picks up the new
	 * state.
	 */
	class LikeClickListener implements View.OnClickListener{
		private BestWritingAndQA wa;
		
		private String url;
		
		public LikeClickListener(BestWritingAndQA wa) {
			this.wa = wa;
			
			if(wa.getIsLike()==0){
				url = "https://api.service.example/shuoshuo/question/likeAnswer";
			}else{
				url = "https://api.service.example/shuoshuo/question/cancelLikeAnswer";
			}
		}
		
		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
			}else{
				// The adapter is given as the request's HttpCycleContext, tying the request to
				// HTTP_TASK_KEY.
				RequestParams params = new RequestParams(ReplyAdapter.this);
				params.addFormDataPart("tId", LocalDataManager.getTid(context));
				params.addFormDataPart("answerId", wa.gettId());
				params.addFormDataPart("languageVersion", 1);
				HttpRequest.post(url, params, new JsonHttpRequestCallback(){

					@Override
					protected void onSuccess(Headers headers, JSONObject t) {
						super.onSuccess(headers, t);
						
						// Code 1 flips isLike and moves the count by one, so 7 unliked becomes 8
						// liked. The server message is toasted whatever the code.
						int code = t.getIntValue("code");
						if(code==1){
							if(wa.getIsLike()==0){
								wa.setLikeCount(wa.getLikeCount()+1);
								wa.setIsLike(1);
							}else{
								wa.setLikeCount(wa.getLikeCount()-1);
								wa.setIsLike(0);
							}
							
							notifyDataSetChanged();
						}
						
						Toast.makeText(context, t.getString("message"), Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onFailure(int errorCode, String msg) {
						super.onFailure(errorCode, msg);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}
					
				});
			}
		}
		
	}
	
	class VoiceClickListener implements View.OnClickListener{

		private String voice;
		private int position;
		
		public VoiceClickListener(String voice, int position) {
			this.voice = voice;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			// A tap on the clip that is already playing does nothing, so it neither pauses nor
			// restarts.
			if(playService!=null && playingIndex!=position){
				playService.playRecord(voice);
				// A new StateHandler per click takes the place of the one from any earlier clip.
				playService.setHandler(new StateHandler(position));
			}
		}
		
	}
	
	/**
	 * Messages other than 1 and 4 are ignored.
	 */
	class StateHandler extends Handler{

		int position;
		
		public StateHandler(int position) {
			this.position = position;
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				playingIndex = position;
				notifyDataSetChanged();
				break;
			case 4:
				playingIndex = -1;
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	private class MsgClickListener implements View.OnClickListener{
		BestWritingAndQA wa;
		
		public MsgClickListener(BestWritingAndQA wa) {
			this.wa = wa;
		}

		@Override
		public void onClick(View v) {
			if(!LocalDataManager.isLogin(context)){
				context.startActivity(new Intent(context, Login.class));
			}else{
				// Opens the reply input for this answer, passing the adapter's type and the
				// answer's id.
				replayView.setData(type, wa.gettId(), true);
			}
		}
		
	}
	
	/**
	 * Swaps in the caller's list and redraws every row.
	 */
	public void notifyDataSetChanged(List<BestWritingAndQA> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	static class Holder {
		ImageView headView;
		TextView nameView;
		TextView timeView;
		TextView answerNameView;
		TextView answerContentView;
		ImageView msgView;
		TextView likeView;
		ImageView voiceView;
		
		View infoView;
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
	 * Cancels pending requests under this adapter's key; the owner calls it when the list goes
	 * away.
	 */
	public void cancelRequst(){
		HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
	}
}
