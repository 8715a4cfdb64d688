/*
 * Plain stand-in for the chat SDK's operation callback (com.hyphenate.EMCallBack): chat and voice
 * calls are not rebuilt. Members as the app's anonymous implementations use them.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
