/*
 * Plain stand-in for the player library's event hub (org.videolan.libvlc.EventHandler): the
 * stand-in LibVLC sends each player event to the Handler set here, as a Message whose data holds
 * the event code under "event".
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class EventHandler {

    static final int MediaPlayerPlaying = 260;
    static final int MediaPlayerPaused = 261;
    static final int MediaPlayerStopped = 262;
    static final int MediaPlayerEndReached = 265;
    static final int MediaPlayerPositionChanged = 268;

    private static final EventHandler instance = new EventHandler();

    private Handler handler;

    public static EventHandler getInstance() {
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void clearHandler() {
        handler = null;
    }

    void send(int event) {
        Handler target = handler;
        if (target != null) {
            Message msg = target.obtainMessage();
            Bundle data = new Bundle();
            data.putInt("event", event);
            msg.setData(data);
            target.sendMessage(msg);
        }
    }
}
