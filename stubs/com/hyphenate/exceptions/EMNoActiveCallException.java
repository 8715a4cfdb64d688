/*
 * Plain stand-in for the chat SDK's exception (com.hyphenate.exceptions.EMNoActiveCallException):
 * thrown by EMCallManager.answerCall/rejectCall/endCall when there is no call to act on.
 */
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends Exception {

    public EMNoActiveCallException(String message) {
        super(message);
    }
}
