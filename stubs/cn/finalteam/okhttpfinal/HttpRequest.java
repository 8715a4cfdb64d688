/*
 * Working replacement for cn.finalteam.okhttpfinal.HttpRequest (OkHttpFinal, not served by any
 * registry), written on okhttp3 and fastjson: asynchronous form/multipart POST, GET with the params
 * in the query string, and file download, with every callback run on the main looper. When the
 * system property "shuo.server" holds a base URL (scheme://host:port), each request goes to the
 * same path and query on that base instead of the host the caller names.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final OkHttpClient client = new OkHttpClient();

    public static void post(String url, RequestParams params) {
        post(url, params, null);
    }

    public static void post(String url, RequestParams params, JsonHttpRequestCallback callback) {
        HttpUrl httpUrl = target(url);
        Request request = httpUrl == null ? null
                : new Request.Builder().url(httpUrl).post(params.getRequestBody()).build();
        execute(request, params.getHttpTaskKey(), callback);
    }

    public static void get(String url, RequestParams params, JsonHttpRequestCallback callback) {
        HttpUrl httpUrl = target(url);
        Request request = null;
        if (httpUrl != null) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (String[] field : params.getFields()) {
                builder.addQueryParameter(field[0], field[1]);
            }
            request = new Request.Builder().url(builder.build()).get().build();
        }
        execute(request, params.getHttpTaskKey(), callback);
    }

    public static void download(String url, File target) {
        download(url, target, null);
    }

    public static void download(String url, final File target, FileDownloadCallback callback) {
        final FileDownloadCallback cb = callback == null ? new FileDownloadCallback() : callback;
        final Handler handler = new Handler(Looper.getMainLooper());
        runOnMain(handler, new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
        final Runnable failure = new Runnable() {
            @Override
            public void run() {
                cb.onFailure();
            }
        };
        HttpUrl httpUrl = target(url);
        if (httpUrl == null) {
            handler.post(failure);
            return;
        }
        client.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(failure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body goes to a temporary file first, so the target only exists once complete.
                File temp = new File(target.getAbsolutePath() + ".tmp");
                boolean done = false;
                try {
                    if (response.isSuccessful()) {
                        File dir = target.getParentFile();
                        if (dir != null) {
                            dir.mkdirs();
                        }
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(temp);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                        }
                        done = temp.renameTo(target);
                    }
                } catch (IOException e) {
                    done = false;
                } finally {
                    response.close();
                    temp.delete();
                }
                handler.post(done ? new Runnable() {
                    @Override
                    public void run() {
                        cb.onDone();
                    }
                } : failure);
            }
        });
    }

    /** The URL to call: the given one, or its path and query on the "shuo.server" base. */
    private static HttpUrl target(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        String server = System.getProperty("shuo.server");
        HttpUrl base = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (parsed == null || base == null) {
            return parsed;
        }
        // This redirect has no counterpart in OkHttpFinal, which sends to the URL it is given.
        // Only scheme, host and port come from the "shuo.server" base; the caller's path and query
        // stay as they are, so a path on the base is dropped.
        return parsed.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private static void runOnMain(Handler handler, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    private static void execute(Request request, final String key, JsonHttpRequestCallback callback) {
        final JsonHttpRequestCallback cb = callback == null ? new JsonHttpRequestCallback() : callback;
        final Handler handler = new Handler(Looper.getMainLooper());
        runOnMain(handler, new Runnable() {
            @Override
            public void run() {
                cb.onStart();
            }
        });
        if (request == null) {
            handler.post(new Result(null, key, cb, null, null, 1003, "http exception"));
            return;
        }
        final Call call = client.newCall(request);
        HttpTaskHandler.getInstance().addTask(key, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (e instanceof SocketTimeoutException) {
                    handler.post(new Result(call, key, cb, null, null, 1004, "request timeout"));
                } else {
                    handler.post(new Result(call, key, cb, null, null, 1003, "http exception"));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                Result result;
                try {
                    if (!response.isSuccessful()) {
                        result = new Result(call, key, cb, null, null, response.code(), response.message());
                    } else {
                        ResponseBody body = response.body();
                        String text = body == null ? null : body.string();
                        if (text == null || text.trim().isEmpty()) {
                            result = new Result(call, key, cb, null, null, 1001, "response empty");
                        } else {
                            JSONObject json = null;
                            try {
                                json = JSON.parseObject(text);
                            } catch (RuntimeException e) {
                                json = null;
                            }
                            result = json == null
                                    ? new Result(call, key, cb, null, null, 1002, "Data parse exception")
                                    : new Result(call, key, cb, response.headers(), json, 0, null);
                        }
                    }
                } catch (SocketTimeoutException e) {
                    result = new Result(call, key, cb, null, null, 1004, "request timeout");
                } catch (IOException e) {
                    result = new Result(call, key, cb, null, null, 1003, "http exception");
                } finally {
                    response.close();
                }
                handler.post(result);
            }
        });
    }

    /** Delivers one outcome on the main thread, unless the call was cancelled meanwhile. */
    private static class Result implements Runnable {
        private final Call call;
        private final String key;
        private final JsonHttpRequestCallback callback;
        private final Headers headers;
        private final JSONObject json;
        private final int errorCode;
        private final String msg;

        Result(Call call, String key, JsonHttpRequestCallback callback, Headers headers, JSONObject json,
               int errorCode, String msg) {
            this.call = call;
            this.key = key;
            this.callback = callback;
            this.headers = headers;
            this.json = json;
            this.errorCode = errorCode;
            this.msg = msg;
        }

        @Override
        public void run() {
            if (call != null) {
                if (call.isCanceled()) {
                    return;
                }
                HttpTaskHandler.getInstance().removeCall(key, call);
            }
            if (json != null) {
                callback.onSuccess(headers, json);
            } else {
                callback.onFailure(errorCode, msg);
            }
            callback.onFinish();
        }
    }
}
