/*
 * Shows a feed of Dynamic posts in a list view and handles two actions on each row: playing the
 * post's voice clip and sending a like. getView binds each post's HTML title and content, author
 * name and avatar, counts, publish time and picture. It then attaches new listeners that capture
 * that row's Dynamic. The like listener posts a form to the server. When the reply arrives, it
 * updates the captured Dynamic in place and calls notifyDataSetChanged so the icon and count
 * redraw. A single VoicePlayer is shared by all rows.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.HttpCycleContext;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.JsonHttpRequestCallback;
import cn.finalteam.okhttpfinal.RequestParams;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Dynamic;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.TimeUtil;
import com.pelbelor.shuo.utils.VoicePlayer;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;

public class DynamicAdapter extends BaseAdapter {
	private List<Dynamic> datas = new ArrayList<Dynamic>();
	private Context context;
	private VoicePlayer voicePlayer;
	/**
	 * Overwritten on every getView call, so it refers only to the row bound most recently.
	 */
	ViewHolder holder;

	public DynamicAdapter(Context context) {
		this.context = context;
		// Created once per adapter and used by every VoiceClickListener.
		this.voicePlayer = new VoicePlayer();
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Dynamic getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The ViewHolder constructor binds its fields through ButterKnife, so the holder is
			// ready as soon as it is stored as the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_dynamic_list, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Dynamic dynamic = getItem(position);
		// Title and content are parsed as HTML, so markup in them is rendered rather than shown as
		// text.
		holder.tvTitle.setText(Html.fromHtml(dynamic.getTitle()));
		holder.tvContent.setText(Html.fromHtml(dynamic.getContent()));
		holder.tvNickName.setText(dynamic.getAppUser().getUsername());
		// Appending an empty string turns the counts into text; passing the int straight to
		// setText would be read as a string resource id.
		holder.tvPraiseNumber.setText(dynamic.getLikeCount() + "");
		holder.tvCommentNumber.setText(dynamic.getAnswerCount() + "");
		holder.tvPublishTime.setText(TimeUtil.getDynamicTime(dynamic.getCreateTime()));
		

		ImageLoader.getInstance().displayImage(dynamic.getAppUser().getIcon(), holder.imgHead);
		ImageLoader.getInstance().displayImage(dynamic.getPic(), holder.imgIcon);
		// An isLike of 1 selects the highlighted icon; any other value shows the plain one.
		holder.imgPraise.setImageResource(dynamic.getIsLike() == 1 ? R.mipmap.item_dynamic_list_praise_click_pic
				: R.mipmap.item_dynamic_list_praise_pic);

		// Listeners are replaced on each bind, so a recycled row acts on the post it now shows,
		// not the one it showed before.
		holder.layoutPraise.setOnClickListener(new PraiseClickListener(dynamic));
		holder.imgIcon.setOnClickListener(new VoiceClickListener(dynamic));
		holder.layoutComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		return convertView;
	}
	
	public void notifyDataSetChanged(List<Dynamic> articleList) {
		// Keeps the caller's list itself, not a copy; a null list yields an empty view through
		// getCount.
		datas = articleList;
		notifyDataSetChanged();
	}

	 static class ViewHolder {
		@Bind(R.id.item_dynamic_list_title_tv)
		TextView tvTitle;
		@Bind(R.id.item_dynamic_list_content_tv)
		TextView tvContent;
		@Bind(R.id.item_dynamic_list_icon_img)
		ImageView imgIcon;
		@Bind(R.id.item_dynamic_list_head_img)
		ImageView imgHead;
		@Bind(R.id.item_dynamic_list_praise_img)
		ImageView imgPraise;
		@Bind(R.id.item_dynamic_list_comment_img)
		ImageView imgComment;
		@Bind(R.id.item_dynamic_list_publishTime_tv)
		TextView tvPublishTime;
		@Bind(R.id.item_dynamic_list_nickname_tv)
		TextView tvNickName;
		@Bind(R.id.item_dynamic_list_comment_number_tv)
		TextView tvCommentNumber;
		@Bind(R.id.item_dynamic_list_praise_number_tv)
		TextView tvPraiseNumber;

		@Bind(R.id.item_dynamic_list_praise_container)
		LinearLayout layoutPraise;
		@Bind(R.id.item_dynamic_list_comment_container)
		LinearLayout layoutComment;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	class VoiceClickListener implements View.OnClickListener {

		Dynamic dynamic;

		public VoiceClickListener(Dynamic dynamic) {
			this.dynamic = dynamic;
		}

		@Override
		public void onClick(View v) {
			voicePlayer.playSound(dynamic.getVoice());
		}
	}

	class PraiseClickListener implements View.OnClickListener {

		Dynamic dynamic;

		public PraiseClickListener(Dynamic dynamic) {
			this.dynamic = dynamic;
		}

		@Override
		public void onClick(View v) {
			// The cast requires the adapter's context to implement HttpCycleContext; any other
			// context throws ClassCastException when the like is tapped.
			RequestParams params = new RequestParams((HttpCycleContext) context);
			// The form carries the locally stored tId, the post's id as questionId and the app's
			// languageVersion string.
			params.addFormDataPart("tId", LocalDataManager.getTid(context));
			params.addFormDataPart("questionId", dynamic.getTId());
			params.addFormDataPart("languageVersion", context.getString(R.string.languageVersion));
			HttpRequest.post("https://api.app.example/shuoshuo/question/likeQuestion", params, new JsonHttpRequestCallback() {
				@Override
				protected void onSuccess(Headers headers, JSONObject t) {
					super.onSuccess(headers, t);
					int code = t.getIntValue("code");
					// A code of 1 marks the post liked and raises its count by one, e.g. 4 becomes
					// 5; any other code marks it not liked and leaves the count as it was.
					if (code == 1) {
						dynamic.setIsLike(1);
						dynamic.setLikeCount(dynamic.getLikeCount() + 1);

					} else {
						dynamic.setIsLike(0);
					}
					// Redraws all rows so the changed Dynamic shows its new icon and count.
					notifyDataSetChanged();
				}
			});
		}
	}
}
