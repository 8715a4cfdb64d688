/*
 * Plain stand-in for the chat SDK's client (com.hyphenate.chat.EMClient): chat sign-in and voice
 * calls are not rebuilt, and there is no chat server. login accepts any non-empty user name and
 * password and logout always succeeds; both answer asynchronously on the main looper. The client
 * counts as logged in (and connected) from a successful login until logout, for the life of the
 * process. No init call is needed.
 */
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMCallManager callManager = new EMCallManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    public boolean isLoggedInBefore() {
        // Lost when the process ends; the SDK remembers a login across restarts.
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Any non-empty credentials succeed; the SDK verifies them with its server.
                if (TextUtils.isEmpty(username)) {
                    callback.onError(101, "username is empty");
                } else if (TextUtils.isEmpty(password)) {
                    callback.onError(102, "password is empty");
                } else {
                    currentUser = username;
                    callback.onSuccess();
                    for (EMConnectionListener listener : connectionListeners) {
                        listener.onConnected();
                    }
                }
            }
        });
    }

    public void logout(boolean unbindToken, final EMCallBack callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                currentUser = null;
                callback.onSuccess();
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
