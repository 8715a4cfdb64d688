/*
 * Lists best answers, each shown with its question, and lets the user play the question's voice
 * clip, follow or unfollow the question, like or unlike the answer, and open a reply dialog. The
 * constructor starts and binds RecordPlayService. Once connected, the service reports through
 * StateHandler, which works with the voice listener to keep playingIndex, the row drawn as
 * playing. The action listeners send users who are not logged in to Login; otherwise they post a
 * form request, update the row's model on success and redraw. cancelRequst removes the pending
 * requests by this adapter's key and undoes the constructor's binding.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.Login;
import com.pelbelor.shuo.domain.BestWritingAndQA;
import com.pelbelor.shuo.domain.WritingAndQA;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.utils.Constants;
import com.pelbelor.shuo.utils.LocalDataManager;
import com.pelbelor.shuo.utils.MyHttpCycleContext;
import com.pelbelor.shuo.utils.Util;
import com.pelbelor.shuo.weiget.DialogBestReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Headers;

public class BestWritingAdapter extends BaseAdapter implements MyHttpCycleContext {
    /**
     * Appending this instance's hash code gives each adapter its own key, and cancelRequst removes
     * tasks by it.
     */
    protected final String HTTP_TASK_KEY = "HttpTaskKey_" + this.hashCode();
    /**
     * Null until onServiceConnected runs; VoiceClickListener ignores taps while it is null.
     */
    private RecordPlayService playService;

    private List<BestWritingAndQA> datas = new ArrayList<>();
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
    /**
     * List position of the row drawn as playing, or -1 for none; set when a clip starts and reset
     * by StateHandler.
     */
    private int playingIndex = -1;
    private Context context;
    /**
     * Value 1 labels rows with the question string and 2 with the writing string; the value is
     * also passed on to DialogBestReply.
     */
    private int type;
    private boolean isSort;// 为true时，点赞后重新排序

    @Override
    public String getHttpTaskKey() {
        return HTTP_TASK_KEY;
    }

    @Override
    public Context getContext() {
        return context;
    }

    public BestWritingAdapter(Context context, int type ,boolean isSort) {
        this.context = context;
        this.type = type;
        this.isSort = isSort;

        // 初始化语音播放服务
        Intent playIntent = new Intent(context, RecordPlayService.class);
        // The service is both started and bound, so it keeps running after cancelRequst unbinds
        // it, until something stops it.
        context.startService(playIntent);
        // Binding is asynchronous, so playService stays null until the connection callback
        // arrives.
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
        // Positions double as ids.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Each inflated row gets one Holder, cached in its tag, so recycled rows skip the view
        // lookups.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_qa_best, null, false);
            holder.subTypeView = (TextView) convertView
                    .findViewById(R.id.sub_type);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.content);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            holder.msgView = (ImageView) convertView.findViewById(R.id.msg);
            holder.bestView = (ImageView) convertView.findViewById(R.id.best);

            holder.headView = (ImageView) convertView.findViewById(R.id.head);
            holder.answerNameView = (TextView) convertView
                    .findViewById(R.id.answer_name);
            holder.answerContentView = (TextView) convertView.findViewById(R.id.answer_content);
            holder.likeView = (TextView) convertView.findViewById(R.id.like);

            holder.questionVoiceView = (ImageView) convertView.findViewById(R.id.item_question_voice);
            holder.answerVoiceView = (ImageView) convertView.findViewById(R.id.item_answer_voice);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final BestWritingAndQA wa = datas.get(position);
        // The same fixed prefix goes before the title, time and user name, and the title is parsed
        // as HTML.
        holder.titleView.setText("\u3000\u3000" + Html.fromHtml(wa.getQuestionVo().getTitle()));
        holder.contentView.setText(wa.getQuestionVo().getContent());
        holder.timeView.setText("\u3000\u3000"
                + Constants.getCommentTime(wa.getQuestionVo().getCreateTime()));
        holder.nameView.setText("\u3000\u3000" + wa.getQuestionVo().getAppUser().getUsername());
        // Listeners are made anew on each bind, so they capture this row's item rather than the
        // item the recycled view showed before.
        holder.msgView.setOnClickListener(new MsgClickListener(wa));

        ImageLoader.getInstance().displayImage(wa.getAppUser().getIcon(),
                holder.headView);
        holder.answerNameView.setText(context.getString(R.string.bsw_qa)
                + wa.getAnswerUser());
        holder.answerContentView.setText(wa.getContent());

        holder.likeView.setText(wa.getLikeCount()+"");
        holder.likeView.setOnClickListener(new LikeClickListener(wa));

        if (type == 1) {
            holder.subTypeView.setText(R.string.bsw_question);
        } else if (type == 2) {
            holder.subTypeView.setText(R.string.bsw_write);
        }

        WritingAndQA vo = wa.getQuestionVo();
        // Both the voice and follow controls depend on the question object; without one, the voice
        // icon is hidden.
        if(vo == null){
            holder.questionVoiceView.setVisibility(View.GONE);
        }else{
            String voice = vo.getVoice();
            if(TextUtils.isEmpty(voice)){
                holder.questionVoiceView.setVisibility(View.GONE);
            }else{
                holder.questionVoiceView.setVisibility(View.VISIBLE);
                holder.questionVoiceView.setOnClickListener(new VoiceClickListener(voice, position));
                // Only the row whose position equals playingIndex shows the pause icon; with
                // playingIndex 3, row 3 shows pause and every other row that has a clip shows
                // play.
                if(playingIndex == position){
                    holder.questionVoiceView.setImageResource(R.drawable.record_pause);
                }else{
                    holder.questionVoiceView.setImageResource(R.drawable.record_play);
                }
            }
            // isAttention 0 gives a gray icon whose tap follows; any other value gives the full
            // icon whose tap unfollows. The success handlers flip the value, so the next redraw
            // swaps the listener.
            if(vo.getIsAttention() == 0){
                holder.bestView.setImageResource(R.drawable.best_icon_gray);
                holder.bestView.setOnClickListener(new AttentionClickListener(wa));
            }else{
                holder.bestView.setImageResource(R.drawable.best_icon);
                holder.bestView.setOnClickListener(new DelAttentionClickListener(wa));
            }
        }

        // The answer voice icon is hidden in every row.
        holder.answerVoiceView.setVisibility(View.GONE);

        return convertView;
    }

    @SuppressLint("HandlerLeak")
    class StateHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 4:// 播放停止
                    // Clearing the index and redrawing turns the playing row's pause icon back to
                    // play.
                    playingIndex = -1;
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    class RecordPlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to RecordPlayService's RecordPlayControl; stopping first means no
            // earlier clip is still playing when this adapter takes over the handler.
            playService = ((RecordPlayService.RecordPlayControl) service).getService();
            playService.stop();

            // 初始化语音监听事件
            playService.setHandler(new StateHandler());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private class MsgClickListener implements View.OnClickListener {

        BestWritingAndQA wa = null;

        public MsgClickListener(BestWritingAndQA wa) {
            this.wa = wa;
        }

        @Override
        public void onClick(View v) {
            // 是否已登录
            if (!LocalDataManager.isLogin(context)) {
                context.startActivity(new Intent(context, Login.class));
            } else {
                DialogBestReply dialog = new DialogBestReply(context, wa, type);
                dialog.show();
            }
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
            // Taps before the service connects do nothing, and tapping the row that is already
            // playing neither restarts nor stops it.
            if(playService == null) return;
            if(playingIndex == position){
                return;
            }
            // Example: with row 2 playing, tapping row 5 plays row 5's clip and sets playingIndex
            // to 5; the redraw then shows pause on row 5 and play on row 2.
            playService.playRecord(voice);
            playingIndex = position;
            notifyDataSetChanged();
        }
    }

    class AttentionClickListener implements View.OnClickListener{
        private BestWritingAndQA wa;

        public AttentionClickListener(BestWritingAndQA wa){
            this.wa = wa;
        }

        @Override
        public void onClick(View v){
            // 是否已登录
            if (!LocalDataManager.isLogin(context)) {
                context.startActivity(new Intent(context, Login.class));
            } else {
                RequestParams params = new RequestParams(BestWritingAdapter.this);
                params.addFormDataPart("tId", LocalDataManager.getTid(context));
                // The question's tId is sent as questionId.
                params.addFormDataPart("questionId", wa.getQuestionVo().gettId());
                params.addFormDataPart("languageVersion", 1);

                HttpRequest.post("https://api.example/app/question/attentionQuestion", params, new JsonHttpRequestCallback(){

                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        // On code 1 the local model is marked as followed and its count is raised
                        // by one before the redraw. Other codes leave the model unchanged and show
                        // nothing, while request failures toast the error text.
                        if(1 == code){
                            wa.getQuestionVo().setIsAttention(1);
                            wa.getQuestionVo().setAttentionCount(wa.getQuestionVo().getAttentionCount()+1);
                            notifyDataSetChanged();
                            Util.showToast(context, context.getString(R.string.bsw_attent_success));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        Util.showToast(context, msg);
                    }
                });
            }
        }
    }

    class DelAttentionClickListener implements View.OnClickListener{
        private BestWritingAndQA wa;

        public DelAttentionClickListener(BestWritingAndQA wa){
            this.wa = wa;
        }

        @Override
        public void onClick(View v){
            // 是否已登录
            if (!LocalDataManager.isLogin(context)) {
                context.startActivity(new Intent(context, Login.class));
            } else {
                RequestParams params = new RequestParams(BestWritingAdapter.this);
                params.addFormDataPart("tId", LocalDataManager.getTid(context));
                params.addFormDataPart("questionId", wa.getQuestionVo().gettId());
                params.addFormDataPart("languageVersion", 1);

                HttpRequest.post("https://api.example/app/question/cancelAttentionQuestion", params, new JsonHttpRequestCallback(){

                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        if(1 == code){
                            // Mirrors following: marks the question as unfollowed and lowers its
                            // count by one.
                            wa.getQuestionVo().setIsAttention(0);
                            wa.getQuestionVo().setAttentionCount(wa.getQuestionVo().getAttentionCount()-1);
                            notifyDataSetChanged();
                            Util.showToast(context, context.getString(R.string.bsw_unattent_success));
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                        Util.showToast(context, msg);
                    }
                });
            }
        }
    }

    class LikeClickListener implements View.OnClickListener {
        private String url;
        private BestWritingAndQA wa = null;

        /**
         * url is fixed when the listener is built. getView builds a fresh listener on each bind
         * and a successful reply redraws, so the url follows the current isLike.
         */
        public LikeClickListener(BestWritingAndQA wa) {
            this.wa = wa;
            if(wa.getIsLike() == 0){
                url = "https://api.example/app/question/likeAnswer";
            }else{
                url = "https://api.example/app/question/cancelLikeAnswer";
            }
        }

        @Override
        public void onClick(View v) {
            // 是否已登录
            if (!LocalDataManager.isLogin(context)) {
                context.startActivity(new Intent(context, Login.class));
            } else {
                RequestParams params = new RequestParams(BestWritingAdapter.this);
                params.addFormDataPart("tId", LocalDataManager.getTid(context));
                params.addFormDataPart("answerId", wa.gettId());
                params.addFormDataPart("languageVersion", 1);

                HttpRequest.post(url, params, new JsonHttpRequestCallback(){

                    @Override
                    protected void onSuccess(Headers headers, JSONObject t) {
                        super.onSuccess(headers, t);
                        int code = t.getIntValue("code");
                        if(code == 1){
                            // Example: isLike 0 with 7 likes posts to likeAnswer; on success the
                            // count becomes 8 and isLike 1, and the next bind points the new
                            // listener at cancelLikeAnswer.
                            if(wa.getIsLike() == 0){
                                wa.setLikeCount(wa.getLikeCount()+1);
                                wa.setIsLike(1);
                            }else{
                                wa.setLikeCount(wa.getLikeCount()-1);
                                wa.setIsLike(0);
                            }
                            if(isSort){
                                // Sorts the adapter's list in place by BestWritingAndQA's natural
                                // order, so the liked row can move to another position.
                                Collections.sort(datas);
                            }
                            notifyDataSetChanged();
                        }
                        // The server's message is shown whatever the code.
                        Toast.makeText(context,t.getString("message"),Toast.LENGTH_SHORT).show();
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

    static class Holder {
        TextView subTypeView, titleView, contentView, nameView, timeView,
                answerNameView, answerContentView;
        ImageView msgView, bestView, headView, questionVoiceView, answerVoiceView;
        TextView likeView;
    }

    public void notifyDataSetChanged(List<BestWritingAndQA> datas) {
        // Keeps the caller's list itself, so later sorting after a like reorders that same list.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void cancelRequst() {
        // Removes the pending requests registered under this adapter's key and unbinds the
        // connection made in the constructor.
        HttpTaskHandler.getInstance().removeTask(HTTP_TASK_KEY);
        context.unbindService(mConn);
    }
}
