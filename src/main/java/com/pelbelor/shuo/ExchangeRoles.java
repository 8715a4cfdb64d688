/*
 * Two services drive the screen. RecordPlayService plays each line's voice and reports completion
 * to PlayVoiceHandler, while RecordService is handed to each user row's RecordView for recording.
 * The list adapter is created only when the play service connects, so rows, taps and the play
 * button work only once playService is set. Auto play walks the lines through playLine: an app
 * line is played and its completion message moves things on, while a user line is highlighted and
 * the conversation moves on once its recording has been scored. playingIndex marks the highlighted
 * row, and -1 means none.
 */
package com.pelbelor.shuo;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.HttpRequest;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.talrirex.shuo.R;
import com.pelbelor.shuo.domain.Repeat;
import com.pelbelor.shuo.service.RecordPlayService;
import com.pelbelor.shuo.service.RecordService;
import com.pelbelor.shuo.utils.ScoreUtils;
import com.pelbelor.shuo.weiget.CustomTextView;
import com.pelbelor.shuo.weiget.RecordView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * 角色扮演: the dialogue of the repeat lesson played as a conversation. The app speaks the lines of
 * one role (even rows), the user records the lines of the other role (odd rows); each recording
 * is scored into DataApplication's role score map, which RepeatScoreActivity averages with the
 * repeat scores.
 */
