/*
 * Binds a list of Repeat sentences to rows for a listen-and-repeat exercise. Each row shows the
 * sentence, its meaning, an icon and a score, plus buttons to play the source audio, record,
 * replay the recording and ask a question. A shared RecordPlayService plays either the source
 * audio or the user's recording. Whichever Handler is attached, voice or record, turns playback
 * messages (what 1 = started, 2 = paused, 4 = finished) into updates of playingIndex, playState
 * and expansionIndex, and notifyDataSetChanged then redraws the rows. The record button for a row
 * is clickable only after that row's source audio has finished once, and a stopped recording is
 * scored through ScoreUtils into the application's per-position score map. In auto-play mode each
 * finished sentence starts the next one until the list ends, and the activity is told the current
 * play state.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DataApplication;
import com.pelbelor.shuo.RepeatActivity;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.ScoreUtils;
import com.pelbelor.shuo.weiget.CustomTextView;
import com.pelbelor.shuo.weiget.RecordView;

import java.io.File;
import java.util.List;

public class RepeatAdapter extends BaseAdapter {
	/**
	 * getCount treats a null list as empty.
	 */
	private List<Repeat> datas;
	/** 正在播放的单句下标 */
	private int playingIndex = -1;
	/** 1 播放原音、2 播放录音、 3 暂停原音 、4 暂停录音  */
	private int playState;
	/** 展开项的下标 */
	private int expansionIndex = -1;
	
	/**
	 * Receives play-state updates, list scroll requests and submitted questions.
	 */
	private RepeatActivity activity;
	
	private RecordPlayService playService;
	private RecordService recordService;
	
	/**
	 * True while sentences play one after another; while set, expansionIndex ignores toggles and
	 * getView leaves the bottom bar's visibility as it is.
	 */
	private boolean isAutoPlay;
	
	/**
	 * Computed once here from the app language name, so a later language change does not reach
	 * this adapter.
	 */
	private boolean showWeb;
	private DataApplication app;
	private PlayVoiceHandler voiceHandler;
	private PlayRecordHandler recordHandler;
	/** 保存原文是否播放过的标志*/
	private SparseBooleanArray playComplete = new SparseBooleanArray();
	
	public RepeatAdapter(RepeatActivity activity, RecordPlayService playService, RecordService recordService, List<Repeat> datas) {
		this.activity = activity;
		this.playService = playService;
		this.recordService = recordService;
		this.datas = datas;
		app = (DataApplication)activity.getApplication();
		showWeb = app.getLangueName().equals("汉语");
		
		voiceHandler = new PlayVoiceHandler();
		recordHandler = new PlayRecordHandler();
	}

	@Override
	public int getCount() {
		return datas==null? 0:datas.size();
	}

	@Override
	public Repeat getItem(int position) {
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
		// A Holder is built only when a row is inflated and is kept as the view's tag, so recycled
		// rows skip the findViewById lookups.
		if(convertView==null){
			holder = new Holder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_repeat, null, false);
			
			holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
			holder.contentView = (CustomTextView) convertView.findViewById(R.id.content);
			holder.meaningView = (CustomTextView) convertView.findViewById(R.id.meaning);
			holder.scoreView = (TextView) convertView.findViewById(R.id.score);
			holder.bottomView = convertView.findViewById(R.id.bottom);
			holder.voicePlayView = (ImageView) convertView.findViewById(R.id.voice_play);
			holder.recordView  = (RecordView) convertView.findViewById(R.id.record);
			holder.recordPlayView = (ImageView) convertView.findViewById(R.id.record_play);
			holder.askView = (ImageView) convertView.findViewById(R.id.ask);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		//设置分数
		if(!app.getScoreMap().containsKey(position)){
			app.getScoreMap().put(position, 0);
		}else{
			holder.scoreView.setText(app.getScoreMap().get(position)+activity.getString(R.string.score));
		}
		
		final Repeat item = datas.get(position);
		holder.contentView.setText(item.getContent(), showWeb, false);
		holder.meaningView.setText(item.getMeaning(), showWeb, false);
		
		if(showWeb){
			// On ACTION_UP, tapping an expanded row collapses it; otherwise the row's source audio
			// plays and the item is marked clicked. Returning false leaves the touch for the
			// view's own handling.
			holder.meaningView.setOnWebClickListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (isExpansion(position)) {
							expansionIndex(position);
						}else{
							playVoice(position, false);
							item.setClicked(true);
							notifyDataSetChanged();
						}
						break;
					}
					
					return false;
				}
			});
			
			holder.contentView.setOnWebClickListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						if (isExpansion(position)) {
							expansionIndex(position);
						}else{
							playVoice(position, false);
							item.setClicked(true);
							notifyDataSetChanged();
						}
						break;
					}
					return false;
				}
			});
		}
		
		// Without an icon URL, even positions get dialog_qa_icon and odd ones repeat_woman, so
		// position 3 shows repeat_woman.
		if(!TextUtils.isEmpty(item.getIcon())){
			//头像有值
			ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
		}else{
			if(position % 2==0){
				holder.iconView.setImageResource(R.drawable.dialog_qa_icon);
			}else{
				holder.iconView.setImageResource(R.drawable.repeat_woman);
			}
		}
		
		// The expanded row gets a grey background. The bottom bar is only shown or hidden when
		// auto-play is off.
		if(expansionIndex==position){
			//当前item为展开状态
			if(isAutoPlay){
				convertView.setBackgroundColor(Color.parseColor("#D9D9D9"));
			}else{
				convertView.setBackgroundColor(Color.parseColor("#D9D9D9"));
				holder.bottomView.setVisibility(View.VISIBLE);
			}
		}else{
			//当前为折叠状态
			if(isAutoPlay){
				convertView.setBackgroundColor(Color.WHITE);
			}else{
				convertView.setBackgroundColor(Color.WHITE);
				holder.bottomView.setVisibility(View.GONE);
			}
		}
		
		//录音文件是否存在
		String recordPath = item.getRecordPath();
		File file = new File(recordPath);
		// The replay, ask and score views appear only once a recording file exists; INVISIBLE
		// keeps their layout space.
		if(file.exists() && file.isFile()){
			//录音文件存在，可以播放
			holder.recordPlayView.setVisibility(View.VISIBLE);
			holder.askView.setVisibility(View.VISIBLE);
			holder.scoreView.setVisibility(View.VISIBLE);
		}else{
			holder.recordPlayView.setVisibility(View.INVISIBLE);
			holder.askView.setVisibility(View.INVISIBLE);
			holder.scoreView.setVisibility(View.INVISIBLE);
		}
		
		//播放小按钮 状态处理
		if(playingIndex==position){
			if(playState==1){
				//正在播放原声，原声按钮显示暂停图标，录音按钮显示播放图标
				holder.voicePlayView.setImageResource(R.drawable.record_pause);
				holder.recordPlayView.setImageResource(R.drawable.record_play);
			}else if(playState==2){
				//正在播放录音，原声按钮显示播放图标，录音按钮显示暂停图标
				holder.voicePlayView.setImageResource(R.drawable.record_play);
				holder.recordPlayView.setImageResource(R.drawable.record_pause);
			}else {
				//原声和录音都处于暂停状态
				holder.voicePlayView.setImageResource(R.drawable.record_play);
				holder.recordPlayView.setImageResource(R.drawable.record_play);
			}
		}else{
			//非当前播放项
			holder.voicePlayView.setImageResource(R.drawable.record_play);
			holder.recordPlayView.setImageResource(R.drawable.record_play);
		}
		
		//原声是否播放过
		boolean isPlayComplete = playComplete.get(position);
		if(isPlayComplete){
			//播放完毕，可以录音
			holder.recordView.setClickable(true);
			holder.recordView.setImageResource(R.drawable.record_voice);
		}else{
			//没播放完毕，不可以录音
			holder.recordView.setClickable(false);
			holder.recordView.setImageResource(R.drawable.record_voice_unavailable);
		}
		
		//播放原声按钮(小)
		holder.voicePlayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//播放原声
				playVoice(position, false);
			}
		});
	
		// Final copy so the scoring callback can update this row's score text.
		final Holder itemHolder = holder;
		//录音按钮
		holder.recordView.setPlayService(recordService, item.getFileName());
		holder.recordView.setOnRecordStopListener(new RecordView.OnRecordStopListener() {
			
			@Override
			public void onRecordStoped() {
				String wordPath = item.getWordLocalPath();
				String recordPath  = item.getRecordPath();
				
				File wordFile = new File(wordPath);
				File recordFile = new File(recordPath);
				
				// Scoring runs only when both the downloaded source audio and the new recording
				// are on disk.
				if(wordFile.exists() && recordFile.exists()){
					// 请求评分
					ScoreUtils.getInstance().getScore(2, item.gettId(), recordPath,
							new ScoreUtils.ScoreListener() {

								// Created in onStart and dismissed in onFinish, so onFinish
								// depends on onStart having run first.
								SweetAlertDialog pDialog;
								@Override
								public void onStart() {
									pDialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);
									pDialog.getProgressHelper().setBarColor(Color.parseColor("#00c896"));
									pDialog.setTitleText(activity.getString(R.string.dialog_score));
									pDialog.setCancelable(false);
									pDialog.show();
								}

								@Override
								public void onFinish(int score) {
									app.getScoreMap().put(position, score);
									pDialog.dismiss();
									itemHolder.scoreView.setText(score+activity.getString(R.string.score));
									notifyDataSetChanged();
								}
							});
				}
				
			}
			
			@Override
			public void onRecordStart() {

			}
		});
		
		//播放录音按钮(小)
		holder.recordPlayView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//播放录音
				playRecord(position);
			}
		});
		
		//问老师
		holder.askView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String title = item.getContent();
				activity.submitQuestion(title);
			}
		});
		return convertView;
	}
	
	/**
	 * Tapping the expanded row collapses it (-1) and any other row becomes the expanded one.
	 */
	public void expansionIndex(int position){
		if(!isAutoPlay){
			if(expansionIndex==position){
				expansionIndex = -1;
			}else{
				expansionIndex = position;
			}
			notifyDataSetChanged();
		}
	}
	
	public boolean isExpansion(int position){
		return expansionIndex==position;
	}
	
	/** 播放原声*/
	public void playVoice(int position, boolean isAuto){
		isAutoPlay = isAuto;
		
		Repeat item = (Repeat)getItem(position);
		playService.playRecord(item.getVoice());
		playService.setHandler(voiceHandler);
		
		playingIndex = position;
		expansionIndex = position;
		
		File file = new File(item.getWordLocalPath());
		if(!file.exists()){
			HttpRequest.download(item.getVoice(), file);
		}
	}
	
	/** 播放录音*/
	public void playRecord(int position){
		Repeat item = (Repeat)getItem(position);
		playService.playRecord(item.getRecordPath());
		playService.setHandler(recordHandler);
		
		playingIndex = position;
		expansionIndex = position;
	}
	
	/** 自动播放*/
	public void autoPlay(int playingIndex){
		this.isAutoPlay = true;
		
		playVoice(playingIndex, true);
	}
	
	public boolean isAutoPlay(){
		return isAutoPlay;
	}
	
	static class Holder {
		ImageView iconView;
		CustomTextView contentView , meaningView;
		
		TextView scoreView;
		
		View bottomView;
		ImageView voicePlayView;
		RecordView recordView;
		ImageView recordPlayView;
		
		ImageView askView;
	}
	
	@SuppressLint("HandlerLeak")
	class PlayVoiceHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				playState = 1;
				notifyDataSetChanged();
				if(isAutoPlay){
					activity.setPlayState(1);
					activity.scrollListView(playingIndex);
				}else{
					activity.setPlayState(2);
				}
				break;
			case 2:
				playState = 3;
				notifyDataSetChanged();
				
				if(isAutoPlay){
					activity.setPlayState(2);
				}
				break;
			case 4://播放完毕
				playComplete.put(playingIndex, true);
				
				if(isAutoPlay){
					playingIndex++;
					expansionIndex++;
					
					int totalCount = getCount();
					if(playingIndex+1>totalCount){
						playService.stop();
						expansionIndex = -1;
						
						if(isAutoPlay){
							activity.setPlayState(2);
							isAutoPlay = false;
						}
					}else{
						//执行下一个
						playVoice(playingIndex, true);
					}
					
				}else{
					playState = -1;
					playingIndex = -1;
				}
				
				notifyDataSetChanged();
				break;
			}
		}
	}
	
	@SuppressLint("HandlerLeak")
	class PlayRecordHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				playState = 2;
				notifyDataSetChanged();
				if(isAutoPlay){
					activity.setPlayState(2);
					isAutoPlay = false;
				}
				break;
			case 2:
				playState = 4;
				notifyDataSetChanged();
				break;
			case 4://播放完毕
				playState = -1;
				playingIndex = -1;
				notifyDataSetChanged();
				break;
			}
		}
	}
}
