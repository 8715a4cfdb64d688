/*
 * Plain stand-in for the chat SDK's call-state listener
 * (com.hyphenate.chat.EMCallStateChangeListener), which BaseCallActivity implements; CallState and
 * CallError are nested so that it names them unqualified. Names are spelled as the app spells them
 * (DISCONNNECTED, ERROR_INAVAILABLE).
 */
package com.hyphenate.chat;

public interface EMCallStateChangeListener {

    enum CallState {
        CONNECTING,
        CONNECTED,
        ACCEPTED,
        DISCONNNECTED,
        RINGING,
        NETWORK_UNSTABLE,
        NETWORK_NORMAL
    }

    enum CallError {
        ERROR_NONE,
        REJECTED,
        ERROR_TRANSPORT,
        ERROR_INAVAILABLE,
        ERROR_BUSY,
        ERROR_NORESPONSE,
        ERROR_NO_DATA,
        ERROR_LOCAL_VERSION_SMALLER,
        ERROR_PEER_VERSION_SMALLER
    }

    void onCallStateChanged(CallState callState, CallError error);
}
