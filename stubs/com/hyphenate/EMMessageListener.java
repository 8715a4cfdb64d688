/*
 * Plain stand-in for the chat SDK's incoming-message listener (com.hyphenate.EMMessageListener),
 * for the app's DataApplication, which keeps the call details a caller sends ahead of a voice call.
 * The stand-in has no peers: messages arrive only through EMCallManager.ringForTest.
 */
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);
}
