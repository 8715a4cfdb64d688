/*
 * Plain stand-in for the chat SDK's exception
 * (com.hyphenate.exceptions.EMServiceNotReadyException): thrown by EMCallManager.makeVoiceCall when
 * the chat client is not logged in.
 */
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends Exception {

    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
