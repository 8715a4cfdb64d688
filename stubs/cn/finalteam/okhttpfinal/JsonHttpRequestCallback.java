/*
 * Working replacement for cn.finalteam.okhttpfinal.JsonHttpRequestCallback (OkHttpFinal, not served
 * by any registry): the callbacks of one request, all run on the main thread by HttpRequest.
 * onStart comes first, then onSuccess (2xx reply holding a JSON object) or onFailure(code,
 * message), then onFinish. Failure codes: the HTTP status for a non-2xx reply, 1001 empty reply,
 * 1002 reply that is not a JSON object, 1003 network failure, 1004 timeout.
 */
package cn.finalteam.okhttpfinal;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Headers;

public class JsonHttpRequestCallback {

    public void onStart() {
    }

    protected void onSuccess(Headers headers, JSONObject t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    public void onFinish() {
    }
}
