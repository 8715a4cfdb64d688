/*
 * Plain stand-in for the chat SDK's chat manager (com.hyphenate.chat.EMChatManager). There is no
 * chat server: a sent message is accepted at once when the client is logged in (status onSuccess on
 * the main looper, so a callback set just after sendMessage still hears it) and fails with 201
 * otherwise. Messages arrive only through EMCallManager.ringForTest.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void sendMessage(final EMMessage message) {
        final boolean loggedIn = EMClient.getInstance().isLoggedInBefore();
        // Nothing is transmitted; the SDK sends the message to its server before answering.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                EMCallBack callback = message.statusCallback;
                if (callback == null) {
                    return;
                }
                if (loggedIn) {
                    callback.onSuccess();
                } else {
                    callback.onError(201, "not logged in");
                }
            }
        });
    }

    public void addMessageListener(EMMessageListener listener) {
        messageListeners.add(listener);
    }

    void deliver(List<EMMessage> messages) {
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
    }
}
