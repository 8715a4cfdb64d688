/*
 * Plain stand-in for the chat SDK's message (com.hyphenate.chat.EMMessage): the string and boolean
 * attributes and the status callback of the text message the app sends ahead of a call, and the
 * getters its DataApplication reads from a received one.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    private final Map<String, Object> attributes = new HashMap<>();
    EMCallBack statusCallback;

    private EMMessage() {
    }

    /** Content and receiver are not kept: with no chat server nothing reads them. */
    public static EMMessage createTxtSendMessage(String content, String toUser) {
        return new EMMessage();
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String defaultValue) {
        Object value = attributes.get(name);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
