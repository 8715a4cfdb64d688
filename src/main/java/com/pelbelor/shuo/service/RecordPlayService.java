/*
 * Plays recordings through a shared LibVLC instance and relays player events to a screen. Clients
 * bind, get the service from RecordPlayControl, pass their Handler to setHandler, then call
 * playRecord, pause, continuePlay, pauseOrContinue or stop. Player events reach mVlcHandler only
 * after onStartCommand registers it with the LibVLC EventHandler singleton, so the service must
 * also be started. mVlcHandler rewrites each listed event into one of the MSG_ codes, adding
 * formatted times. onDestroy stops playback and detaches the event handler.
 */
package com.pelbelor.shuo.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.talrirex.shuo.R;
import com.pelbelor.shuo.utils.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcException;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;
import org.videolan.vlc.util.VLCInstance;

public class RecordPlayService extends Service {
    private LibVLC mMediaPlayer;
    /**
     * Holds the last URL passed to the player; it is never cleared, so it still holds a URL after
     * playback ends.
     */
    private String playingUrl = "";//正在播放的地址

    public static final int MSG_BUFFERING = 0;
    public static final int MSG_START = 1;
    public static final int MSG_PAUSE = 2;
    public static final int MSG_UPDATE = 3;
    public static final int MSG_COMPLETE = 4;
    public static final int MSG_STOP = 5;
    /**
     * Set by setHandler; while it is null, player events are dropped.
     */
    private Handler musicHandler;
    private RecordPlayControl control = new RecordPlayControl();


    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_STOP = "action_stop";

    // 把播放器事件转发给界面
    @SuppressLint("HandlerLeak")
    private Handler mVlcHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each event carries its type as the int "event" in the message data; unlisted types
            // fall to the default case and are ignored.
            if (msg != null && msg.getData() != null && musicHandler != null) {
                switch (msg.getData().getInt("event")) {
                    case 259:
                        Message message = musicHandler.obtainMessage();
                        message.what = MSG_BUFFERING;
                        musicHandler.sendMessage(message);
                        break;
                    case 260:
                        Message message1 = musicHandler.obtainMessage();
                        message1.what = MSG_START;
                        Bundle sData = new Bundle();
                        // mMediaPlayer is null after onDestroy, so onDestroy drops the events still
                        // queued.
                        sData.putString("total_time", getTime(mMediaPlayer.getLength()));
                        message1.setData(sData);
                        musicHandler.sendMessage(message1);
                        // Besides the Handler message, the start event is announced app-wide with
                        // the ACTION_PLAY broadcast.
                        sendBroadcast(new Intent(ACTION_PLAY));
                        break;
                    case 261:
                        Message message2 = musicHandler.obtainMessage();
                        message2.what = MSG_PAUSE;
                        musicHandler.sendMessage(message2);
                        break;
                    case 262:
                        Message message3 = musicHandler.obtainMessage();
                        message3.what = MSG_STOP;
                        musicHandler.sendMessage(message3);
                        break;
                    case 268:
                        Message message4 = musicHandler.obtainMessage();
                        message4.what = MSG_UPDATE;
                        Bundle data = new Bundle();
                        float current = mMediaPlayer.getPosition();
                        long totalTime = mMediaPlayer.getLength();
                        long currentTime = mMediaPlayer.getTime();
                        // getPosition is a fraction of the length, sent as a percent: 0.25 becomes
                        // 25.0.
                        data.putFloat("current", current * 100);
                        data.putString("current_time", getTime(currentTime));
                        data.putString("total_time", getTime(totalTime));
                        message4.setData(data);
                        musicHandler.sendMessage(message4);
                        break;
                    case 265:
                        // 向播放界面发出完成通知
                        Message message5 = musicHandler.obtainMessage();
                        message5.what = MSG_COMPLETE;
                        musicHandler.sendMessage(message5);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return control;
    }

    @Override
    public void onCreate() {
        try {
            mMediaPlayer = VLCInstance.getLibVlcInstance();
            // If getting the instance throws, the exception is only printed and mMediaPlayer stays
            // null.
            mMediaPlayer.setHardwareAcceleration(2);
        } catch (LibVlcException e) {
            e.printStackTrace();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        EventHandler em = EventHandler.getInstance();
        // Registration happens only on start requests, so a client that only binds gets no events.
        em.setHandler(mVlcHandler);
        // START_STICKY asks the system to restart the service if its process is killed.
        return START_STICKY;
    }

    public void playRecord(String play_url) {
        // Plays when nothing is playing or the URL differs, so repeating the current URL during
        // playback does nothing.
        if (!isPlaying() || !play_url.equals(playingUrl)) {
            //防止音频格式不支持的问题
            int start = play_url.lastIndexOf(".");
            // The extension is the text after the last dot, lowercased below: "a/b.MP3" gives
            // "mp3"; with no dot, lastIndexOf returns -1 and the whole URL is checked.
            String extName = play_url.substring(start + 1);
            if (!Constants.getAudioTypes().contains(extName.toLowerCase())) {
                Toast.makeText(getApplicationContext(), getString(R.string.unsupport_type) + extName, Toast.LENGTH_SHORT).show();
                Log.i("shuo", "播放地址:" + play_url);
            } else {
                mMediaPlayer.clearBuffer();
                // A path naming an existing file replaces the media list with that single item and
                // plays index 0, so no earlier entry stays queued.
                File file = new File(play_url);
                if (file.exists() && file.isFile()) {
                    Media m = new Media(mMediaPlayer, LibVLC.PathToURI(file.getAbsolutePath()));
                    MediaList medialist = mMediaPlayer.getMediaList();
                    medialist.clear();
                    medialist.add(m);
                    mMediaPlayer.playIndex(0);
                } else {//文件不存在认为是网络地址
                    mMediaPlayer.playMRL(play_url);

                }

                // Updated only when playback was attempted, so an unsupported type leaves the
                // previous URL in place.
                playingUrl = play_url;
                Log.i("shuo", "播放:" + play_url);
            }
        }
    }

    public void pause() {
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
    }

    public void continuePlay() {
        // Unlike pause, this calls play without checking the current state.
        mMediaPlayer.play();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer = null;
            EventHandler em = EventHandler.getInstance();
            // Detaching the handler stops the shared EventHandler from delivering to this
            // destroyed service.
            em.clearHandler();
        }
        mVlcHandler.removeCallbacksAndMessages(null);
    }


    public void pauseOrContinue() {
        if (mMediaPlayer.isPlaying())
            mMediaPlayer.pause();
        else
            mMediaPlayer.play();
    }

    public void stop() {
        mMediaPlayer.stop();
    }

    public void setHandler(Handler handler) {
        musicHandler = handler;
    }


    //毫秒转时间
    private String getTime(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
        // The formatter uses GMT so a millisecond count is shown as elapsed time without the local
        // offset: 83000 ms gives "01:23".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT00:00"));
        String hms = formatter.format(new Date(time));
        return hms;
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * Returned from onBind; getService gives bound clients this service object to call directly.
     */
    public class RecordPlayControl extends Binder {

        public RecordPlayService getService() {
            return RecordPlayService.this;
        }
    }
}
