/*
 * Lists Message answers in a BaseAdapter, one row per answer. notifyDataSetChanged(List<Message>)
 * flattens the messages into datas and tags each answer with its message's question. getView then
 * reads that question for the title line, the picture and the detail link. Rows are recycled
 * through a ViewHolder kept in the view's tag, and a single VoicePlayer plays the clips for every
 * row's voice click listener until releaseVoice is called.
 */
package com.pelbelor.shuo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.DynamicDetailActivity;
import com.pelbelor.shuo.domain.Message;
import com.pelbelor.shuo.utils.TimeUtil;
import com.pelbelor.shuo.utils.VoicePlayer;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * A flat list of answers across all messages, replaced only through
     * notifyDataSetChanged(List).
     */
    private List<Message.AnswersBean> datas = new ArrayList<>();

    private VoicePlayer mVoicePlayer;
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
        mVoicePlayer = new VoicePlayer();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Message.AnswersBean getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift whenever the list is rebuilt.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A fresh row is inflated without a parent, scaled by AutoUtils and given its holder as
        // its tag. A recycled row only needs its holder read back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_message, null, false);
            AutoUtils.autoSize(convertView);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the first row shows the divider. Both branches are set because a recycled row may
        // still carry the other state.
        if (position == 0)  holder.viewSplit.setVisibility(View.VISIBLE);
        else                holder.viewSplit.setVisibility(View.GONE);

        final Message.AnswersBean answersBean = datas.get(position);

        holder.tvNickName.setText(answersBean.getAppUser().getUsername());
        holder.tvCreateTime.setText(TimeUtil.getDynamicTime(answersBean.getCreateTime()));
        holder.tvComment.setText(Html.fromHtml(answersBean.getContent()));

        if (TextUtils.isEmpty(answersBean.getContent())) holder.tvComment.setVisibility(View.GONE);
        else                                           holder.tvComment.setVisibility(View.VISIBLE);

        // The voice container appears only for answers that have a voice value. Its listener is
        // replaced on each bind, so a recycled row plays the clip of the answer it now shows.
        if (!TextUtils.isEmpty(answersBean.getVoice())){
            holder.containerVoice.setVisibility(View.VISIBLE);
            holder.containerVoice.setOnClickListener(new VoicePlayClickListener(answersBean));
        } else holder.containerVoice.setVisibility(View.GONE);

        holder.tvDynamicTitle.setText("原帖："+Html.fromHtml(answersBean.getQuestionVoBean().getTitle()));

        // A new listener is built on each bind and captures this row's answer. A tap opens
        // DynamicDetailActivity with that answer's question tId passed as the questionId extra.
        holder.layoutMyDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailActivity.class);
                intent.putExtra("questionId", answersBean.getQuestionVoBean().getTId());
                context.startActivity(intent);
            }
        });

        ImageLoader.getInstance().displayImage(answersBean.getAppUser().getIcon(), holder.imgOther);
        ImageLoader.getInstance().displayImage(answersBean.getQuestionVoBean().getPic(), holder.imgMyHead);

        return convertView;
    }

    /**
     * Rebuilds datas from scratch, and a null list leaves it empty. Otherwise each message's
     * answers are appended in order: messages with 2 and 3 answers give rows 0 to 4, and the first
     * two rows point at the first message's question. Each answer list must be non-null because it
     * is iterated directly. The no-argument notifyDataSetChanged then redraws the list.
     */
    public void notifyDataSetChanged(List<Message> list) {
        datas.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); ++i) {
                List<Message.AnswersBean> answersBeanList = list.get(i).getAnswers();
                for (Message.AnswersBean answersBean : answersBeanList) {
                    answersBean.setQuestionVoBean(list.get(i).getQuestionVo()); // 设置问题
                }
                datas.addAll(answersBeanList);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Delegates to the single VoicePlayer that every row's voice listener plays through.
     */
    public void releaseVoice(){
        mVoicePlayer.releaseMediaPlayer();
    }

    /**
     * Holds one row's views, which ButterKnife.bind fills from the id on each field.
     */
    static class ViewHolder {
        @Bind(R.id.item_my_message_other_head_img)
        ImageView imgOther;                      // 头像

        @Bind(R.id.item_my_message_nickName_tv)
        TextView tvNickName;                     // 昵称

        @Bind(R.id.item_my_message_createTime_tv)
        TextView tvCreateTime;                   // 时间

        @Bind(R.id.item_my_message_comment_tv)
        TextView tvComment;                      // 说的话

        @Bind(R.id.item_my_message_my_head_img)
        ImageView imgMyHead;                     // 我的头像

        @Bind(R.id.item_my_message_dynamic_title_tv)
        TextView tvDynamicTitle;                 // 动态标题

        @Bind(R.id.item_my_message_split_view)
        View viewSplit;                          // 分割线

        @Bind(R.id.item_my_message_voice_container)
        FrameLayout containerVoice; // 声音容器

        @Bind(R.id.item_my_message_voice_timer_tv)
        TextView tvTimer;                        // 声音长度

        @Bind(R.id.item_my_message_my_dynamic_container)
        LinearLayout layoutMyDynamic;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 声音播放事件
     */
    private class VoicePlayClickListener implements View.OnClickListener {
        /**
         * The answer captured at bind time; its voice value goes to the shared player on each
         * click.
         */
        private Message.AnswersBean answersBean;

        public VoicePlayClickListener(Message.AnswersBean answersBean){
            this.answersBean = answersBean;
        }

        @Override
        public void onClick(View v) {
            mVoicePlayer.playSound(answersBean.getVoice());
        }
    }

}
