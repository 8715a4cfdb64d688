/*
 * Plain stand-in for the chat SDK's connection listener (com.hyphenate.EMConnectionListener), as
 * service/HeartbeatService implements it. The stand-in client reports onConnected after a login.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
