/*
 * Plays one audio URL at a time through a MediaPlayer that is created lazily and dropped after
 * each playback ends or fails. The url field remembers the last source, so calling playSound again
 * with the same URL while it plays acts as a stop toggle. Completion and error both call
 * releaseMediaPlayer, which nulls the field, so the next playSound builds a fresh player.
 * audioTime is written in whole seconds from the prepared callback.
 */
package com.pelbelor.shuo.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class VoicePlayer {
    private MediaPlayer mediaPlayer;
    private String url = "";

    private int audioTime;

    public int getAudioTime() {
        return audioTime;
    }

    public void setAudioTime(int audioTime) {
        this.audioTime = audioTime;
    }

    public void playSound(String name) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Toggle rule: if "a/b.mp3" is playing and playSound("a/b.mp3") is called again, the
        // player is stopped and nothing new starts. An empty or null name also only stops.
        if (TextUtils.isEmpty(name) || (mediaPlayer.isPlaying() && url.equals(name))) {
            mediaPlayer.stop();
            return;
        }

        url = name;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // reset() returns a reused player to the idle state, which setDataSource requires.
        mediaPlayer.reset();



        String voiceName = name.substring(name.lastIndexOf('/')+1);
        String nameRest = name.substring(0,name.lastIndexOf('/')+1);//URL截取Name
        Log.e("xxx", "  playSound 2222  name="+nameRest+ Uri.encode(voiceName));
        // Failures in setDataSource or prepare are only printed; the listeners below are still
        // attached.
        try {
            mediaPlayer.setDataSource(nameRest+Uri.encode(voiceName));
            LogUtil.logString(this, "setDataSource;// 缓冲 ** mediaPlayer.getDuration():" + mediaPlayer.getDuration());

            // Synchronous prepare blocks the calling thread until the source is buffered.
            mediaPlayer.prepare();
            LogUtil.logString(this, "mediaPlayer.prepare();// 缓冲 ** mediaPlayer.getDuration():" + mediaPlayer.getDuration());
        } catch (Exception e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // 播放音乐完成后
            @Override
            public void onCompletion(MediaPlayer mp) {
                // 释放MediaPlayer
                releaseMediaPlayer();

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // 释放MediaPlayer
                releaseMediaPlayer();
                // Returning false makes MediaPlayer also invoke the completion listener, whose
                // second release call finds the field null and does nothing.
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            // 准备好了，
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
                LogUtil.logString(this, "setOnPreparedListener ** mediaPlayer.getDuration():" + mediaPlayer.getDuration());
                // Duration is in milliseconds and is truncated to seconds, e.g. 65400 ms gives 65.
                setAudioTime((mediaPlayer.getDuration() / 1000));
            }
        });
    }

    /**
     * Stops, releases and nulls the player; after the first call, repeated calls only log.
     */
    public void releaseMediaPlayer() {
        Log.e("---xxx---", (mediaPlayer == null) ? "mediaPlayer is null":"mediaPlayer is not null");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
