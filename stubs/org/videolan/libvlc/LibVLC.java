/*
 * Plain stand-in for the player library (org.videolan.libvlc.LibVLC): audio playback is not rebuilt
 * and no sound is made. A media "plays" for its length (what MediaMetadataRetriever finds for a
 * local file, otherwise 3 s; network addresses are not opened), with its time running on the clock,
 * and EventHandler hears, on the main looper: Playing (260) on play or resume, PositionChanged
 * (268) every 500 ms while playing, Paused (261), Stopped (262) and EndReached (265).
 */
package org.videolan.libvlc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Playback is kept as a clock: start records startedAt, getTime adds the time since then to
 * elapsed and caps it at length, and pause folds the running time back into elapsed. A tick
 * reposts itself, with a shorter last delay, until getTime reaches length, and then sends
 * EndReached. setHardwareAcceleration and clearBuffer have empty bodies, so their arguments and
 * calls change nothing.
 */
public class LibVLC {

    private static final long DEFAULT_LENGTH = 3000;
    private static final long TICK = 500;

    private final MediaList mediaList = new MediaList();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mrl;
    private long length;
    private long elapsed;
    private long startedAt;
    private boolean playing;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (getTime() >= length) {
                elapsed = length;
                playing = false;
                EventHandler.getInstance().send(EventHandler.MediaPlayerEndReached);
            } else {
                EventHandler.getInstance().send(EventHandler.MediaPlayerPositionChanged);
                scheduleTick();
            }
        }
    };

    public static String PathToURI(String path) {
        return Uri.fromFile(new File(path)).toString();
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void clearBuffer() {
    }

    public MediaList getMediaList() {
        return mediaList;
    }

    public void playIndex(int position) {
        playMRL(mediaList.get(position).mrl);
    }

    public void playMRL(String mrl) {
        this.mrl = mrl;
        length = lengthOf(mrl);
        elapsed = 0;
        start();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (playing) {
            elapsed = getTime();
            playing = false;
            handler.removeCallbacks(tick);
            post(EventHandler.MediaPlayerPaused);
        }
    }

    public void play() {
        if (!playing && mrl != null) {
            if (elapsed >= length) {
                elapsed = 0;
            }
            start();
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (mrl != null && elapsed < length) {
            post(EventHandler.MediaPlayerStopped);
        }
        playing = false;
        elapsed = 0;
        mrl = null;
    }

    public long getLength() {
        return length;
    }

    public long getTime() {
        long time = playing ? elapsed + SystemClock.uptimeMillis() - startedAt : elapsed;
        return Math.min(time, length);
    }

    public float getPosition() {
        return length > 0 ? (float) getTime() / length : 0f;
    }

    private void start() {
        handler.removeCallbacksAndMessages(null);
        startedAt = SystemClock.uptimeMillis();
        playing = true;
        post(EventHandler.MediaPlayerPlaying);
        scheduleTick();
    }

    private void scheduleTick() {
        handler.postDelayed(tick, Math.min(TICK, length - getTime()));
    }

    private void post(final int event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                EventHandler.getInstance().send(event);
            }
        });
    }

    private static long lengthOf(String mrl) {
        if (!mrl.startsWith("file:")) {
            return DEFAULT_LENGTH;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(Uri.parse(mrl).getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long ms = duration != null ? Long.parseLong(duration) : 0;
            return ms > 0 ? ms : DEFAULT_LENGTH;
        } catch (RuntimeException e) {
            return DEFAULT_LENGTH;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
    }
}