public class ExchangeRoles extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** 用户扮演的角色: rows with position % 2 == USER_ROLE */
    private static final int USER_ROLE = 1;

    private ListView listView;
    private ImageView playView;
    private ArrayList<Repeat> datas;
    private RoleAdapter adapter;
    /**
     * The same map object as DataApplication's role score map, keyed by row position, so writes
     * here are seen by other screens without going through the intent.
     */
    private Map<Integer, Integer> roleScore;

    private RecordPlayService playService;
    private RecordService recordService;
    private RecordPlayServiceConnection mConn = new RecordPlayServiceConnection();
    private RecordServiceConnection mRecordConn = new RecordServiceConnection();
    /**
     * Receives play-completion messages from RecordPlayService once playVoice sets it as the
     * service's handler.
     */
    private PlayVoiceHandler voiceHandler = new PlayVoiceHandler();

    /** 当前句下标 */
    private int playingIndex = -1;
    /**
     * True while the conversation runs by itself; the play button sets it and stopAutoPlay clears
     * it.
     */
    private boolean isAutoPlay;
    /**
     * True when the current language name is 汉语; passed to each CustomTextView.setText call in the
     * rows.
     */
    private boolean showWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_roles);
        ((TextView) findViewById(R.id.title)).setText(R.string.exchange_roles_title);
        listView = (ListView) findViewById(R.id.list);
        playView = (ImageView) findViewById(R.id.play);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        playView.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        datas = getIntent().getParcelableArrayListExtra("data");
        if (datas == null) {
            datas = new ArrayList<>();
        }
        DataApplication app = (DataApplication) getApplication();
        // getLangueName falls back to "" rather than null, so equals always has a non-null
        // receiver.
        showWeb = app.getLangueName().equals("汉语");
        // Scores of an earlier role play are dropped; every line of the user's role counts, 0
        // until it is recorded.
        roleScore = app.getRoleMapScore();
        roleScore.clear();
        // For example, five lines give the keys 1 and 3 with value 0, so every user row has a
        // score to show before any recording.
        for (int i = 0; i < datas.size(); i++) {
            if (isUserLine(i)) {
                roleScore.put(i, 0);
            }
        }

        Intent playIntent = new Intent(getApplicationContext(), RecordPlayService.class);
        // The service is started as well as bound, so it keeps running after the unbind; the
        // connection sets playService and then creates the adapter.
        startService(playIntent);
        bindService(playIntent, mConn, Context.BIND_AUTO_CREATE);

        Intent recordIntent = new Intent(this, RecordService.class);
        startService(recordIntent);
        // The binding order does not matter: whichever connection arrives second, the rows end up
        // drawn with both services set.
        bindService(recordIntent, mRecordConn, Context.BIND_AUTO_CREATE);
    }

    private boolean isUserLine(int position) {
        // Row 0 and every other even row are the app's lines; the odd rows are the user's.
        return position % 2 == USER_ROLE;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.play:
                // adapter stays null until the play service connects, so before then the button
                // does nothing.
                if (adapter != null) {
                    if (isAutoPlay) {
                        stopAutoPlay();
                    } else {
                        isAutoPlay = true;
                        playView.setImageResource(R.drawable.record_pause);
                        // Auto play always restarts from the first line.
                        playLine(0);
                    }
                }
                break;
            case R.id.next:
                Intent intent = new Intent(this, RepeatScoreActivity.class);
                intent.putParcelableArrayListExtra("data", datas);
                // Request code 100; onActivityResult acts only on the result codes 291 and 292.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 单句播放原声
        stopAutoPlay();
        playVoice(position);
    }

    /**
     * Goes on with the conversation at the given line: the app's lines are played, at the user's
     * lines it waits for the recording.
     */
    private void playLine(int position) {
        // Past the last line, auto play ends and no row stays highlighted.
        if (position >= datas.size()) {
            stopAutoPlay();
            playingIndex = -1;
            adapter.notifyDataSetChanged();
            return;
        }
        if (isUserLine(position)) {
            // The user's line is only highlighted and nothing plays; the next step comes from
            // score's callback once the recording has been scored.
            playingIndex = position;
            adapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(position);
        } else {
            playVoice(position);
            listView.smoothScrollToPosition(position);
        }
    }

    /** 播放原声 */
    private void playVoice(int position) {
        Repeat item = datas.get(position);
        // The handler is set on every play, so each completion comes back to PlayVoiceHandler.
        playService.setHandler(voiceHandler);
        playService.playRecord(item.getVoice());
        playingIndex = position;
        adapter.notifyDataSetChanged();
        // The played voice is also downloaded to the item's local path when no file is there yet.
        File file = new File(item.getWordLocalPath());
        if (!file.exists()) {
            HttpRequest.download(item.getVoice(), file);
        }
    }

    private void stopAutoPlay() {
        // Guarded by isAutoPlay, so a tap while idle neither stops the service nor changes the
        // icon.
        if (isAutoPlay) {
            isAutoPlay = false;
            playService.stop();
            playView.setImageResource(R.drawable.record_play);
        }
    }

    /** 录音结束后评分 */
    private void score(final int position) {
        Repeat item = datas.get(position);
        String recordPath = item.getRecordPath();
        // Without a recording file nothing is scored, and in auto play the conversation stays at
        // this line.
        if (new File(recordPath).exists()) {
            ScoreUtils.getInstance().getScore(2, item.gettId(), recordPath, new ScoreUtils.ScoreListener() {
                SweetAlertDialog pDialog;

                @Override
                public void onStart() {
                    // A non-cancelable progress dialog covers the screen until onFinish dismisses
                    // it.
                    pDialog = new SweetAlertDialog(ExchangeRoles.this, SweetAlertDialog.PROGRESS_TYPE);
                    pDialog.getProgressHelper().setBarColor(Color.parseColor("#00c896"));
                    pDialog.setTitleText(getString(R.string.dialog_score));
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                public void onFinish(int score) {
                    pDialog.dismiss();
                    // The score replaces the line's 0 placeholder and shows in its row on the next
                    // redraw.
                    roleScore.put(position, score);
                    adapter.notifyDataSetChanged();
                    // 轮到用户的那句说完了，继续对话
                    if (isAutoPlay && playingIndex == position) {
                        // Both conditions must hold; a score for any other row, or one arriving
                        // after auto play has stopped, only updates the display.
                        playLine(position + 1);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 291 close, 292 next lesson: handed on to RepeatActivity
        if (resultCode == 291 || resultCode == 292) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the service and clearing the handler keeps completion messages from reaching
        // this destroyed screen.
        if (playService != null) {
            playService.stop();
            playService.setHandler(null);
        }
        // Unbinding both connections matches the two bindService calls in onCreate.
        unbindService(mConn);
        if (recordService != null) {
            recordService.stop();
        }
        unbindService(mRecordConn);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    class RecordPlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder's getService gives the running service; creating the adapter here means
            // every row is built with a play service available.
            RecordPlayService.RecordPlayControl control = (RecordPlayService.RecordPlayControl) service;
            playService = control.getService();
            adapter = new RoleAdapter();
            listView.setAdapter(adapter);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    class RecordServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            RecordService.RecordControl control = (RecordService.RecordControl) service;
            recordService = control.getService();
            // Redraws rows that were built while recordService was still null, so their
            // RecordViews get the service.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @SuppressLint("HandlerLeak")
    class PlayVoiceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == RecordPlayService.MSG_COMPLETE) {
                if (isAutoPlay) {
                    // In auto play a finished line leads to the next one; otherwise the highlight
                    // of the single line just played is cleared.
                    playLine(playingIndex + 1);
                } else {
                    playingIndex = -1;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * One row a line: the app's lines show the text, the user's lines also the record button and
     * the score.
     */
    class RoleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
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
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(ExchangeRoles.this).inflate(R.layout.item_exchange_roles, null, false);
                holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
                holder.contentView = (CustomTextView) convertView.findViewById(R.id.content);
                holder.meaningView = (CustomTextView) convertView.findViewById(R.id.meaning);
                holder.bottomView = convertView.findViewById(R.id.bottom);
                holder.recordView = (RecordView) convertView.findViewById(R.id.record);
                holder.scoreView = (TextView) convertView.findViewById(R.id.score);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Repeat item = datas.get(position);
            holder.contentView.setText(item.getContent(), showWeb, false);
            holder.meaningView.setText(item.getMeaning(), showWeb, false);
            if (!TextUtils.isEmpty(item.getIcon())) {
                ImageLoader.getInstance().displayImage(item.getIcon(), holder.iconView);
            } else if (position % 2 == 0) {
                holder.iconView.setImageResource(R.drawable.dialog_qa_icon);
            } else {
                holder.iconView.setImageResource(R.drawable.repeat_woman);
            }
            // The row at playingIndex is greyed; -1 matches no row.
            convertView.setBackgroundColor(playingIndex == position ? Color.parseColor("#D9D9D9") : Color.WHITE);

            if (isUserLine(position)) {
                holder.bottomView.setVisibility(View.VISIBLE);
                // roleScore has held a key for every odd row since onCreate, so this lookup always
                // finds a value.
                holder.scoreView.setText(roleScore.get(position) + getString(R.string.score));
                holder.recordView.setPlayService(recordService, item.getFileName());
                // Rows are recycled, so the listener is set again on each bind to score the
                // position shown now.
                holder.recordView.setOnRecordStopListener(new RecordView.OnRecordStopListener() {
                    @Override
                    public void onRecordStoped() {
                        score(position);
                    }

                    @Override
                    public void onRecordStart() {
                    }
                });
            } else {
                // A recycled view that last showed a user row has to hide the record bar again for
                // an app line.
                holder.bottomView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    static class Holder {
        ImageView iconView;
        CustomTextView contentView, meaningView;
        View bottomView;
        RecordView recordView;
        TextView scoreView;
    }
}
