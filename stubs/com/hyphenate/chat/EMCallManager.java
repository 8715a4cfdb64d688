/*
 * Plain stand-in for the chat SDK's voice-call manager (com.hyphenate.chat.EMCallManager). There
 * is no peer and no audio. Every state change reaches the registered listeners later, on the main
 * looper, never inside a call of this class:
 * - makeVoiceCall (logged in only, else EMServiceNotReadyException): CONNECTING, CONNECTED
 *   1.5 s later, and DISCONNNECTED with ERROR_NORESPONSE when nobody answers within 30 s;
 * - answerCall: ACCEPTED; rejectCall: DISCONNNECTED with REJECTED; endCall: DISCONNNECTED with
 *   ERROR_NONE. Each throws EMNoActiveCallException when there is no call to act on.
 *
 * Test hooks (only tests call them; the app never does):
 * - ringForTest(context, from, signal): a peer rings this user. The listeners of
 *   chatManager().addMessageListener receive the peer's signalling message, then
 *   the broadcast getIncomingCallBroadcastAction() goes to this app with extras "from" and
 *   "type" = "voice", and the call waits for answerCall/rejectCall (30 s).
 * - peerAnswersForTest(): the peer of an outgoing call answers: ACCEPTED.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMNoActiveCallException;
import com.hyphenate.exceptions.EMServiceNotReadyException;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMCallManager {

    /**
     * Fixed here; with the SDK the time to CONNECTED depends on the network and the peer.
     */
    private static final long CONNECTED_DELAY = 1500;
    private static final long NO_RESPONSE_TIMEOUT = 30000;

    private static final int IDLE = 0;
    private static final int OUTGOING = 1;
    private static final int INCOMING = 2;
    private static final int TALKING = 3;

    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Handler callHandler;
    private int call = IDLE;

    EMCallManager() {
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.action.INCOMING_CALL";
    }

    public void makeVoiceCall(String username) throws EMServiceNotReadyException {
        if (!EMClient.getInstance().isLoggedInBefore()) {
            throw new EMServiceNotReadyException("not logged in");
        }
        // The user name is ignored and no peer is rung, unlike the SDK, which calls that user.
        startCall(OUTGOING);
        report(CallState.CONNECTING, CallError.ERROR_NONE, 0);
        report(CallState.CONNECTED, CallError.ERROR_NONE, CONNECTED_DELAY);
    }

    public void answerCall() throws EMNoActiveCallException {
        if (call != INCOMING) {
            throw new EMNoActiveCallException("no incoming call");
        }
        talk();
    }

    public void rejectCall() throws EMNoActiveCallException {
        if (call != INCOMING) {
            throw new EMNoActiveCallException("no incoming call");
        }
        hangUp(CallError.REJECTED);
    }

    public void endCall() throws EMNoActiveCallException {
        if (call == IDLE) {
            throw new EMNoActiveCallException("no active call");
        }
        hangUp(CallError.ERROR_NONE);
    }

    /** Test hook: a peer rings this user (see the top of this file). */
    public void ringForTest(final Context context, final String from, final EMMessage signal) {
        startCall(INCOMING);
        callHandler.post(new Runnable() {
            @Override
            public void run() {
                EMClient.getInstance().chatManager().deliver(Collections.singletonList(signal));
                Intent intent = new Intent(getIncomingCallBroadcastAction());
                intent.setPackage(context.getPackageName());
                intent.putExtra("from", from);
                intent.putExtra("type", "voice");
                context.sendBroadcast(intent);
            }
        });
    }

    /** Test hook: the peer of an outgoing call answers (see the top of this file). */
    public void peerAnswersForTest() {
        if (call == OUTGOING) {
            talk();
        }
    }

    private void startCall(int kind) {
        if (callHandler != null && call != IDLE) {
            callHandler.removeCallbacksAndMessages(null);
        }
        callHandler = new Handler(Looper.getMainLooper());
        call = kind;
        callHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                call = IDLE;
                deliver(CallState.DISCONNNECTED, CallError.ERROR_NORESPONSE);
            }
        }, NO_RESPONSE_TIMEOUT);
    }

    private void talk() {
        callHandler.removeCallbacksAndMessages(null);
        call = TALKING;
        report(CallState.ACCEPTED, CallError.ERROR_NONE, 0);
    }

    private void hangUp(CallError error) {
        callHandler.removeCallbacksAndMessages(null);
        call = IDLE;
        report(CallState.DISCONNNECTED, error, 0);
    }

    private void report(final CallState state, final CallError error, long delay) {
        callHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                deliver(state, error);
            }
        }, delay);
    }

    private void deliver(CallState state, CallError error) {
        for (EMCallStateChangeListener listener : listeners) {
            listener.onCallStateChanged(state, error);
        }
    }
}
